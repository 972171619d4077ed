/*
 * Tests the cof exporters. ExporterFactory picks an Exporter for a TableModel, an Iterator or an
 * Enumeration. A Renderable supplies each row's field values, and a CofOptionsParser sets the
 * format, the header row, the sort field and direction, a row limit and the export name. The
 * export helpers write through a MessageWriter into a StringWriter and strip carriage returns.
 * Table tests share one three-row model; bean tests export Pet objects through PetRenderer.
 */
package com.hp.util.cof;

import static org.junit.Assert.*;

import com.hp.util.io.MessageWriter;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class CofTest {

    static final String[] COLS = { "name", "age", "note" };
    /**
     * Order matters: the escaping test starts at index 2 to cover only xml and html, and the
     * header test pairs each format with the header text at the same index.
     */
    static final String[] FORMATS = { "csv", "text", "xml", "html" };

    /** A caller's Renderer for its Pet beans: one getX(bean) per field. */
    public static class PetRenderer extends Renderer {
        /**
         * The xml test shows these field names becoming the upper-case element tags NAME and AGE,
         * inside a row tag named after the bean class, Pet.
         */
        public PetRenderer(ResourceBundle res) { super(Pet.class, new String[] { "name", "age" }, res); }
        public String getName(Pet p) { return p.name; }
        public Integer getAge(Pet p) { return new Integer(p.age); }
    }

    static TableModel table() {
        // The rows are out of order and hold a comma, a markup tag and an ampersand, so the csv,
        // sort and escaping tests all draw on this one model.
        return new DefaultTableModel(new Object[][] {
            { "bob", new Integer(41), "x,y" }, { "al<i>", new Integer(25), "a&b" }, { "carl", new Integer(30), "z" } }, COLS);
    }

    static String export(Object data, Renderable r, CofOptionsParser opts) {
        StringWriter out = new StringWriter();
        MessageWriter w = new MessageWriter(out);
        Exporter e = data instanceof TableModel ? ExporterFactory.getExporter((TableModel) data, r, opts, w)
            : data instanceof Iterator ? ExporterFactory.getExporter((Iterator) data, r, opts, w)
            : ExporterFactory.getExporter((Enumeration) data, r, opts, w);
        e.export();
        // Removing \r keeps the expected strings independent of the line separator the writer
        // emits.
        return out.toString().replace("\r", "");
    }

    static String export(String fmt, boolean verbose, boolean descending, String field, int depth) {
        // Callers pass depth -1, and with it every row is exported, as the csv test shows.
        return export(table(), new TableRowRenderer(COLS, null),
                      new CofOptionsParser(fmt, verbose, descending, field, depth, "pets"));
    }

    @Test
    public void csvOfTableModel() {
        // With no sort field, rows come out in name order (al<i>, bob, carl) rather than model
        // order; only the value holding a comma is quoted.
        assertEquals("al<i>,25,a&b\nbob,41,\"x,y\"\ncarl,30,z\n", export("csv", false, false, null, -1));
        // quotes are doubled, and a value with a quote or a line break is quoted
        String[] cols = { "a", "b" };
        assertEquals("\"say \"\"hi\"\"\",\"l1\nl2\"\n", export(new DefaultTableModel(new Object[][] { { "say \"hi\"", "l1\nl2" } }, cols),
                     new TableRowRenderer(cols, null), new CofOptionsParser("csv", false, false, null, -1, null)));
    }

    @Test
    public void alignedTextOfTableModel() {
        // Each column is padded to its widest text plus two spaces: name is widest at al<i> (5),
        // giving 7; age at its header (3), giving 5; note at its header (4), giving 6.
        assertEquals("name   age  note  \n"
                   + "al<i>  25   a&b   \n"
                   + "bob    41   x,y   \n"
                   + "carl   30   z     \n", export("text", true, false, null, -1));
    }

    @Test
    public void xmlOfBeans() {
        List pets = Arrays.asList(new Object[] { new Pet("rex", 3) });
        // The export name 'my pets' becomes the root tag my-pets, with a hyphen in place of the
        // space.
        assertEquals("<my-pets>\n  <Pet>\n    <NAME>rex</NAME>\n    <AGE>3</AGE>\n  </Pet>\n</my-pets>\n",
            export(pets.iterator(), new PetRenderer(null), new CofOptionsParser("xml", false, false, null, -1, "my pets")));
    }

    @Test
    public void htmlWithAndWithoutDocument() {
        List pets = Arrays.asList(new Object[] { new Pet("rex", 3) });
        CofOptionsParser opts = new CofOptionsParser("html", false, false, null, -1, null);
        String table = "    <TABLE>\n      <TR>\n        <TD>rex</TD>\n        <TD>3</TD>\n      </TR>\n    </TABLE>\n";

        StringWriter out = new StringWriter();
        Exporter e = ExporterFactory.getExporter(pets.iterator(), new PetRenderer(null), opts, new MessageWriter(out));
        // A CSS link set before export adds a LINK line to HEAD; TITLE is empty because no title
        // was set.
        e.setCSSLink("a.css");
        e.export();
        assertEquals("<HTML>\n  <HEAD>\n    <TITLE></TITLE>\n"
                   + "<LINK REL =\"stylesheet\" TYPE=\"text/css\" HREF=\"a.css\" TITLE=\"style\">\n"
                   + "  </HEAD>\n  <BODY>\n" + table + "  </BODY>\n</HTML>\n", out.toString().replace("\r", ""));

        out = new StringWriter();
        // Calling export with both flags false writes only the table lines, without the HTML, HEAD
        // and BODY wrapper or the CSS link.
        ExporterFactory.getExporter(pets.iterator(), new PetRenderer(null), opts, new MessageWriter(out)).export(false, false);
        assertEquals(table, out.toString().replace("\r", ""));
    }

    @Test
    public void optionsDriveBeanExport() {
        ResourceBundle res = new ListResourceBundle() {
            protected Object[][] getContents() { return new Object[][] { { "name", "Name" }, { "age", "Age, years" } }; }
        };
        List pets = Arrays.asList(new Object[] { new Pet("rex", 3), new Pet("tom", 5) });
        // Verbose headers come from the bundle, and 'Age, years' is quoted because of its comma;
        // depth 1 keeps rex and drops tom.
        assertEquals("Name,\"Age, years\"\nrex,3\n", export(Collections.enumeration(pets), new PetRenderer(res),
                     new CofOptionsParser("csv", true, false, null, 1, null)));
    }

    @Test
    public void tableModelSortsByNamedColumnBothWays() {
        // The sort field matches the column id regardless of case: AGE sorts the ages ascending,
        // 25, 30, 41.
        assertEquals("al<i>,25,a&b\ncarl,30,z\nbob,41,\"x,y\"\n", export("csv", false, false, "AGE", -1));
        assertEquals("bob,41,\"x,y\"\ncarl,30,z\nal<i>,25,a&b\n", export("csv", false, true, "age", -1));
    }

    @Test
    public void depthLimitsRowsInEveryFormat() {
        for (int i = 0; i < FORMATS.length; i++) {
            // Descending by age with depth 1 keeps only the 41 row, so no format may contain 30 or
            // 25.
            String out = export(FORMATS[i], false, true, "age", 1);
            assertTrue(FORMATS[i], out.indexOf("41") >= 0);
            assertTrue(FORMATS[i], out.indexOf("30") < 0 && out.indexOf("25") < 0);
        }
    }

    @Test
    public void headersOnlyWhenVerbose() {
        String[] headers = { "name,age,note", "name   age  note", "<ROW name='NAME'>name</ROW>", "<TH>name</TH>" };
        for (int i = 0; i < FORMATS.length; i++) {
            assertTrue(FORMATS[i], export(FORMATS[i], true, false, null, -1).indexOf(headers[i]) >= 0);
            assertTrue(FORMATS[i], export(FORMATS[i], false, false, null, -1).indexOf(headers[i]) < 0);
        }
    }

    @Test
    public void markupIsEscapedInXmlAndHtml() {
        for (int i = 2; i < FORMATS.length; i++) {
            String out = export(FORMATS[i], false, false, null, -1);
            // < and > become &lt; and &gt;, and & becomes &amp;, so no raw <i> tag survives.
            assertTrue(out.indexOf("al&lt;i&gt;") >= 0 && out.indexOf("a&amp;b") >= 0);
            assertTrue(out.indexOf("<i>") < 0);

            StringWriter sw = new StringWriter();
            Exporter e = ExporterFactory.getExporter(table(), new TableRowRenderer(COLS, null),
                new CofOptionsParser(FORMATS[i], true, false, null, -1, "pets"), new MessageWriter(sw));
            e.setTitle("Al's & co");
            e.export();
            // A title set on the exporter is escaped as well, with the apostrophe written as
            // &apos;.
            assertTrue(sw.toString().indexOf("Al&apos;s &amp; co") >= 0);
        }
    }
}

/**
 * A plain bean whose package-level fields PetRenderer reads directly.
 */
class Pet {
    String name; int age;
    Pet(String name, int age) { this.name = name; this.age = age; }
}
