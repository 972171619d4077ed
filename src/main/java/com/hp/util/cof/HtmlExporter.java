/*
 * Writes the records from the data source as an HTML table, wrapped in a document prefix and
 * suffix when the inherited header and footer flags are set. doExport drives the output. When
 * verbose is set it first writes a header row of renderer names. It then writes one table row per
 * record fetched from data, until data runs out or getDepth() rows are written. Each cell comes
 * from renderer.getValue and is passed through replaceMarkupChars. The document prefix takes its
 * title from getTitle and its stylesheet line from getCSSLink.
 */
package com.hp.util.cof;

import com.hp.util.io.MessageWriter;

import java.io.IOException;

/**
 * Export to an HTML document.
 */
public class HtmlExporter extends Exporter {

  /**
   * Constructor.
   *
   *@param data     The data model.
   *@param renderer The renderer.
   *@param writer   The output writer.
   */
  public HtmlExporter(DataEncapsulator data, Renderable renderer, MessageWriter writer) {
    super(data, renderer, writer);
  }


  public String getOutputFormat() {
    return "html";
  }

  protected void doExport() throws IOException {
    if (writeHeader) {
      writeHTMLHeader();
    }

    // The table is opened and closed even when data has no records, so empty data gives an empty
    // table.
    writeln(Tags.O_TABLE, 4);

    if (verbose) {
      writeln(Tags.O_ROW, 6);

      for (int field = 0; field < renderer.getNumFields(); field++) {
        String name = renderer.getName(field);

        write(Tags.O_HEADER, 8);
        write(replaceMarkupChars(name));
        writeln(Tags.C_HEADER);
      }

      writeln(Tags.C_ROW, 6);
    }

    int records = 0;
    // Stops at getDepth() rows: with a depth of 10 and 25 records, 10 rows are written and the
    // remaining 15 are never fetched.
    while (data.hasNext() && records < getDepth()) {
      ++records;
      Object o = data.fetchNext();

      //
      // Write one row of the table.
      //
      writeln(Tags.O_ROW, 6);

      for (int field = 0; field < renderer.getNumFields(); field++) {
        String name = renderer.getValue(field, o);

        write(Tags.O_CELL, 8);
        // getValue is still called with a null record, but its result is dropped and the cell is
        // left empty.
        write(o == null ? "" : replaceMarkupChars(name));
        writeln(Tags.C_CELL);
      }

      writeln(Tags.C_ROW, 6);
    }

    writeln(Tags.C_TABLE, 4);
    if (writeFooter) {
      writeHTMLFooter();
    }

  }

  /**
   * A shortcut to define HTML tags.
   */
  public static class Tags {
    /**
     * Each O_ constant opens an element and the matching C_ constant closes it.
     */
    public static final String O_HTML = "<HTML>";
    public static final String C_HTML = "</HTML>";
    public static final String O_HEAD = "<HEAD>";
    public static final String C_HEAD = "</HEAD>";
    public static final String O_TITLE = "<TITLE>";
    public static final String C_TITLE = "</TITLE>";
    public static final String O_BODY = "<BODY>";
    public static final String C_BODY = "</BODY>";
    public static final String O_TABLE = "<TABLE>";
    public static final String C_TABLE = "</TABLE>";
    public static final String O_HEADER = "<TH>";
    public static final String C_HEADER = "</TH>";
    public static final String O_ROW = "<TR>";
    public static final String C_ROW = "</TR>";
    public static final String O_CELL = "<TD>";
    public static final String C_CELL = "</TD>";
  }

  /**
   * Output the HTML document prefix.
   */
  protected void writeHTMLHeader() throws IOException {
    writeln("<HTML>");
    writeln("<HEAD>", 2);


    String title = getTitle();
    writeln("<TITLE>" + (title == null ? EMPTY_STRING : replaceMarkupChars(title)) + "</TITLE>", 4);

    String cssLink = getCSSLink();
    // getCSSLink returns an empty string when no stylesheet is set, so in that case no link line
    // is written.
    if (cssLink != null && !cssLink.equals("")) {
      writeln(cssLink);
    }

    writeln("</HEAD>", 2);
    writeln("<BODY>", 2);
  }

  protected void writeHTMLFooter() throws IOException {
    writeln("</BODY>", 2);
    writeln("</HTML>");
  }

  /**
   * Wraps the inherited cssLink value in a stylesheet LINK element whose HREF is that value; an
   * unset or empty value gives an empty string.
   */
  protected String getCSSLink() {
    String link = "";
    String pre = "<LINK REL =\"stylesheet\" TYPE=\"text/css\" HREF=\"";
    String post = "\" TITLE=\"style\">";

    if (cssLink != null && !cssLink.equals("")) {
      link = pre + cssLink + post;
    }

    return link;
  }
}
