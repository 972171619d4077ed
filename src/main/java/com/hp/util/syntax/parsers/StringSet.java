package com.hp.util.syntax.parsers;

import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * The strings of a "|"-separated text: "a|b|c".
 */
public class StringSet extends HashSet {

  public StringSet(String text) {
    StringTokenizer toke = new StringTokenizer(text, "|");
    while (toke.hasMoreTokens()) add(toke.nextToken());
  }

}
