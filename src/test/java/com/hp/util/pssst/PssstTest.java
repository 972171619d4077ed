/*
 * Tests the pssst pageable table. PeopleModel builds one PersonRow per entry of the data array and
 * maps column ids to titles and to display or sort values. PageableTableBean renders the model's
 * current page as XML. Each test hands the model to a bean through setTableModel before it sorts
 * or pages. The tests cover sorting by a multi-key SortOrder, page navigation limits, page-size
 * changes made through the bean, and the XML error text for a bad size.
 */
package com.hp.util.pssst;

import static org.junit.Assert.*;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class PssstTest {

    /**
     * Ties on age (30 and 25) and on city let the multi-key test show later keys breaking ties;
     * A&B checks XML escaping.
     */
    static final Object[][] PEOPLE = {
        { "bob", new Integer(30), "Oslo" }, { "amy", new Integer(30), "Bergen" }, { "cat", new Integer(25), "Oslo" },
        { "dan", new Integer(41), "A&B" }, { "eve", new Integer(25), "Bergen" } };

    /** A caller's row: one Object[] of name, age, city. */
    static class PersonRow extends PageableTableRow {
        Object[] data;
        PersonRow(PageableTableModel table, Object[] data) { super(table); this.data = data; }
        public Object getDataForColumn(String id) {
            // Any id other than name or age reads the third element, the city.
            return data["name".equals(id) ? 0 : "age".equals(id) ? 1 : 2];
        }
    }

    /** A caller's model: titles are upper-cased IDs, ages shown with a unit. */
    static class PeopleModel extends AbstractPageableTableModel {
        Object[][] people;
        PeopleModel(int pageSize, Object[][] people) { super(pageSize, Locale.US); this.people = people; }
        /**
         * The order of the addColumn calls is the order of the column elements in the XML.
         */
        protected void createColumns() { addColumn("name"); addColumn("age"); addColumn("city"); }
        public void updateRows() {
            // Fills the base class's rows field, one PersonRow per person, each pointing back at
            // this model.
            rows = new PageableTableRow[people.length];
            for (int i = 0; i < people.length; i++) rows[i] = new PersonRow(this, people[i]);
        }
        public ColumnTitleMapper getColumnTitleMapper() {
            return new ColumnTitleMapper() {
                public String getColumnTitle(String id, Locale l) { return id.toUpperCase(l); }
            };
        }
        public ColumnDataMapper getColumnDataMapper(String id) {
            // name has no mapper, so its raw value is both shown and compared. Age is shown with '
            // y' appended but compared as its Integer, and city is shown as is but compared in
            // lower case.
            return "name".equals(id) ? null : new ColumnDataMapper() {
                public Object getLocalisedData(Object data, Locale l) { return "age".equals(id) ? data + " y" : data; }
                public Comparable getComparableData(Object data, Locale l) {
                    return "age".equals(id) ? (Comparable) data : data.toString().toLowerCase(l);
                }
            };
        }
    }

    static String names(String xml) {
        StringBuffer sb = new StringBuffer();
        // Collects the name elements in order, so tests can compare a page's contents as one short
        // text.
        for (Matcher m = Pattern.compile("<name>(\\w+)</name>").matcher(xml); m.find();) sb.append(m.group(1)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void beanFerriesXmlOfTheSortedFirstPage() {
        PeopleModel model = new PeopleModel(2, PEOPLE);
        PageableTableBean bean = new PageableTableBean();
        bean.setTableModel(model);
        model.sort();
        // With no sort order set, sort goes by the first column ascending, as the sortOrder
        // element shows. At page size 2 the first page holds amy and bob, indexed from 1.
        assertEquals("<tablePage><columns><column id=\"name\" displayAs=\"NAME\"/><column id=\"age\" displayAs=\"AGE\"/>"
            + "<column id=\"city\" displayAs=\"CITY\"/></columns><rows>"
            + "<row index=\"1\"><name>amy</name><age>30 y</age><city>Bergen</city></row>"
            + "<row index=\"2\"><name>bob</name><age>30 y</age><city>Oslo</city></row></rows>"
            + "<sortOrder><sortKey column=\"name\" ascending=\"true\"/></sortOrder></tablePage>", bean.getPageableTableXml());
    }

    @Test
    public void pagingBoundsAndErrorXml() {
        PeopleModel model = new PeopleModel(2, PEOPLE);
        PageableTableBean bean = new PageableTableBean();
        bean.setTableModel(model);
        model.sort();
        // Five rows at two per page make three pages, of 2, 2 and 1 rows.
        assertEquals(3, model.getLastPageNumber());
        assertFalse(model.previousPage());
        assertTrue(model.nextPage());
        assertEquals("cat dan", names(model.toXmlString()));
        assertTrue(model.nextPage());
        assertEquals("eve", names(model.toXmlString()));
        // Row indices run across the whole table, so eve on page 3 is row 5.
        assertTrue(model.toXmlString().indexOf("<row index=\"5\">") >= 0);
        assertFalse(model.nextPage());
        assertTrue(model.previousPage());
        assertEquals("cat dan", names(model.toXmlString()));
        // Page numbers run from 1 to the last page; 0 and 4 throw ArrayIndexOutOfBoundsException.
        int[] bad = { 0, 4 };
        for (int i = 0; i < bad.length; i++)
            try { model.setPageNumber(bad[i]); fail(); } catch (ArrayIndexOutOfBoundsException expected) { }

        bean.setPageSize(0);
        // A size of 0 yields one error element and is not kept: the next call shows page 2 at the
        // old size.
        assertEquals("<error>Bad Page Size: 0</error>", bean.getPageableTableXml());
        assertEquals("cat dan", names(bean.getPageableTableXml()));
        // a new size shows the page that holds the first row shown so far
        bean.setPageSize(4);
        // cat, row 3, was first on page 2 at size 2; at size 4 it falls on page 1, rows 1 to 4, so
        // there is no previous page.
        assertEquals("amy bob cat dan", names(bean.getPageableTableXml()));
        assertFalse(model.previousPage());

        // A model with no rows is rejected when it is handed to the bean.
        try { new PageableTableBean().setTableModel(new PeopleModel(2, new Object[0][])); fail(); }
        catch (ArrayIndexOutOfBoundsException expected) { }
    }

    @Test
    public void rowsFollowEveryKeyOfTheSortOrder() {
        PeopleModel model = new PeopleModel(5, PEOPLE);
        new PageableTableBean().setTableModel(model);
        SortOrder order = new SortOrder();
        // Age descending, then city and name ascending: dan (41) first; amy and bob (30) split
        // Bergen before Oslo; eve and cat (25) split the same way.
        order.addKey("age", false);
        order.addKey("city", true);
        order.addKey("name", true);
        model.setSortOrder(order);
        model.sort();
        String xml = model.toXmlString();
        assertEquals("dan amy bob eve cat", names(xml));
        assertTrue(xml.indexOf("<city>A&amp;B</city>") >= 0);
        assertTrue(xml.endsWith("<sortOrder><sortKey column=\"age\" ascending=\"false\"/>"
            + "<sortKey column=\"city\" ascending=\"true\"/><sortKey column=\"name\" ascending=\"true\"/></sortOrder></tablePage>"));
        // A column may appear in a sort order only once, so adding age again throws.
        try { order.addKey("age", true); fail(); } catch (IllegalArgumentException expected) { }
        // the city mapper's sort key is the city in lower case
        model = new PeopleModel(5, new Object[][] { { "x", 1, "Oslo" }, { "y", 1, "bergen" }, { "z", 1, "Tromso" } });
        new PageableTableBean().setTableModel(model);
        order = new SortOrder();
        order.addKey("city", true);
        model.setSortOrder(order);
        model.sort();
        // Compared raw, the capitals would sort before bergen and give x z y; the mapper's lower
        // case puts bergen first.
        assertEquals("y x z", names(model.toXmlString()));
    }
}
