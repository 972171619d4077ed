package com.hp.util.syntax;

import com.hp.util.ds.DoubleMap;
import com.hp.util.syntax.parsers.TypedParser;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The root of a compiled syntax: its resolved nodes, by name, and the parsers of its parameter
 * types, by type name and role.
 *
 * @see Compiler
 */
public class SyntaxPackage extends SyntaxNode implements ParserLoader {

  /* ------------------------------------------------------ */
  // instance variables
  private DoubleMap parsers = new DoubleMap();
  private Map nodes = new TreeMap();

  /* ------------------------------------------------------ */
  public SyntaxPackage(Properties db, Locale locale) {
    super(null, db, locale, SyntaxPackage.class);
  }

  /* ------------------------------------------------------ */
  /**
   * @param requestedClass the role, ParameterParser.class or ConstraintsParser.class
   */
  public TypedParser getParser(String typeName, Class requestedClass) {
    return (TypedParser) parsers.get(typeName, requestedClass);
  }

  public void addParser(TypedParser parser, Class explicitClass) {
    parsers.put(parser.getType(), explicitClass, parser);
  }

  public void addNode(SyntaxNode node) {
    nodes.put(node.getName(), node);
  }

  /**
   * @return the resolved nodes, sorted by name
   */
  public Collection getNodes() {
    return nodes.values();
  }

}
