package com.hp.util.syntax;

import java.text.ParsePosition;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A node of a syntax as the Compiler reads it from XML: a package, syntax or parameter element
 * with its properties, not yet resolved.
 *
 * @see Compiler
 */
public class SyntaxNode implements SyntaxKeywords {

  /* ------------------------------------------------------ */
  // instance variables
  private SyntaxNode container = null;
  private Properties db = null;
  /**
   * The container's name, a dot and the node's own name; the package's own name at the root.
   */
  private String name = null;
  private ResourceBundle resourceBundle = null;
  private boolean isFloating = false;

  /* ------------------------------------------------------ */
  protected SyntaxNode() {
  }

  /**
   * requestedClass is the kind of element the node was read from; what it resolves to is decided
   * by the Compiler.
   */
  public SyntaxNode(SyntaxNode container, Properties db, Locale locale, Class requestedClass) {
    this.container = container;
    this.db = db;
    this.name = (container == null) ? db.getProperty(NAME) : container.getName() + "." + db.getProperty(NAME);
    String resources = db.getProperty(RESOURCES);
    if (resources != null) this.resourceBundle = ResourceBundle.getBundle(resources, locale);
  }

  /**
   * Copies node with other properties; used for the resolved form of a node.
   */
  protected SyntaxNode(SyntaxNode node, Properties db) {
    this.container = node.container;
    this.db = db;
    this.name = node.name;
    this.resourceBundle = node.resourceBundle;
  }

  /* ------------------------------------------------------ */
  public String getName() {
    return name;
  }

  public Properties getDB() {
    return db;
  }

  public SyntaxNode getContainer() {
    return container;
  }

  public ResourceBundle getResourceBundle() {
    return resourceBundle;
  }

  public void setResourceBundle(ResourceBundle resourceBundle) {
    this.resourceBundle = resourceBundle;
  }

  public boolean isResolved() {
    return false;
  }

  public boolean isFloating() {
    return isFloating;
  }

  public void setFloating(boolean isFloating) {
    this.isFloating = isFloating;
  }

  /**
   * Reads tokens from tokenIndex. On a match, moves tokenIndex past what it read, adds its values
   * to paramContainer and returns true; otherwise leaves both as they were, records the failure
   * in farthestMismatchPosition and returns false. An unresolved node matches nothing.
   */
  public boolean matches(String[] tokens,
                         Parameters paramContainer,
                         Parameters floatingResults,
                         ParsePosition tokenIndex,
                         ParsePosition compositeKey,
                         SyntaxPosition farthestMismatchPosition,
                         boolean isAnchored) {
    return false;
  }

  public String toString() {
    return getName();
  }

}
