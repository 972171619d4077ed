package com.hp.util.syntax.parsers;

/**
 * A parser of the values of one parameter type.
 */
public interface TypedParser {

  /**
   * @return the type name, as a parameter's "type" property gives it
   */
  public String getType();

}
