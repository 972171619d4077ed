/*
 * Supplies a TypedParser for a package name and requested class, and registers parsers under a
 * class.
 */
package com.hp.util.syntax;

import com.hp.util.syntax.parsers.TypedParser;

/**
 * Loads global parsers.
 *
 */
public interface ParserLoader {


  public TypedParser getParser(String packageName, Class requestedClass);

  public void addParser(TypedParser parser, Class explicitClass);


}
