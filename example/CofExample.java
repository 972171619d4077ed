/*
 * Parses the program arguments against an XML command syntax, then exports a fixed four-row table
 * using the options that were parsed. The Parser compiles the syntax once in its constructor. Its
 * parse method returns the matched Syntax and fills params with values whose names are relative to
 * the package. Both are then passed to the exporter through a CofOptionsParser.
 */
import com.hp.util.cof.CofOptionsParser;
import com.hp.util.cof.ExporterFactory;
import com.hp.util.cof.TableRowRenderer;
import com.hp.util.io.MessageWriter;
import com.hp.util.syntax.BadSyntaxException;
import com.hp.util.syntax.Parameters;
import com.hp.util.syntax.Parser;
import com.hp.util.syntax.Syntax;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.swing.table.DefaultTableModel;

/**
 * Parses its arguments as a COF command line, such as "list -v -f csv -s name -d", and exports a
 * small table with the options it gives.
 */
public class CofExample {

  /**
   * The "-f" format must be one of four words. The "-n" maximum must be a number of at least 0,
   * since "0.." leaves the upper end open.
   */
  static final String SYNTAX =
      "<package name='cof'>"
    + "  <syntax name='verbose' usage='-v|--verbose' floating='true'/>"
    + "  <syntax name='export' usage='-f $format' floating='true'>"
    + "    <parameter name='format' constraints='text|csv|xml|html'/>"
    + "  </syntax>"
    + "  <syntax name='sort' usage='-s $field $descending' floating='true'>"
    + "    <parameter name='field'/>"
    + "    <syntax name='descending' usage='-d' floating='true'/>"
    + "  </syntax>"
    + "  <syntax name='depth' usage='-n $maximum' floating='true'>"
    + "    <parameter name='maximum' type='number' constraints='0..'/>"
    + "  </syntax>"
    + "  <syntax name='list' usage='list $verbose $export $sort $depth' actionName='list'/>"
    + "</package>";

  public static void main(String[] args) {
    // Compiling happens here, outside the try, so a malformed SYNTAX throws BadSyntaxException out
    // of main instead of printing it.
    Parser parser = new Parser(new ByteArrayInputStream(SYNTAX.getBytes(StandardCharsets.UTF_8)), Locale.US);
    Parameters params = new Parameters();
    Syntax syntax;
    try {
      // When no syntax matches, the exception message names the farthest token reached and the
      // node expected there.
      syntax = parser.parse(args, params);
    }
    catch (BadSyntaxException e) {
      // Returning here means nothing is exported after a bad command line.
      System.out.println(e.getMessage());
      return;
    }

    String[] columns = { "name", "size", "owner" };
    DefaultTableModel model = new DefaultTableModel(new Object[][] {
      { "beta.txt", Integer.valueOf(120), "ann" },
      { "alpha.txt", Integer.valueOf(4096), "bob" },
      { "delta.txt", Integer.valueOf(7), "cy" },
      { "gamma.txt", Integer.valueOf(512), "ann" } }, columns);
    MessageWriter out = new MessageWriter(System.out);
    ExporterFactory.getExporter(model, new TableRowRenderer(columns, null),
                                new CofOptionsParser(params, syntax), out).export();
  }

}
