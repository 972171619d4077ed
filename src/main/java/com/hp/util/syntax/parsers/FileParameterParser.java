package com.hp.util.syntax.parsers;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/**
 * Type "file": a File of the token. Constraints "exists": the file exists.
 */
public class FileParameterParser implements ParameterParser, ConstraintsParser {

  public FileParameterParser(Locale locale) {
  }

  public String getType() {
    return "file";
  }

  public Serializable parse(String text) {
    return new File(text);
  }

  public boolean meets(Serializable value, String constraints) {
    return !constraints.trim().equals("exists") || ((File) value).exists();
  }

}
