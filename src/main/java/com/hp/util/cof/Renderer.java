package com.hp.util.cof;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Renderer class provides a mechanism to retrieve the name, and value of data items.
 */
public abstract class Renderer implements Renderable {


  /**
   * Value used to format floats and doubles.
   */
  public static final String DECIMAL_FORMAT = "{0,number,0.00}";

  public static final String ELEMENT = "ELEMENT";


  /**
   * Classes whose fields are to be rendered.
   */
  protected Class[] classToRender;

  /**
   * Names of the fields in an object.
   */
  protected String[] fields;

  /**
   * Used to pull i18n Strings.
   */
  protected ResourceBundle res;

  /**
   * Array of methods corresponding to fields[].
   */
  protected Method[] methods;


  /**
   * Constructor. Creates a Renderer for objects of the given class.
   *
   *@param classToRender The class.
   */
  public Renderer(Class classToRender, String[] fields, ResourceBundle resource) {
    // The one-element array is used as the parameter types for the reflective lookup. Each getter
    // must therefore take exactly one argument of this class.
    this.classToRender = new Class[]{classToRender};
    this.setFields(fields);
    this.res = resource;
  }

  /**
   * Get the number of fields.
   */
  public int getNumFields() {
    return fields.length;
  }

  /**
   * Get the name of the field.
   *
   *@param field The field number (0-indexed).
   *@return The name of field number <code>field</code>.
   */
  public String getName(int field) {
    // Falls back to the raw field name when there is no bundle or the bundle lacks the key.
    String name = fields[field];
    if (res != null) {
      try {
        name = res.getString(name);
      } catch (MissingResourceException mre) {
        // the localized message related to the field name is not defined 
      }
    }
    return name;
  }

  public String getLiteralName(int field) {
    return fields[field];
  }

  /**
   * Returns the name of the object/tuple stored in the table.
   */
  public String getElementName(Object o) {
    // Null, plain Object and arrays give ELEMENT. Anything else gives the class name without its
    // package, so "java.util.Date" becomes "Date".
    String name = ELEMENT;
    if (o != null) {
      Class c = o.getClass();
      if (!c.equals(Object.class) && !c.isArray()) {
        name = c.getName();
        name = name.substring(name.lastIndexOf('.') + 1);
      }
    }
    return name;
  }

  /**
   * Get the value of a method.
   *
   *@param field The field number (0-indexed).
   *@param o The current entry.
   *@return The formatted value of the field.
   */
  public String getValue(int field, Object o) {
    // Calls the getter named after the field on this renderer, passing o. Any failure prints a
    // stack trace and returns null.
    String s = null;
    Object toPrint = null;

    try {
      Method method = getMethod(field);
      Object[] margs = {o};
      // If the getter was not found, method is null here. The resulting exception is caught below,
      // and the value becomes null.
      toPrint = method.invoke(this, margs);

      s = formatObject(toPrint);

    } catch (IllegalAccessException iae) {
      System.err.println("Renderer::getValue(" + field + ",obj):"
                   + " cannot access method: " + getMethodName(field) + "()");
      iae.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return s;
  }

  protected void setFields(String[] fields) {
    this.fields = fields;
    // Replacing the fields discards the cached getters, so the cache always matches the current
    // field order.
    this.methods = new Method[fields.length];
  }


  // ---------------------------------------------- protected methods

  /**
   * Get the resource bundle.
   *
   *@return The resource bundle that defines i18n strings.
   */
  protected ResourceBundle getResourceBundle() {
    return res;
  }

  /**
   * Is the given field number valid?
   *
   *@param i The field number to test for validity.
   *@return true if in bounds.
   */
  protected boolean inBounds(int i) {
    return i >= 0 && i < fields.length;
  }

  /**
   * Format an object safely for output.
   *
   *@param o The Object to format.
   *@return The object as a string.
   */
  protected String formatObject(Object o) {
    String result = null;
    if (o != null) {
      // Doubles and floats get two decimals in the default locale, so 3.14159 becomes "3.14".
      if (o instanceof Double || o instanceof Float) {
        result = MessageFormat.format(DECIMAL_FORMAT, o);
      } else {
        result = o.toString();
      }
    }
    return result;
  }


  // ---------------------------------------------- private methods

  private Method getMethod(int field) {
    // Looks up the getter once and caches it. getDeclaredMethod finds only methods declared on the
    // runtime class itself, and a failed lookup is retried on every call.
    Method method = methods[field];

    if (method == null) {
       try {
        String name = getMethodName(field);
        method = getClass().getDeclaredMethod(name, classToRender);
        methods[field] = method;
      } catch (NoSuchMethodException nsme) {
        nsme.printStackTrace();
      }

    }

    return method;
  }

  /**
   * The field "name" maps to "getName". An empty field name throws
   * StringIndexOutOfBoundsException.
   */
  private String getMethodName(int column) {
    String name = fields[column];
    return "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }
}
