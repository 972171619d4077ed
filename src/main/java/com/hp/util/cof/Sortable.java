package com.hp.util.cof;

/**
 * Both overloads choose one column to order rows by. Passing false for ascending reverses that
 * order.
 */
public interface Sortable {

  /**
   * Triggers a sort operation on the given named column value.
   *
   * @param columnName The name of the column to sort on.
   * @param ascending Should the sort be ascending.
   */
  public void sort(String columnName, boolean ascending);

  /**
   * Triggers a sort operation on the column with the given index.
   * 
   * @param column The index of the column to sort on.
   * @param ascending Should the sort be ascending.
   */
  public void sort(int column, boolean ascending);
}
