package com.hp.util.syntax.parsers;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Type "number": the whole token in the locale's number format, a Long or a Double. Constraints
 * "min..max": inclusive, either end may be left out.
 */
public class NumberParameterParser implements ParameterParser, ConstraintsParser {

  private NumberFormat format = null;

  public NumberParameterParser(Locale locale) {
    format = NumberFormat.getInstance(locale);
  }

  public String getType() {
    return "number";
  }

  public Serializable parse(String text) {
    ParsePosition at = new ParsePosition(0);
    Number value = format.parse(text, at);
    if (value == null || at.getIndex() != text.length()) throw new IllegalArgumentException("Not a number: " + text);
    return value;
  }

  public boolean meets(Serializable value, String constraints) {
    String[] range = Utilities.getRange(constraints);
    double number = ((Number) value).doubleValue();
    return (range[0] == null || number >= ((Number) parse(range[0])).doubleValue())
        && (range[1] == null || number <= ((Number) parse(range[1])).doubleValue());
  }

}
