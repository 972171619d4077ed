package com.hp.util.syntax;

import com.hp.util.syntax.parsers.ConstraintsParser;
import com.hp.util.syntax.parsers.ParameterParser;

import java.io.Serializable;
import java.text.ParsePosition;

/**
 * A typed value taken from the tokens, minOccurrences to maxOccurrences times, one token each.
 * Its type (default "string") names the parsers that turn a token into a value and check the
 * value against its constraints, if any.
 */
public class SyntaxParameter extends SyntaxNodeExtension {

  /* ------------------------------------------------------ */
  // instance variables
  private ParameterParser parameterParser = null;
  private ConstraintsParser constraintsParser = null;
  private String constraints = null;

  /* ------------------------------------------------------ */
  public SyntaxParameter(SyntaxNode node, SyntaxNodeExtension parent, SyntaxPackage pkg) {
    super(node, parent);
    String type = getDB().getProperty(TYPE, "string");
    constraints = getDB().getProperty(CONSTRAINTS);
    parameterParser = (ParameterParser) pkg.getParser(type, ParameterParser.class);
    if (constraints != null) constraintsParser = (ConstraintsParser) pkg.getParser(type, ConstraintsParser.class);
    if (parameterParser == null || (constraints != null && constraintsParser == null)) {
      throw new BadSyntaxException("Unknown type " + type + " of " + getName(), this);
    }
  }

  /* ------------------------------------------------------ */
  /**
   * Takes as many tokens as it can, up to maxOccurrences, and matches if it took at least
   * minOccurrences. Values are indexed when maxOccurrences is above 1. A floating parameter counts
   * its occurrences in floatingResults, against its maxOccurrences.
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
    int max = getMaxOccurrences();
    int left = getOccurrencesLeft(floatingResults, isAnchored);
    while (tokenIndex.getIndex() - start < left && tokenIndex.getIndex() < tokens.length) {
      Serializable value = parse(tokens[tokenIndex.getIndex()]);
      if (value == null) break;
      values.add(getName(), value, max > 1);
      tokenIndex.setIndex(tokenIndex.getIndex() + 1);
    }

    if (tokenIndex.getIndex() - start < getMinOccurrences()) {
      farthestMismatchPosition.update(tokenIndex, this, false);
      tokenIndex.setIndex(start);
      return false;
    }
    paramContainer.add(values);
    countOccurrences(floatingResults, isAnchored, tokenIndex.getIndex() - start);
    return true;
  }

  /**
   * @return the value of token, or null if it is not of this type or fails the constraints
   */
  private Serializable parse(String token) {
    try {
      Serializable value = parameterParser.parse(token);
      if (constraintsParser == null || constraintsParser.meets(value, constraints)) return value;
    }
    catch (IllegalArgumentException e) {
      // not of this type
    }
    return null;
  }

  public void applyDefaults(Parameters params) {
    String value = getDB().getProperty(DEFAULT);
    if (value != null && !params.isPresent(getName())) {
      params.add(getName(), parameterParser.parse(value), getMaxOccurrences() > 1);
    }
  }

}
