package com.hp.util.syntax;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A sequence of anchored nodes, matched in order, with floating nodes that may come before,
 * between and after them, in any order.
 */
public class SyntaxFragment extends SyntaxNodeExtension {

  /* ------------------------------------------------------ */
  // instance variables
  private List anchored = null;
  private List floating = null;

  /* ------------------------------------------------------ */
  protected SyntaxFragment() {
    super();
  }

  public SyntaxFragment(SyntaxNode node, SyntaxNodeExtension parent, List anchored, List floating) {
    super(node, parent);
    this.anchored = anchored;
    this.floating = floating;
  }

  /* ------------------------------------------------------ */
  public List getAnchoredNodes() {
    return anchored;
  }

  public List getFloatingNodes() {
    return floating;
  }

  /**
   * Adds this fragment's own anchored and floating nodes to the two lists.
   */
  public void getCanonicNodeLists(List anchored, List floating) {
    anchored.addAll(this.anchored);
    floating.addAll(this.floating);
  }

  /**
   * Matches minOccurrences to maxOccurrences times; a floating fragment counts its occurrences in
   * floatingResults, against its maxOccurrences. A fragment that is not a Syntax adds
   * Boolean.TRUE under its name, so that it shows as present.
   */
  @Override
  public boolean matches(String[] tokens,
                         Parameters paramContainer,
                         Parameters floatingResults,
                         ParsePosition tokenIndex,
                         ParsePosition compositeKey,
                         SyntaxPosition farthestMismatchPosition,
                         boolean isAnchored) {
    int start = tokenIndex.getIndex();
    Parameters values = new Parameters();
    int occurrences = 0;
    int left = getOccurrencesLeft(floatingResults, isAnchored);
    while (occurrences < left
           && matchOnce(tokens, values, tokenIndex, compositeKey, farthestMismatchPosition)) {
      occurrences++;
    }

    if (occurrences < getMinOccurrences()) {
      tokenIndex.setIndex(start);
      return false;
    }
    if (occurrences > 0 && !(this instanceof Syntax)) paramContainer.add(getName(), Boolean.TRUE, false);
    paramContainer.add(values);
    countOccurrences(floatingResults, isAnchored, occurrences);
    return true;
  }

  /**
   * One occurrence: the anchored nodes in order, with floating nodes around them. The values go
   * into paramContainer only if the whole occurrence matches.
   */
  private boolean matchOnce(String[] tokens,
                            Parameters paramContainer,
                            ParsePosition tokenIndex,
                            ParsePosition compositeKey,
                            SyntaxPosition farthestMismatchPosition) {
    int start = tokenIndex.getIndex();
    Parameters values = new Parameters();
    // counts the floating nodes matched in this occurrence
    Parameters floatingResults = new Parameters();
    boolean isMatch = true;

    matchFloating(tokens, values, floatingResults, tokenIndex, compositeKey, farthestMismatchPosition);
    for (Iterator ii = anchored.iterator(); isMatch && ii.hasNext();) {
      SyntaxNode node = (SyntaxNode) ii.next();
      isMatch = node.matches(tokens, values, floatingResults, tokenIndex, compositeKey, farthestMismatchPosition, true);
      if (isMatch) matchFloating(tokens, values, floatingResults, tokenIndex, compositeKey, farthestMismatchPosition);
    }

    if (isMatch) paramContainer.add(values);
    else tokenIndex.setIndex(start);
    return isMatch;
  }

  /**
   * Matches floating nodes, each at most its maxOccurrences times, until none matches. Each node
   * counts its own occurrences in floatingResults.
   */
  private void matchFloating(String[] tokens,
                             Parameters paramContainer,
                             Parameters floatingResults,
                             ParsePosition tokenIndex,
                             ParsePosition compositeKey,
                             SyntaxPosition farthestMismatchPosition) {
    boolean found = true;
    while (found) {
      found = false;
      for (Iterator ii = floating.iterator(); !found && ii.hasNext();) {
        SyntaxNodeExtension node = (SyntaxNodeExtension) ii.next();
        found = node.getOccurrencesLeft(floatingResults, false) > 0
                && node.matches(tokens, paramContainer, floatingResults, tokenIndex, compositeKey, farthestMismatchPosition, false);
      }
    }
  }

  /**
   * Gives every parameter reachable from this fragment that has a default and no value its
   * default.
   */
  public void applyDefaults(Parameters params) {
    List nodes = new ArrayList();
    getCanonicNodeLists(nodes, nodes);
    for (Iterator ii = nodes.iterator(); ii.hasNext();) {
      Object node = ii.next();
      if (node instanceof SyntaxFragment) ((SyntaxFragment) node).applyDefaults(params);
      else if (node instanceof SyntaxParameter) ((SyntaxParameter) node).applyDefaults(params);
    }
  }

}
