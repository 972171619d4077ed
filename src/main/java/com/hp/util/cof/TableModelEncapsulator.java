package com.hp.util.cof;

import java.util.NoSuchElementException;

import javax.swing.table.TableModel;

/**
 * Encapsulates an TableModel to provide an Iterator-like interface.
 * 
 * Encapsulate a table in a Iterator that can be used to return the table rows.
 */
public class TableModelEncapsulator implements DataEncapsulator, Sortable {

  private TableModel model;
  /**
   * Position of the next row to return, in sorted order when a sort has been done. reset() rewinds
   * it to 0.
   */
  private int row = 0;

  // for sorting
  private TableSort sorter;

  /**
   * Constructor.
   * 
   * @param model
   *          The table model to encapsulate.
   */
  public TableModelEncapsulator(TableModel model) {
    this.model = model;
    this.sorter = new TableSort(model);
  }

  /**
   * Retrieves the next row of the table, and returns it as an array of Objects. The Objects must be of classes that can
   * be interpreted by a Renderable implementation.
   * 
   * @return An object array corresponding to the next row in the table.
   */
  public Object fetchNext() {
    // Reads through the sorter, so after a sort rows come out in sorted order; before any sort
    // they come out in model order.
    Object[] objs = new Object[model.getColumnCount()];

    for (int i = 0; i < objs.length; i++) {
      try {
        objs[i] = sorter.getValueAt(row, i);
      } catch (ArrayIndexOutOfBoundsException e) {
        // Turns an out-of-range read into NoSuchElementException, as the Iterator contract
        // expects, and keeps the original cause.
        NoSuchElementException nse = new NoSuchElementException(e.getMessage());
        nse.initCause(e);
        throw nse;
      }
    }

    // The position advances only after every column of the row has been read.
    ++row;
    return objs;
  }

  /**
   * Has next row element.
   * 
   * @return If model row count is less than current number.
   */
  public boolean hasNext() {
    return row < model.getRowCount();
  }

  public void reset() {
    row = 0;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.hp.util.cof.Sortable#sort(java.lang.String, boolean)
   */
  public void sort(String columnName, boolean ascending) {
    // Column names match without regard to case. A null or unknown name sorts on column 0.
    if (columnName != null)
      for (int col = 0; col < model.getColumnCount(); col++) {
        String name = model.getColumnName(col);
        if (columnName.equalsIgnoreCase(name)) {
          sort(col, ascending);
          return;
        }
      }
    sort(0, ascending);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.hp.util.cof.Sortable#sort(int, boolean)
   */
  public void sort(int column, boolean ascending) {
    sorter.sort(column, ascending);
  }
}
