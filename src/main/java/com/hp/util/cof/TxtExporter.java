package com.hp.util.cof;

import com.hp.util.io.MessageWriter;

import java.io.IOException;

/**
 * Export table, or value object iterator in a plain text format.
 * The column are aligned using a given column margin, and the width of each
 * column is based on the size of the largest string to be displayed (name included).
 * The <CODE>verbose</CODE> setting can be used to show or not the names of
 * value object's fields/table's columns.
 * As usual, with the text formatter, a <CODE>depth</CODE> parameter is
 * available as well.
 */
public class TxtExporter extends Exporter {

  /**
   * Default column width.
   */
  protected int DEFAULT_COLUMN_WIDTH = 32;

  /**
   * Default column margin width in spaces.
   */
  protected int COLUMN_MARGIN = 2;

  /**
   * Column margin.
   */
  protected int columnMargin = COLUMN_MARGIN;

  /**
   * Column width.
   */
  protected int columnWidth = DEFAULT_COLUMN_WIDTH;

  /**
   * Column widths.
   */
  protected int[] columnWidths = null;

  /**
   * Constructor.
   *
   *@param data     The data model.
   *@param renderer The renderer.
   *@param writer   The output writer.
   */
  public TxtExporter(DataEncapsulator data, Renderable renderer, MessageWriter writer) {
    super(data, renderer, writer);
  }


  public String getOutputFormat() {
    return "text";
  }

  protected void doExport() throws IOException {

    int records = 0;

    // Per-column widths are measured only for this source, because measuring needs reset() to
    // rewind the rows. Other sources use columnWidth (32 by default) unless explicit widths are
    // set.
    if (data instanceof TableModelEncapsulator) {
      setColumnWidths();
    }

    if (verbose) {
      for (int field = 0; field < renderer.getNumFields(); field++) {
        writeAligned(renderer.getName(field), getColumnWidth(field));
      }
      writeln("");
    }

    while (data.hasNext() && records < getDepth()) {
      ++records;
      Object o = data.fetchNext();
      for (int field = 0; field < renderer.getNumFields(); field++) {
        writeAligned(renderer.getValue(field, o), getColumnWidth(field));
      }
      writeln("");
    }

  }

  public void writeColumnMargin() throws IOException {
    for (int i = 0; i < this.columnMargin; i++) {
      write(' ');
    }
  }

  /**
   * Retrieve the width for columns.
   *
   *@param column The column index.
   *@return Width for the given column.
   */
  public int getColumnWidth(int column) {
    int width = columnWidth;

    // A column beyond the explicit widths falls back to columnWidth.
    if (columnWidths != null && column < this.columnWidths.length) {
      width = columnWidths[column];
    }

    return width;
  }

  /**
   * Set the width for columns.
   *
   *@param width The width for columns.
   */
  public void setColumnWidth(int width) {
    this.columnWidth = width;
  }

  /**
   * Set the width for each column individually.
   *
   *@param w Array of column widths.
   */
  public void setColumnWidths(int[] w) {
    if (w != null) {
      // Cloned so that later changes to the caller's array do not change the layout.
      columnWidths = w.clone();
    }
  }

  /**
   * Retrieve the column margin.
   *
   *@return The column margin.
   */
  protected int getColumnMargin() {
    return columnMargin;
  }

  /**
   * Set the column margin.
   *
   *@param margin The column margin.
   */
  protected void setColumnMargin(int margin) {
    // Zero and negative margins are ignored and the current margin is kept.
    if (margin > 0) {
      columnMargin = margin;
    }
  }

  /**
   * Writes  <CODE>String</CODE>s to the output stream, and fills the "blank" with spaces to maintain
   * the text table alignment.
   *
   *@throws java.io.IOException if the writer fails
   */
  public void writeAligned(String s, int width) throws IOException {
    // Null is written as nothing but still padded. With width 5 and margin 2, "abc" is followed by
    // 2 + 2 spaces. A string longer than the width is written whole and gets no padding.
    int length = (s == null) ? 0 : s.length();
    if (length > 0) {
      write(s);
    }

    // compute pad
    int pad = width - length;
    for (int i = 0; i < pad; i++) {
      write(' ');
    }

    // A zero-width column gets no margin.
    if (width != 0) {
      writeColumnMargin();
    }
  }

  /**
   * Sets each column width to the length of the longest string in that column.
   */
  protected void setColumnWidths() {

    // A width is the longest header name (only when verbose) or the longest value in the first
    // getDepth() rows. A null value counts as length 0.
    int length = 0;
    int[] widths = new int[renderer.getNumFields()];

    for (int i = 0; i < widths.length; i++) {
      widths[i] = 0;
    }

    if (verbose) {
      for (int i = 0; i < widths.length; i++) {
        String tmp = renderer.getName(i);
        length = tmp.length();
        if (length > widths[i]) {
          widths[i] = length;
        }
      }
    }

    // use iterator through models to figure max columnwidth
    for (int col = 0; col < widths.length; col++) {
      int records = 0;
      // Every column rescans the rows from the start, and reset() rewinds after each pass. With 3
      // columns and 100 rows this makes 300 fetches.
      while (data.hasNext() && records < getDepth()) {
        ++records;
        Object o = data.fetchNext();
        String tmp = renderer.getValue(col, o);
        length = tmp != null ? tmp.length() : 0;
        if (length > widths[col]) {
          widths[col] = length;
        }
      }

      ((TableModelEncapsulator)data).reset();
    }

    ((TableModelEncapsulator)data).reset();
    // The rows have just been rewound, so the export loop starts again at row 0.
    setColumnWidths(widths);
  }
}
