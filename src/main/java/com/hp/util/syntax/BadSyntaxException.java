package com.hp.util.syntax;

/**
 * Indicates that a problem was encountered while compiling syntax.
 *
 * @see Syntax
 * @see Compiler
 */
public class BadSyntaxException extends RuntimeException {

  /* ------------------------------------------------------ */
  private SyntaxNode syntaxNode;


  /* ------------------------------------------------------ */
  public BadSyntaxException(String reason, SyntaxNode node) {
    super(reason);
    // The node may be null when the failure happens before any enclosing package, syntax or
    // parameter element was opened.
    this.syntaxNode = node;
  }

  /* ------------------------------------------------------ */
  public SyntaxNode getSyntaxNode() {
    return this.syntaxNode;
  }


}
