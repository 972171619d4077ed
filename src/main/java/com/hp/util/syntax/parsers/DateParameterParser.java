package com.hp.util.syntax.parsers;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

/**
 * Type "date": the whole token in the locale's SHORT date format, not lenient, a Date.
 * Constraints "min..max" in that format: inclusive, either end may be left out.
 */
public class DateParameterParser implements ParameterParser, ConstraintsParser {

  private DateFormat format = null;

  public DateParameterParser(Locale locale) {
    format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
    format.setLenient(false);
  }

  public String getType() {
    return "date";
  }

  public Serializable parse(String text) {
    ParsePosition at = new ParsePosition(0);
    Date value = format.parse(text, at);
    if (value == null || at.getIndex() != text.length()) throw new IllegalArgumentException("Not a date: " + text);
    return value;
  }

  public boolean meets(Serializable value, String constraints) {
    String[] range = Utilities.getRange(constraints);
    Date date = (Date) value;
    return (range[0] == null || !date.before((Date) parse(range[0])))
        && (range[1] == null || !date.after((Date) parse(range[1])));
  }

}
