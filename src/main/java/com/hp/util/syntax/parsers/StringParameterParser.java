package com.hp.util.syntax.parsers;

import java.io.Serializable;
import java.util.Locale;

/**
 * Type "string": the token itself. Constraints "a|b|c": one of these.
 */
public class StringParameterParser implements ParameterParser, ConstraintsParser {

  public StringParameterParser(Locale locale) {
  }

  public String getType() {
    return "string";
  }

  public Serializable parse(String text) {
    return text;
  }

  public boolean meets(Serializable value, String constraints) {
    return new StringSet(constraints).contains(value);
  }

}
