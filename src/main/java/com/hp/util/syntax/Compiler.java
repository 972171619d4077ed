package com.hp.util.syntax;

import com.hp.util.syntax.parsers.BooleanParameterParser;
import com.hp.util.syntax.parsers.ConstraintsParser;
import com.hp.util.syntax.parsers.DateListParameterParser;
import com.hp.util.syntax.parsers.DateParameterParser;
import com.hp.util.syntax.parsers.FileParameterParser;
import com.hp.util.syntax.parsers.NameValueParameterParser;
import com.hp.util.syntax.parsers.NumberListParameterParser;
import com.hp.util.syntax.parsers.NumberParameterParser;
import com.hp.util.syntax.parsers.ParameterParser;
import com.hp.util.syntax.parsers.StringListParameterParser;
import com.hp.util.syntax.parsers.StringParameterParser;
import com.hp.util.syntax.parsers.TypedParser;
import com.hp.util.syntax.parsers.Utilities;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Used to generate SyntaxPackage objects from xml source.
 *
 * @see SyntaxPackage
 */
class Compiler extends DefaultHandler implements SyntaxKeywords {

  /* ------------------------------------------------------ */
  // instance variables
  private Locale locale = Locale.US;
  /**
   * The package most recently opened; each "package" element replaces it.
   */
  private SyntaxPackage syntaxPackage = null;
  /**
   * The innermost open package, syntax or parameter element. It becomes the container of any node
   * created next.
   */
  private SyntaxNode currentNode = null;
  /**
   * Stack of enclosing nodes with the top at index 0. startElement pushes onto it and endElement
   * pops from it.
   */
  private List stack = new ArrayList();

  // a place to store SyntaxNodes that have not yet been resolved
  private Map nodes = new HashMap();

  /* ------------------------------------------------------ */
  public Compiler(Locale locale) {
    this.locale = locale;
  }

  /* ------------------------------------------------------ */
  public SyntaxPackage resolveSyntax() {

    // resolve() stores each result under its name. Replacing an existing key is not a structural
    // change, so this iteration can continue.
    Iterator ii = nodes.keySet().iterator();
    while (ii.hasNext()) {
      SyntaxNode node = (SyntaxNode)nodes.get(ii.next());
      // Nodes already resolved through "extends" or "usage" come back unchanged, so each node is
      // built only once.
      syntaxPackage.addNode(resolve(node));
    }

    return syntaxPackage;
  }


  /**
   * Gets the Properties for the attributes (Attributes) found in each XML element.
   */
  private Properties getProperties(Attributes attributes) {
    Properties p = new Properties();
    for (int i = 0, length = attributes.getLength(); i < length; i++) {
      // Attributes are keyed by local name; a later attribute with the same name overwrites an
      // earlier one.
      p.setProperty(attributes.getLocalName(i), attributes.getValue(i));
    }

    return p;
  }


  /**
   * Creates a SyntaxPackage from a "package" XML element.
   *
   * The Properties collection will be created from the Attributes found in
   * each "package" XML element.
   */
  private SyntaxPackage createPackage(Attributes attributes) {
    // Each built-in parser is registered for both roles, so every built-in type can parse
    // parameter values as well as constraints.
    syntaxPackage = new SyntaxPackage(getProperties(attributes), locale);

    StringParameterParser stringParser = new StringParameterParser(locale);
    syntaxPackage.addParser(stringParser, ParameterParser.class);
    syntaxPackage.addParser(stringParser, ConstraintsParser.class);

    StringListParameterParser stringsParser = new StringListParameterParser(locale);
    syntaxPackage.addParser(stringsParser, ParameterParser.class);
    syntaxPackage.addParser(stringsParser, ConstraintsParser.class);

    NumberParameterParser numberParser = new NumberParameterParser(locale);
    syntaxPackage.addParser(numberParser, ParameterParser.class);
    syntaxPackage.addParser(numberParser, ConstraintsParser.class);

    NumberListParameterParser numbersParser = new NumberListParameterParser(locale);
    syntaxPackage.addParser(numbersParser, ParameterParser.class);
    syntaxPackage.addParser(numbersParser, ConstraintsParser.class);

    DateParameterParser dateParser = new DateParameterParser(locale);
    syntaxPackage.addParser(dateParser, ParameterParser.class);
    syntaxPackage.addParser(dateParser, ConstraintsParser.class);

    DateListParameterParser datesParser = new DateListParameterParser(locale);
    syntaxPackage.addParser(datesParser, ParameterParser.class);
    syntaxPackage.addParser(datesParser, ConstraintsParser.class);

    FileParameterParser fileParser = new FileParameterParser(locale);
    syntaxPackage.addParser(fileParser, ParameterParser.class);
    syntaxPackage.addParser(fileParser, ConstraintsParser.class);

    BooleanParameterParser booleanParser = new BooleanParameterParser(locale);
    syntaxPackage.addParser(booleanParser, ParameterParser.class);
    syntaxPackage.addParser(booleanParser, ConstraintsParser.class);

    NameValueParameterParser pairParser = new NameValueParameterParser(locale);
    syntaxPackage.addParser(pairParser, ParameterParser.class);
    syntaxPackage.addParser(pairParser, ConstraintsParser.class);


    return syntaxPackage;
  }


