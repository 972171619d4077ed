package com.hp.util.syntax;

import java.text.ParsePosition;

/**
 * The farthest token position at which matching failed, and the node expected there.
 */
public class SyntaxPosition {

  /* ------------------------------------------------------ */
  // instance variables
  private int index = 0;
  private SyntaxNode syntaxNode = null;
  private boolean isUnexpected = false;

  /* ------------------------------------------------------ */
  /**
   * Keeps at, node and unexpected unless a failure farther on was recorded; a later call at the
   * same position replaces the earlier one.
   *
   * @param unexpected true when tokens were left over after a complete match
   */
  public void update(ParsePosition at, SyntaxNode node, boolean unexpected) {
    if (at.getIndex() >= index) {
      this.index = at.getIndex();
      this.syntaxNode = node;
      this.isUnexpected = unexpected;
    }
  }

  public int getIndex() {
    return index;
  }

  public SyntaxNode getSyntaxNode() {
    return syntaxNode;
  }

  public boolean isUnexpected() {
    return isUnexpected;
  }

}
