package com.hp.util.syntax;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Compiles a command syntax written in XML, and parses command lines against it.
 *
 * @see Compiler
 */
public class Parser {

  /* ------------------------------------------------------ */
  // instance variables
  private SyntaxPackage syntaxPackage = null;

  /* ------------------------------------------------------ */
  public Parser(InputStream syntaxXml, Locale locale) {
    Compiler compiler = new Compiler(locale);
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // the Compiler reads local names
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(syntaxXml, compiler);
    }
    catch (SAXException | IOException | ParserConfigurationException e) {
      throw new BadSyntaxException("Unable to read syntax: " + e.getMessage(), null);
    }
    syntaxPackage = compiler.resolveSyntax();
  }

  /* ------------------------------------------------------ */
  /**
   * Matches tokens against every syntax of the package. The matching syntax of highest priority
   * (the first by name on a tie) is returned, and its values are added to params under names
   * relative to the package.
   *
   * @throws BadSyntaxException if no syntax matches; it names the token at the farthest position
   *   reached and the node expected there
   */
  public Syntax parse(String[] tokens, Parameters params) {
    SyntaxPosition farthest = new SyntaxPosition();
    Syntax result = null;
    Parameters resultValues = null;

    for (Iterator ii = syntaxPackage.getNodes().iterator(); ii.hasNext();) {
      Object node = ii.next();
      if (!(node instanceof Syntax)) continue;
      Syntax syntax = (Syntax) node;
      Parameters values = new Parameters();
      if (syntax.matches(tokens, values, new Parameters(), new ParsePosition(0), new ParsePosition(0), farthest, true)
          && (result == null || syntax.getPriority() > result.getPriority())) {
        result = syntax;
        resultValues = values;
      }
    }

    if (result == null) {
      int index = farthest.getIndex();
      SyntaxNode expected = farthest.getSyntaxNode();
      String at = (index < tokens.length) ? "'" + tokens[index] + "'" : "the end of the line";
      throw new BadSyntaxException((farthest.isUnexpected() ? "Unexpected " : "Syntax error at ") + at
                                   + (expected == null ? "" : ", expected " + expected.getName()), expected);
    }

    // Parameters.add(Parameters) indexes again the names that end in "#index"
    String prefix = syntaxPackage.getName() + ".";
    Parameters relative = new Parameters();
    for (Iterator ii = resultValues.getNames().iterator(); ii.hasNext();) {
      String name = (String) ii.next();
      relative.add(name.substring(prefix.length()), resultValues.get(name), false);
    }
    params.add(relative);
    return result;
  }

}
