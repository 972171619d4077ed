package com.hp.util.syntax;

import com.hp.util.syntax.parsers.Utilities;

import java.util.Properties;

/**
 * A resolved node. Its properties are those of the node it was built from, falling back to those
 * of the node it extends, if any.
 */
public class SyntaxNodeExtension extends SyntaxNode {

  /* ------------------------------------------------------ */
  protected SyntaxNodeExtension() {
    super();
  }

  public SyntaxNodeExtension(SyntaxNode node, SyntaxNodeExtension parent) {
    super(node, inherit(node.getDB(), parent));
  }

  /* ------------------------------------------------------ */
  private static Properties inherit(Properties db, SyntaxNodeExtension parent) {
    Properties result = new Properties(parent == null ? null : parent.getDB());
    result.putAll(db);
    return result;
  }

  @Override
  public boolean isResolved() {
    return true;
  }

  public int getMinOccurrences() {
    return Utilities.get(getDB(), MIN_OCCURRENCES, 1);
  }

  public int getMaxOccurrences() {
    return Utilities.get(getDB(), MAX_OCCURRENCES, 1);
  }

  /**
   * How many more times this node may match: maxOccurrences, less the occurrences already counted
   * in floatingResults when the node floats.
   */
  int getOccurrencesLeft(Parameters floatingResults, boolean isAnchored) {
    return getMaxOccurrences() - (isAnchored ? 0 : floatingResults.getOccurrences(getName()));
  }

  /**
   * Counts n more occurrences of this node in floatingResults when it floats.
   */
  void countOccurrences(Parameters floatingResults, boolean isAnchored, int n) {
    for (int i = 0; !isAnchored && i < n; i++) floatingResults.add(getName(), Boolean.TRUE, true);
  }

}
