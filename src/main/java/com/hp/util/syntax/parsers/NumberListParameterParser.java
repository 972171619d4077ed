package com.hp.util.syntax.parsers;

import java.util.Locale;

/**
 * Type "numbers": comma-separated numbers, an ArrayList. Each must meet the constraints of a
 * "number".
 */
public class NumberListParameterParser extends StringListParameterParser {

  public NumberListParameterParser(Locale locale) {
    super("numbers", new NumberParameterParser(locale));
  }

}
