package com.hp.util.syntax.parsers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Type "strings": comma-separated strings, an ArrayList. Each must meet the constraints of a
 * "string". The other list types are built on it with their own element parser.
 */
public class StringListParameterParser implements ParameterParser, ConstraintsParser {

  private String type = null;
  private ParameterParser elementParser = null;

  public StringListParameterParser(Locale locale) {
    this("strings", new StringParameterParser(locale));
  }

  /**
   * @param elementParser the parser of one element, also its ConstraintsParser
   */
  protected StringListParameterParser(String type, ParameterParser elementParser) {
    this.type = type;
    this.elementParser = elementParser;
  }

  public String getType() {
    return type;
  }

  public Serializable parse(String text) {
    ArrayList list = new ArrayList();
    StringTokenizer toke = new StringTokenizer(text, ",");
    while (toke.hasMoreTokens()) list.add(elementParser.parse(toke.nextToken()));
    return list;
  }

  public boolean meets(Serializable value, String constraints) {
    boolean meets = true;
    for (Iterator ii = ((List) value).iterator(); meets && ii.hasNext();) {
      meets = ((ConstraintsParser) elementParser).meets((Serializable) ii.next(), constraints);
    }
    return meets;
  }

}
