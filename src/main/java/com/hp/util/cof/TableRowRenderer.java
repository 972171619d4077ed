package com.hp.util.cof;

import java.util.ResourceBundle;

/**
 * This class is intended to provide an implementation of the Renderable
 * interface. It is geared at rendering JTables.
 */
public class TableRowRenderer extends Renderer {

  /**
   * Constructor.
   *
   *@param names The names of the fields.
   */
  public TableRowRenderer(String[] names, ResourceBundle resource) {
    // The type stays null because getValue below reads array elements directly and never looks up
    // getters.
    this(null, names, resource);
  }

  /**
   * Constructor.
   *
   *@param type The type of object this is a renderer for.
   *@param names The names of the fields.
   */
  public TableRowRenderer(Class type, String[] names, ResourceBundle resource) {
    super(type, names, resource);
  }


  /**
   *   (non-Javadoc)
   *   @see com.hp.util.cof.Renderer#getValue(int, java.lang.Object)
   */
  public String getValue(int field, Object o) {
    String value = null;

    try {
      // Expects o to be an Object[] row. An out-of-range field or a null cell gives null, and a
      // non-array argument prints a stack trace and gives null.
      if (o != null)
        value = inBounds(field) && ((Object[]) o)[field] != null ? ((Object[]) o)[field].toString() : null;
    } catch (ClassCastException e) {
      e.printStackTrace();
    }

    // The value is already a String here, so the two-decimal format for Double and Float does not
    // apply.
    return formatObject(value);
  }

}