  /**
   * Creates a SyntaxNode for a "parameter" XML element.
   *
   * The Properties collection will be created from the Attributes found in
   * each "parameter" XML element.
   */
  private SyntaxNode createParameter(Attributes attributes) {
    return createNode(attributes, SyntaxParameter.class);
  }

  /**
   * Creates a SyntaxNode for a "syntax" XML element.
   *
   * The Properties collection will be created from the Attributes found in
   * each "syntax" XML element.
   */
  private SyntaxNode createFragment(Attributes attributes) {
    return createNode(attributes, SyntaxFragment.class);
  }

  /**
   * Creates a SyntaxNode from an XML element (either "parameter" or "syntax"),
   * passing requestedClass as a hint of the node type to resolve to later.
   *
   * The Properties collection will be created from the Attributes found in
   * each "parameter" or "syntax" XML element.
   */
  private SyntaxNode createNode(Attributes attributes, Class requestedClass) {
    // currentNode is still the enclosing element here, so it becomes the container of the new
    // node.
    return new SyntaxNode(currentNode, getProperties(attributes), locale, requestedClass);
  }

  private void createProperty(Attributes attributes) {
    // add to current SyntaxNode or SyntaxPackage, whichever one it is
    // Applies to the innermost open element. Properties rejects null, so a missing "name" or
    // "value" attribute throws NullPointerException.
    currentNode.getDB().setProperty(attributes.getValue("name"), attributes.getValue("value"));
  }

  private TypedParser createParser(Attributes attributes, Class requestedClass) {
    TypedParser parser = null;

    // Without a "class" attribute nothing is registered and null is returned.
    String name = attributes.getValue("class");
    if (name != null)
    {
      parser = createParser(name);
      if (parser != null) syntaxPackage.addParser(parser, requestedClass);
    }

    return parser;
  }

  /**
   * className must name a TypedParser with a public constructor taking a Locale. Any failure
   * surfaces as BadSyntaxException carrying the current node.
   */
  private TypedParser createParser(String className) {
    TypedParser parser = null;

    try {
      // parsers are built through a public constructor taking a Locale
      Class[] types = { Locale.class };
      Object[] params = { this.locale };
      Class c = Class.forName(className);
      debug("got parser class: " + c.getName());
      Constructor con = c.getConstructor(types);
      debug("got constructor(Locale): " + con);
      // A class that is not a TypedParser fails this cast, and the general Exception clause
      // reports it.
      parser = (TypedParser)con.newInstance(params);
    }
    catch (ExceptionInInitializerError e) {
      // parser.<clinit> threw an exception during initialization. the app can't continue.
      throw new BadSyntaxException( "Unable to create parser: " + e, currentNode);
    }
    catch (ClassNotFoundException e) {
      throw new BadSyntaxException( "Unable to load parser class: " + e, currentNode);
    }
    catch (Exception ie) {
      throw new BadSyntaxException( "Unable to create parser: " + ie, currentNode);
    }

    return parser;
  }

  /**
     * Returns node by name, searching in appropriate scope.
     * @param name the name of the node to return
     * @param context the node in whose syntax context to look
     * @return the node, if found
     */
  public SyntaxNode findNode(String name, SyntaxNode context) {
    // A '.' after the first character marks an absolute name. Otherwise the context name is
    // prefixed, e.g. "date" in context "report" becomes "report.date". A leading '.' is treated as
    // relative.
    String prefix = context.getName();
    boolean abs = name.indexOf('.') > 0;
    String absName = abs ? name : (prefix + "." + name);
    SyntaxNode cand = (SyntaxNode)nodes.get(absName);
    if (cand != null) {
     return cand;
    }
    else if (abs || context == null || (context != null && context instanceof SyntaxPackage)) {
      return null;
    }
    else {
      // not found here; search the enclosing scope
      return findNode(name, context.getContainer());
    }
  }

