package com.hp.util.cof;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * A class to keep track of sort order for a table. This class uses the collator class so that
 * sort order for various languages is based on the user's local.
 */
public class TableSort {

  /**
   * Table model.
   */
  private TableModel model;


  /**
   * Destination array.
   */
  private Integer[] dest;


  /**
   * Records the time in seconds to sort the last invoked sort listing.
   */
  private double sortSeconds = 0.0;


  /**
   * Constructor. Creates a TableSort object for the given table model.
   *
   *@param model The table model.
   */
  public TableSort(TableModel model) {
    this.model = model;
  }


  /**
   * Returns the value in the cell specified by row and col. If the record is sorted, the original
   * positions are looked up and the data is retrieved based on those.
   *
   *@param row The desired row.
   *@param col The desired column.
   *@return The value of the object in the given cell.
   */
  public Object getValueAt(int row, int col) {
    // dest maps a sorted position to a model row, and before the first sort rows are read in model
    // order. A position past the end of dest throws ArrayIndexOutOfBoundsException.
    int r = (dest != null) ? dest[row].intValue() : row;
    return model.getValueAt(r, col);
  }


  /**
   * Sort the table.
   *
   *@param col The column to sort on.
   *@param ascending Should the sort be ascending.
   */
  public void sort(int col, boolean ascending) {

    long start = System.currentTimeMillis();
    // Every sort rebuilds the identity order from the current row count, so sorts do not build on
    // one another. Arrays.sort on objects is stable, so rows with equal keys keep their model
    // order.
    init();
    Arrays.sort(dest, new SortComparator(col, ascending));
    long end = System.currentTimeMillis();
    // Converts milliseconds to seconds, so 1500 ms becomes 1.5.
    sortSeconds = (end - start) / 1000.0;
  }


  /**
   * Get the time to sort.
   *
   *@return The time to sort, in seconds.
   */
  public double getSortSeconds() {
    return sortSeconds;
  }


  /**
   * Initializes the dest buffer.
   */
  private void init() {
    dest = new Integer[model.getRowCount()];

    for (int i = 0; i < dest.length; i++) {
      dest[i] = new Integer(i);
    }
  }


  /**
   * Comparator used inside the sort method.
   */
  protected class SortComparator implements Comparator {

    /**
     * Column to sort on.
     */
    private int column;


    /**
     * Should the sort be ascending.
     */
    private boolean ascending;

    private Collator collator;

    /**
     * Constructor.
     *
     *@param column The column to sort on.
     *@param ascending If the sort should be ascending (or descending).
     */
    public SortComparator(int column, boolean ascending) {
      this.column = column;
      this.ascending = ascending;
      // The collator uses the default locale, so strings sort by that locale's rules rather than
      // by character codes.
      this.collator = Collator.getInstance();
    }


    /**
     * Compares its two arguments for order. Returns a negative integer, zero, or a positive integer
     * as the first argument is less than, equal to, or greater than the second.
     *
     *@param o1 First obj to compare.
     *@param o2 Second obj to compare.
     *@return A negative integer, zero, or a positive integer as the first argument is less than,
     *      equal to, or greater than the second.
     */
    public int compare(Object o1, Object o2) {
      int i = ((Integer) o1).intValue();
      int j = ((Integer) o2).intValue();
      Object oi = model.getValueAt(i, column);
      Object oj = model.getValueAt(j, column);

      int order = this.ascending ? 1 : -1;
      int result = 0;

      // Nulls sort last when ascending and first when descending, because the order sign flips
      // them too.
      if (oi == null && oj == null) {
        return 0;
      }

      if (oi == null) {
        return 1 * order;
      }

      if (oj == null) {
        return -1 * order;
      }

      // there are several ways we can handle sort order. One thing that could be
      // done is to call the renderer to get the string values and sort on that. This
      // has the disadvantage of being much slower than just sorting on the objects.
      if (String.class.isInstance(oi) && String.class.isInstance(oj)) {
        result = this.collator.compare(oi, oj);
      } else if (Boolean.class.isInstance(oi) && Boolean.class.isInstance(oj)) {
          boolean bi = ((Boolean) oi).booleanValue();
          // Orders false before true.
          result = bi == ((Boolean) oj).booleanValue() ? 0 : (bi ? 1 : -1);
		} else if(Comparable.class.isInstance(oi) && Comparable.class.isInstance(oj)) {
        // Comparable values of different classes, for example Integer and Long, usually throw
        // ClassCastException here.
        result = ((Comparable) oi).compareTo(oj);
      } else {
        // Mixed or non-comparable values are compared by their string forms under the collator.
        result = this.collator.compare(oi.toString(), oj.toString());
      }
      return result * order;
    }
  }

}
