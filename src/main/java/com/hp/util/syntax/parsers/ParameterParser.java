package com.hp.util.syntax.parsers;

import java.io.Serializable;

/**
 * Turns a token into a value of its type.
 */
public interface ParameterParser extends TypedParser {

  /**
   * @throws IllegalArgumentException if text is not of this type
   */
  public Serializable parse(String text);

}