  /**
   * Resolve a SyntaxNode recursively.
   *
   * If the node passed in has already been resolved, return it; otherwise,
   * resolve its parent and the nodes named in its usage, then create the
   * resolved node.
   *
   * @param node The SyntaxNode that we wish to resolve.
   */
  private SyntaxNode resolve(SyntaxNode node) {
    // This guard keeps nodes reached again through "extends" or "usage" from being rebuilt.
    if (node.isResolved()) return node;

    debug("resolving node " + node.getName());
    Properties db = node.getDB();

    SyntaxNode parentNode = node.getContainer();


    // resolve the node named by the "extends" attribute, if any
    SyntaxNodeExtension parent = null;

    // The "extends" parent is resolved first, so the usage, action and resource bundle inherited
    // below come from a resolved node.
    String parentString = db.getProperty("extends");

    if (parentString!=null)
    {
        SyntaxNode p = findNode(parentString, parentNode);
        if (p==null) throw error("No parent node "+parentString+" for "+node, node);
        // The resolved parent must be a SyntaxNodeExtension, or this cast throws
        // ClassCastException.
        parent = (SyntaxNodeExtension)resolve(p);
    }

    ResourceBundle res = null;

    // get resource from self or an enclosing container
    SyntaxNode rel = parentNode;
    // The bundle is searched in this order: the node itself, then its containers outward, then the
    // "extends" parent.
    res = node.getResourceBundle();

    while (res == null && rel != null) {
      res = rel.getResourceBundle();
      rel = rel.getContainer();
    }

    // and if not found, try to get from parent
    if (res == null && parent != null) res = parent.getResourceBundle();

    // take our best guess in the absence of information
    node.setResourceBundle(res);

    List anchored = null;
    List floating = null;

    // A node's own usage replaces the inherited lists. Lists are inherited only when there is no
    // usage and the parent is a fragment.
    String usage = db.getProperty("usage");
    if (usage != null) {
      anchored = new ArrayList();
      floating = new ArrayList();

      parseUsageString(node, parent, usage, anchored, floating);
    }
    else if (parent != null && parent instanceof SyntaxFragment) {
      // if we don't have a usage, inherit the parent's
      anchored = ((SyntaxFragment)parent).getAnchoredNodes();
      floating = ((SyntaxFragment)parent).getFloatingNodes();
    }

    String action = db.getProperty("actionName");
    if (action != null) action = action.trim();
    if (action == null && parent != null && parent instanceof Syntax) {
      // or else also inherit the parent's action
      action = ((Syntax)parent).getActionName();
    }
    // The node type follows from what was found. No lists gives a parameter, lists without an
    // action give a fragment, and lists with an action give a Syntax.
    SyntaxNode result = null;
    // figure out the right type node to create
    if (anchored == null && floating == null) {
      debug( "anchored and floating are null, creating syntax parameter");
      result = new SyntaxParameter(node, parent, syntaxPackage);
    }
    else if (action == null) {
      debug( "no action name, creating syntax fragment");
      result = new SyntaxFragment(node, parent, anchored, floating);
    }
    else {
      debug( "defaulting to create a syntax");
      result = new Syntax(node, parent, anchored, floating, action);
    }

    // This is only the default; an explicit "floating" property below overrides it.
    boolean isFloating = result instanceof SyntaxFragment
    // non-parameters must be anchored in some way unless they are floating child nodes of floating parents
                     && (anchored == null || anchored.size() == 0 || (parent != null && parent.isFloating()));
    debug( "checking for floating keyword; so far floating="+isFloating);
    isFloating = Utilities.get(db, "floating", isFloating);
    result.setFloating(isFloating);
    debug( "floating="+result.isFloating());

    // some more run-time constraint checking
    if (result instanceof SyntaxNodeExtension &&
        result.isFloating() &&
        ((SyntaxNodeExtension)result).getMinOccurrences() < 1)
                                   throw error("Floating nodes must have minOccurrences >= 1.", result);

    // Replaces the unresolved entry, so later findNode lookups return the resolved node.
    nodes.put(result.getName(), result);
    return result;
  }

