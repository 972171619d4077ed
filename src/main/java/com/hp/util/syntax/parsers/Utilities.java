package com.hp.util.syntax.parsers;

import java.util.Properties;

/**
 * Reads typed properties, and splits constraint ranges.
 */
public class Utilities {

  public static boolean get(Properties db, String key, boolean defaultValue) {
    String value = db.getProperty(key);
    return (value == null) ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
  }

  public static int get(Properties db, String key, int defaultValue) {
    String value = db.getProperty(key);
    return (value == null) ? defaultValue : Integer.parseInt(value.trim());
  }

  /**
   * Splits "min..max" into {min, max}; an end left out is null. A text without ".." is both ends.
   */
  public static String[] getRange(String constraints) {
    int i = constraints.indexOf("..");
    String min = (i < 0) ? constraints : constraints.substring(0, i);
    String max = (i < 0) ? constraints : constraints.substring(i + 2);
    return new String[] { min.trim().length() == 0 ? null : min.trim(),
                          max.trim().length() == 0 ? null : max.trim() };
  }

}
