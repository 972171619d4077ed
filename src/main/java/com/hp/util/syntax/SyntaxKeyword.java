package com.hp.util.syntax;

import com.hp.util.syntax.parsers.StringSet;

import java.text.ParsePosition;
import java.util.Locale;
import java.util.Properties;

/**
 * A word of a usage string. Its forms are separated by "|": "-v|--verbose" matches the token
 * "-v" and the token "--verbose".
 */
public class SyntaxKeyword extends SyntaxNode {

  /* ------------------------------------------------------ */
  // instance variables
  private String token = null;
  private StringSet tokens = null;

  /* ------------------------------------------------------ */
  /**
   * @param node the node whose usage holds the word
   */
  public SyntaxKeyword(String token, SyntaxNode node, Locale locale) {
    super(node, new Properties(), locale, SyntaxKeyword.class);
    this.token = token;
    this.tokens = new StringSet(token);
  }

  /* ------------------------------------------------------ */
  /**
   * @return the word itself, as the usage gives it
   */
  @Override
  public String getName() {
    return token;
  }

  public StringSet getTokens() {
    return tokens;
  }

  @Override
  public boolean matches(String[] tokens,
                         Parameters paramContainer,
                         Parameters floatingResults,
                         ParsePosition tokenIndex,
                         ParsePosition compositeKey,
                         SyntaxPosition farthestMismatchPosition,
                         boolean isAnchored) {
    int index = tokenIndex.getIndex();
    if (index < tokens.length && this.tokens.contains(tokens[index])) {
      tokenIndex.setIndex(index + 1);
      return true;
    }
    farthestMismatchPosition.update(tokenIndex, this, false);
    return false;
  }

}
