package com.hp.util.syntax.parsers;

import java.io.Serializable;
import java.util.Locale;

/**
 * Type "namevalue": "name=value", a String[] {name, value}. Constraints "a|b|c": the name is one
 * of these.
 */
public class NameValueParameterParser implements ParameterParser, ConstraintsParser {

  public NameValueParameterParser(Locale locale) {
  }

  public String getType() {
    return "namevalue";
  }

  public Serializable parse(String text) {
    int i = text.indexOf('=');
    if (i < 0) throw new IllegalArgumentException("Not name=value: " + text);
    return new String[] { text.substring(0, i), text.substring(i + 1) };
  }

  public boolean meets(Serializable value, String constraints) {
    return new StringSet(constraints).contains(((String[]) value)[0]);
  }

}
