package com.hp.util.syntax.parsers;

import java.io.Serializable;
import java.util.Locale;

/**
 * Type "boolean": "true" or "false", in any case, a Boolean. Constraints "true" or "false": the
 * value must equal it.
 */
public class BooleanParameterParser implements ParameterParser, ConstraintsParser {

  public BooleanParameterParser(Locale locale) {
  }

  public String getType() {
    return "boolean";
  }

  public Serializable parse(String text) {
    if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false")) {
      throw new IllegalArgumentException("Not a boolean: " + text);
    }
    return Boolean.valueOf(text);
  }

  public boolean meets(Serializable value, String constraints) {
    return value.equals(parse(constraints.trim()));
  }

}
