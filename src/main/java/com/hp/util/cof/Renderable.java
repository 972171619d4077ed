package com.hp.util.cof;

/**
 * The Renderable interface provides mechanisms for retrieving table cell values from a table model.
 */
public interface Renderable {

  /**
   * Retrieve the number of columns.
   *
   *@return The number of columns.
   */
  public int getNumFields();

  /**
   * Returns a localized name of the column with the given index.
   *
   * Different implementors of the Renderable interface may define the semantics of this method for their needs.
   *
   * In terms of a table-like implementation this method is likely to return the localized name of the table column.
   *
   *@param field     The index column.
   *@return The localised name of the column.
   */
  public String getName(int field);

  /**
   * Return the name of the column. Such name can be a simple identifier.
   *
   * As an example, for a simple table implementation, it may correspond to the name of the column as defined in the
   * initial table model, ignoring any I18N related feature.
   *
   * @param field The column index.
   * @return The name of the column.
   */
  public String getLiteralName(int field);

  /**
   * Returns the name of an object/tuple stored in a table.
   *
   * Such objets are dependent on the Renderable implementation. In a form of a particular JTable
   * implementation, this method is likely to return the name of a class that defines a tuble/row
   * row in the table.
   *
   *@param o    The object/tuple/row.
   *@return The name of the tuple's class.
   */
  public String getElementName(Object o);

  /**
   * Retrieve the value in the cell specified by the given column index and the tuple o.
   *
   *@param field The column index.
   *@param o     The tuple.
   *@return The string representation of the value.
   */
  public String getValue(int field, Object o);
}
