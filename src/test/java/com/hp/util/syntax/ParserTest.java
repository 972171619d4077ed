/*
 * Tests the syntax package. Parser compiles an XML package of syntax definitions and matches a
 * space-split command line against them; it returns the chosen Syntax and fills a Parameters with
 * values named by their syntax path. A usage string mixes literal tokens with $name references to
 * nested syntaxes or parameters. Anchored nodes must appear in order, while floating ones may
 * appear anywhere, up to a maximum count. Types and constraints are checked by type parsers,
 * including one that the XML loads by class name. Failures raise BadSyntaxException, naming the
 * node where matching went wrong.
 */
package com.hp.util.syntax;

import static org.junit.Assert.*;

import com.hp.util.cof.CofOptionsParser;
import com.hp.util.syntax.parsers.ConstraintsParser;
import com.hp.util.syntax.parsers.ParameterParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class ParserTest {

  /**
   * A small command: list followed by four floating options, each a fragment with its own
   * parameter, with a floating descending flag nested inside sort. Node names are qualified by
   * package and parent, as in cof.sort.field.
   */
  static final String COF =
      "<package name='cof'>"
    + "<syntax name='verbose' usage='-v|--verbose' floating='true'/>"
    + "<syntax name='export' usage='-f $format' floating='true'>"
    + "  <parameter name='format' constraints='text|csv|xml|html'/></syntax>"
    + "<syntax name='sort' usage='-s $field $descending' floating='true'>"
    + "  <parameter name='field'/><syntax name='descending' usage='-d' floating='true'/></syntax>"
    + "<syntax name='depth' usage='-n $maximum' floating='true'>"
    + "  <parameter name='maximum' type='number' constraints='0..'/></syntax>"
    + "<syntax name='list' usage='list $verbose $export $sort $depth' actionName='list'/>"
    + "</package>";

  /** A parser of one's own: upper-cases the token; constraints are a prefix. */
  public static class UpperParser implements ParameterParser, ConstraintsParser {
    /**
     * RULES names this class as both parameterParser and constraintsParser, so the type 'upper'
     * gets both the parsing and the prefix check.
     */
    public UpperParser(Locale locale) {
    }
    public String getType() {
      return "upper";
    }
    public Serializable parse(String text) {
      return text.toUpperCase();
    }
    /**
     * The check runs on the parsed value, so constraint F accepts fx, which was upper-cased to FX,
     * and rejects x, which becomes X.
     */
    public boolean meets(Serializable value, String constraints) {
      return ((String) value).startsWith(constraints);
    }
  }

  static Parser compile(String xml) {
    return new Parser(new ByteArrayInputStream(xml.getBytes()), Locale.US);
  }

  static Parameters parse(String xml, String line) {
    Parameters params = new Parameters();
    // An empty line gives no tokens; split would instead give one empty token.
    compile(xml).parse(line.isEmpty() ? new String[0] : line.split(" "), params);
    return params;
  }

  static BadSyntaxException failure(String xml, String line) {
    try {
      parse(xml, line);
    }
    catch (BadSyntaxException e) {
      return e;
    }
    // Reached only when parse succeeded, which every caller treats as a test failure.
    throw new AssertionError(line + " parsed");
  }

  @Test
  public void compilesTheSyntaxTree() {
    Syntax list = compile(COF).parse(new String[] {"list"}, new Parameters());
    assertEquals("cof.list", list.getName());
    assertEquals("list", list.getActionName());
    // list sets no priority attribute and reports 1.
    assertEquals(1, list.getPriority());
    // list's only anchored node is its literal token; its four $ references are floating because
    // each of those syntaxes sets floating='true'.
    assertEquals(1, list.getAnchoredNodes().size());
    assertEquals("[cof.verbose, cof.export, cof.sort, cof.depth]", list.getFloatingNodes().toString());
    SyntaxFragment sort = (SyntaxFragment) list.getFloatingNodes().get(2);
    // Inside sort, -s and the field parameter are anchored, listed by their qualified names, while
    // descending floats.
    assertEquals("[-s, cof.sort.field]", sort.getAnchoredNodes().toString());
    assertTrue(sort.getAnchoredNodes().get(1) instanceof SyntaxParameter);
    assertEquals("[cof.sort.descending]", sort.getFloatingNodes().toString());
  }

  @Test
  public void parsesTheWorkedExample() {
    Parameters params = parse(COF, "list -v -f csv -s name -d -n 2");
    // Names follow the order of the matched nodes, with each fragment before its own parameters; a
    // flag-only fragment such as verbose holds TRUE.
    assertEquals(Arrays.asList("verbose", "export", "export.format", "sort", "sort.field",
                               "sort.descending", "depth", "depth.maximum"), params.getNames());
    assertEquals(Boolean.TRUE, params.get("verbose"));
    assertEquals("csv", params.get("export.format"));
    assertEquals("name", params.get("sort.field"));
    // A number without a decimal part parses to a Long; 2.5 in the typed test gives a Double.
    assertEquals(Long.valueOf(2), params.get("depth.maximum"));
    // A bare list records nothing at all, not even entries for absent options.
    assertEquals(0, parse(COF, "list").size());
  }

  @Test
  public void givesCofOptions() {
    Parameters params = new Parameters();
    Syntax syntax = compile(COF).parse("list -v -f csv -s name -d -n 2".split(" "), params);
    // Built from the parsed values and the syntax: -f gives the format, -v verbose, -d descending,
    // -n the depth, and the syntax gives the command name list.
    CofOptionsParser options = new CofOptionsParser(params, syntax);
    assertEquals("csv", options.getOutputFormat());
    assertTrue(options.isVerbose());
    assertFalse(options.isAscending());
    assertEquals("name", options.getSortField());
    assertEquals(2, options.getDepth());
    assertEquals("list", options.getCommandName());
    options = new CofOptionsParser(parse(COF, "list -f xml"), syntax);
    assertFalse(options.isVerbose());
    assertTrue(options.isAscending());
    // Without -v, -d or -n the options are not verbose, ascending, and depth Integer.MAX_VALUE for
    // no limit.
    assertEquals(Integer.MAX_VALUE, options.getDepth());
  }

  @Test
  public void floatingNodesComeInAnyOrderAtMostTheirMaximum() {
    // Two fragments, each with its parameter: export, export.format, depth and depth.maximum.
    assertEquals(4, parse(COF, "list -n 3 -f xml").size());
    Parameters a = parse(COF, "list -f xml -n 3"), b = parse(COF, "-n 3 list -f xml");
    for (String name : new String[] {"export.format", "depth.maximum"}) assertEquals(a.get(name), b.get(name));
    // a floating node of a fragment before and between its anchored nodes
    assertTrue(parse(COF, "list -d -s name").isPresent("sort.descending"));
    // -d can sit between -s and the field, since a fragment's floating nodes may come before or
    // between its anchored nodes.
    assertEquals("name", parse(COF, "list -s -d name").get("sort.field"));
    // verbose may occur once, so the second -v is reported as unexpected.
    assertTrue(failure(COF, "list -v -v").getMessage().startsWith("Unexpected '-v'"));
    // the values of a fragment that fails are not kept
    Parameters p = parse("<package name='k'><syntax name='t' usage='t $a $b' actionName='t'>"
      + "<syntax name='a' usage='-k $word $n' floating='true'><parameter name='word'/>"
      + "<parameter name='n' type='number'/></syntax>"
      + "<syntax name='b' usage='-k $w' floating='true'><parameter name='w'/></syntax></syntax></package>", "t -k x");
    // Fragment a takes -k and x, then fails for want of a number; its word is discarded and
    // fragment b matches -k x instead.
    assertEquals(Arrays.asList("t.b", "t.b.w"), p.getNames());
    // a floating fragment or parameter occurs at most maxOccurrences times, together or apart
    String d = "<package name='d'><syntax name='define' usage='-D $pair' floating='true' maxOccurrences='3'>"
      + "<parameter name='pair' type='namevalue'/></syntax><syntax name='report' usage='report $define $target' actionName='r'>"
      + "<parameter name='target' constraints='all'/></syntax><syntax name='run' usage='run $num $word $tags' actionName='run'>"
      + "<parameter name='num'/><parameter name='word'/>"
      + "<parameter name='tags' type='namevalue' floating='true' maxOccurrences='2'/></syntax></package>";
    // Three -D fragments are allowed. The fourth is not taken as define, so matching tries the
    // target parameter at -D and fails there.
    assertEquals("Syntax error at '-D', expected d.report.target",
                 failure(d, "report -D u=a -D u=b -D u=c -D u=d all").getMessage());
    // tags may occur twice. a=1 and b=2 fill it before the anchored nodes, -x and abc fill num and
    // word, and c=3 would be a third tags value.
    assertTrue(failure(d, "run a=1 b=2 -x abc c=3").getMessage().startsWith("Unexpected 'c=3'"));
  }

  @Test
  public void aBadLineFailsWhereItGoesWrong() {
    BadSyntaxException e = failure(COF, "list -f pdf");
    // pdf is outside text|csv|xml|html; the error names the failed token and the parameter.
    assertEquals("Syntax error at 'pdf', expected cof.export.format", e.getMessage());
    assertEquals("cof.export.format", e.getSyntaxNode().getName());
    // -1 is below the 0.. range of depth.maximum.
    assertEquals("cof.depth.maximum", failure(COF, "list -n -1").getSyntaxNode().getName());
    // When the first token matches no action, the error expects list, without the package prefix.
    assertEquals("Syntax error at 'lst', expected list", failure(COF, "lst").getMessage());
    assertTrue(failure(COF, "list -v extra").getMessage().startsWith("Unexpected 'extra'"));
    // A missing token is reported as the end of the line.
    assertEquals("Syntax error at the end of the line, expected cof.sort.field",
                 failure(COF, "list -s").getMessage());
  }

  /**
   * One parameter of each built-in type, in the usage order s, ss, n, ns, d, ds, f, b, nv, so the
   * failure cases below can name the failing node by position.
   */
  static final String TYPED =
      "<package name='t'><syntax name='t' usage='t $s $ss $n $ns $d $ds $f $b $nv' actionName='t'>"
    + "<parameter name='s' constraints='a|b'/><parameter name='ss' type='strings' constraints='a|b'/>"
    + "<parameter name='n' type='number' constraints='1..10'/>"
    + "<parameter name='ns' type='numbers' constraints='..10'/>"
    + "<parameter name='d' type='date' constraints='1/1/20..12/31/29'/>"
    + "<parameter name='ds' type='dates' constraints='1/1/20..'/>"
    + "<parameter name='f' type='file' constraints='exists'/><parameter name='b' type='boolean' constraints='false'/>"
    + "<parameter name='nv' type='namevalue' constraints='x|y'/></syntax></package>";

  @Test
  public void typedValuesAndTheirConstraints() throws Exception {
    String dir = new File(".").getAbsolutePath();
    // Dates are short US dates because the parser uses Locale.US. The strings, numbers and dates
    // types split on commas, and namevalue splits at the first '=' only, so y=1=2 gives y and 1=2.
    Parameters p = parse(TYPED, "t b a,b,a 2.5 1,-3 12/17/26 1/2/20,3/4/25 " + dir + " FALSE y=1=2");
    assertEquals("b", p.get("t.s"));
    assertEquals(Arrays.asList("a", "b", "a"), p.get("t.ss"));
    assertEquals(Double.valueOf(2.5), p.get("t.n"));
    assertEquals(Arrays.asList(Long.valueOf(1), Long.valueOf(-3)), p.get("t.ns"));
    DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
    assertEquals(format.parse("12/17/26"), p.get("t.d"));
    assertEquals(format.parse("3/4/25"), ((List) p.get("t.ds")).get(1));
    assertEquals(new File(dir), p.get("t.f"));
    assertEquals(Boolean.FALSE, p.get("t.b"));
    assertArrayEquals(new String[] {"y", "1=2"}, (String[]) p.get("t.nv"));

    // Each bad line changes a single value of the good line at 921.
    String[] bad = {"c a 2 1 12/17/26 1/2/20 . false x=1", "a a,c 2 1 12/17/26 1/2/20 . false x=1",
                    "a a 11 1 12/17/26 1/2/20 . false x=1", "a a 2x 1 12/17/26 1/2/20 . false x=1",
                    "a a 2 1,11 12/17/26 1/2/20 . false x=1", "a a 2 1 12/17/30 1/2/20 . false x=1",
                    "a a 2 1 13/1/26 1/2/20 . false x=1", "a a 2 1 12/17/26 1/2/19 . false x=1",
                    "a a 2 1 12/17/26 1/2/20 nosuchfile false x=1", "a a 2 1 12/17/26 1/2/20 . true x=1",
                    "a a 2 1 12/17/26 1/2/20 . yes x=1", "a a 2 1 12/17/26 1/2/20 . false z=1",
                    "a a 2 1 12/17/26 1/2/20 . false x"};
    // This baseline parses, so each failure below comes from its one changed value.
    parse(TYPED, "t a a 2 1 12/17/26 1/2/20 . false x=1");
    for (int i = 0; i < bad.length; i++) {
      // Case i expects the i-th name: s outside a|b, c in ss, n above 10, n not a number, 11 in ns
      // above ..10, d after 12/31/29, month 13, ds before 1/1/20, a missing file, true for b
      // against its constraint false, yes for b, name z outside x|y, and x with no '='. Package
      // and syntax are both t, hence t.t.
      String expected = "t.t." + "s ss n n ns d d ds f b b nv nv".split(" ")[i];
      assertEquals(bad[i], expected, failure(TYPED, "t " + bad[i]).getSyntaxNode().getName());
    }
  }

  /**
   * base has priority -1 and is extended by getall and fetch; getall's $super adds all after
   * base's usage. put takes 2 to 3 files and up to two -o options whose level defaults to 7. zput
   * extends put, and copy's src extends base.file.
   */
  static final String RULES =
      "<package name='r'><parameterParser class='com.hp.util.syntax.ParserTest$UpperParser'/>"
    + "<constraintsParser class='com.hp.util.syntax.ParserTest$UpperParser'/>"
    + "<syntax name='base' usage='get $file' actionName='get' priority='-1'>"
    + "  <parameter name='file' type='upper' constraints='F'/></syntax>"
    + "<syntax name='getall' extends='base' usage='$super all' actionName='getall' priority='5'/>"
    + "<syntax name='fetch' extends='base' priority='0'/>"
    + "<syntax name='put' usage='put $files $opt' actionName='put'>"
    + "  <parameter name='files' minOccurrences='2' maxOccurrences='3'/>"
    + "  <syntax name='opt' usage='-o $level' minOccurrences='0' maxOccurrences='2'>"
    + "    <parameter name='level' type='number' default='7'/></syntax></syntax>"
    + "<syntax name='zput' extends='put'/>"
    + "<syntax name='copy' usage='copy $src' actionName='copy'><parameter name='src' extends='r.base.file'/></syntax>"
    + "</package>";

  @Test
  public void occurrencesIndexedValuesAndDefaults() throws Exception {
    // files takes a, b and c, its maximum of three, and -o 4 fills opt.level.
    Parameters p = parse(RULES, "put a b c -o 4");
    assertEquals(Arrays.asList("a", "b", "c"), p.getList("put.files"));
    // indexed values survive serialization
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(p);
    // A serialized and restored copy keeps the indexed list.
    Parameters copy = (Parameters) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals(Arrays.asList("a", "b", "c"), copy.getList("put.files"));
    assertEquals(Long.valueOf(4), p.get("put.opt.level"));
    // Two -o options are within opt's maximum of two.
    assertTrue(parse(RULES, "put a b c -o 1 -o 2").isPresent("put.opt"));
    p = parse(RULES, "put a b");
    assertEquals(2, p.getOccurrences("put.files"));
    assertFalse(p.isPresent("put.opt"));
    // With opt absent, its level still reads as the default 7.
    assertEquals(Long.valueOf(7), p.get("put.opt.level"));
    // A single file is below minOccurrences 2.
    assertEquals("r.put.files", failure(RULES, "put a").getSyntaxNode().getName());
    // A fourth file is beyond the maximum of 3 and cannot start an -o either.
    assertTrue(failure(RULES, "put a b c d").getMessage().startsWith("Unexpected 'd'"));
    assertTrue(failure(RULES, "put a b c -o 1 -o 2 -o 3").getMessage().startsWith("Unexpected '-o'"));
  }

  @Test
  public void priorityAuxiliaryExtendsAndSuper() {
    Parameters params = new Parameters();
    Parser parser = compile(RULES);
    // base is auxiliary; getall (usage "get $file all") outranks fetch, which inherits base's usage
    assertEquals("getall", parser.parse("get fx all".split(" "), params).getActionName());
    // The value is stored under base.file, the syntax that declares the parameter, and the upper
    // type has turned fx into FX.
    assertEquals("FX", params.get("base.file"));
    // fetch takes base's usage get $file; its action name reads get, while getName gives r.fetch.
    assertEquals("get", parser.parse("get fy".split(" "), params).getActionName());
    assertEquals("r.fetch", parser.parse("get fy".split(" "), params).getName());
    // a parameter that extends another has its type and constraints
    assertEquals("FZ", parse(RULES, "copy fz").get("copy.src"));
    // x upper-cases to X, which does not start with F, so copy.src fails the constraint it took
    // from base.file.
    assertEquals("r.copy.src", failure(RULES, "copy x").getSyntaxNode().getName());
    // put and zput tie: the first by name wins
    assertEquals("r.put", parser.parse("put a b".split(" "), params).getName());
  }

  @Test
  public void badSyntaxDefinitionsAreRejected() {
    String[] xml = {"<package name='p'><syntax name='a' usage='a",
                    "<package name='p'><syntax name='a' usage='a $x' actionName='a'><parameter name='x' type='nosuch'/></syntax></package>",
                    "<package name='p'><syntax name='a' usage='a $nothere' actionName='a'/></package>",
                    "<package name='p'><parameterParser class='no.Such'/></package>",
                    "<package name='p'><wrong/></package>"};
    // Each message is checked as a prefix for the definition at the same index: cut-off XML, an
    // unknown type, a $ reference with nothing behind it, an unloadable parser class, and an
    // unknown tag.
    String[] message = {"Unable to read syntax", "Unknown type nosuch", "Unable to resolve p.a",
                        "Unable to load parser class", "Incorrect XML tag wrong"};
    for (int i = 0; i < xml.length; i++) {
      try {
        compile(xml[i]);
        fail(xml[i]);
      }
      catch (BadSyntaxException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith(message[i]));
      }
    }
  }

}
