package com.hp.util.syntax.parsers;

import java.util.Locale;

/**
 * Type "dates": comma-separated dates, an ArrayList. Each must meet the constraints of a "date".
 */
public class DateListParameterParser extends StringListParameterParser {

  public DateListParameterParser(Locale locale) {
    super("dates", new DateParameterParser(locale));
  }

}
