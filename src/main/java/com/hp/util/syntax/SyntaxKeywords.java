package com.hp.util.syntax;

/**
 * Names of the properties, taken from the XML attributes, that the syntax nodes read.
 */
public interface SyntaxKeywords {

  public static final String NAME = "name";
  public static final String TYPE = "type";
  public static final String CONSTRAINTS = "constraints";
  public static final String DEFAULT = "default";
  public static final String MIN_OCCURRENCES = "minOccurrences";
  public static final String MAX_OCCURRENCES = "maxOccurrences";
  public static final String RESOURCES = "resources";

}