  /**
    * Parses a usage String, and collects the appropriate anchored and floating nodes
    * into the passed in Lists.
    *
    * A token starting with "$" names a node, which is looked up and resolved;
    * "$super" adds the parent fragment's floating and anchored nodes.
    * Anything else is assumed to be a {@link SyntaxKeyword}.
    *
    * @param node the node that this usage String is a part of
    * @param parent the parent node that this node inherits from, if any.
    * @param usage the usage String to parse
    * @param anchored the List of anchored nodes to be populated
    * @param floating the List of floating nodes to be populated
    **/
  private void parseUsageString(SyntaxNode node, SyntaxNodeExtension parent, String usage, List anchored, List floating) {
    // Tokens are split on whitespace and kept in order. A "$" prefix marks a node reference.
    StringTokenizer toke = new StringTokenizer(usage);
    String pre = new String("$");
    int preLength = pre.length();
    while (toke.hasMoreTokens()) {
      String rtok = toke.nextToken();
      if (rtok.startsWith(pre)) {
        String name = rtok.substring(preLength) ;
        if (name.equals("super")) {
          if (parent != null && parent instanceof SyntaxFragment) {
            List pfloat = ((SyntaxFragment)parent).getFloatingNodes();
            if (pfloat != null) {
              floating.addAll(pfloat);
            }
            List panch = ((SyntaxFragment)parent).getAnchoredNodes();
            if (panch != null) {anchored.addAll(panch);
            }
          }
        }
        else {
          // The lookup starts in this node's own scope and then moves outward.
          SyntaxNode efn = findNode(name, node);
          if (efn != null) {
            SyntaxNode rfn = resolve(efn);
            // Placement follows the referenced node's resolved floating flag, not its position in
            // the usage string.
            if (rfn.isFloating()) {floating.add(rfn);}
            else {anchored.add(rfn);}
          }
          else throw error("Unable to resolve "+node, node);
        }
      }
      // else assume keywords
      else {
        // Every other token becomes a keyword and is anchored in usage order.
        anchored.add(new SyntaxKeyword(rtok, node, locale));
      }
    }
    if (anchored.size() == 0) anchored = null;
    if (floating.size() == 0) floating = null;
  }

  /* ------------------------------------------------------ */
  // XML parsing stuff

  /**
   * Handles the "package", "syntax", "parameter", "property",
   * "constraintsParser" and "parameterParser" elements.
   */
  @Override
  public void startElement(String nsurl, String lname, String qname, Attributes attributes)
    throws SAXException {

    if (lname.equals("package")) {
      // The enclosing node is pushed at index 0, matching the pop in endElement.
      stack.add(0, currentNode);
      currentNode = createPackage(attributes);
    }
    else if (lname.equals("syntax")) {
      stack.add(0, currentNode);
      currentNode = createFragment(attributes);
    }
    else if (lname.equals("parameter")) {
      stack.add(0, currentNode);
      currentNode = createParameter(attributes);
    }
    else if (lname.equals("property")) {
      createProperty(attributes);
    }
    else if (lname.equals("constraintsParser")) {
      createParser(attributes, ConstraintsParser.class);
    }
    else if (lname.equals("parameterParser")) {
      createParser(attributes, ParameterParser.class);
    }
    else  {
      throw error("Incorrect XML tag " + lname, currentNode);
    }
  }


  @Override
  public void endElement(String nsurl, String lname, String qname)
    throws SAXException {

    // Only syntax and parameter elements pop. After a package ends, the package stays current.
    if ((lname.equals("syntax") || lname.equals("parameter")) && stack.size() > 0) {
      // The node is stored unresolved here; resolveSyntax builds the final node later.
      nodes.put(currentNode.getName(), currentNode);

      // pop stack
      currentNode = (SyntaxNode)stack.remove(0);
    }
  }

  @Override
  public void error(SAXParseException e)
    throws SAXException {

    // DefaultHandler ignores recoverable errors by default. Rethrowing makes malformed XML stop
    // the compile.
    throw e;
  }

  private BadSyntaxException error(String msg, SyntaxNode node) {
    return new BadSyntaxException(msg, node);
  }

  /**
   * Does nothing, but callers still build the argument strings.
   */
  public static void debug(Object text) {
  }

}
