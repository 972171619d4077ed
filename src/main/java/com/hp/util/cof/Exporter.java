package com.hp.util.cof;

import com.hp.util.io.MessageWriter;

import java.io.IOException;

/**
 * This is the master class that defines the method of exporting data.  Specific sublcasses exist for
 * special output formats.
 *
 */

public abstract class Exporter {

    // PUBLIC FIELDS

    /**
     * Separator constant
     */
    public final static char COMMA = ',';

    /**
     * Separator constant
     */
    public final static char TAB = '\t';

    /**
     * Separator constant
     */
    public final static char SPACE = ' ';

    /**
     * Separator constant
     */
    public final static char DASH = '-';

    /**
     * Quote constant
     */
    public final static char QUOTE = '"';


    /**
     * Empty string constant
     */
    public final static String EMPTY_STRING = "";

    /**
     * Enum for sort order.
     */

    public final static int ASCENDING = 10;

    /**
     * Enum for sort order.
     */

    public final static int DESCENDING = 11;

    // PROTECTED FIELDS

    /**
     * Packaging of the data in an easily walkable structure
     */
    protected DataEncapsulator data;

    /**
     * How to map the data to nicely printable strings according to field
     */

    protected Renderable renderer;

    /**
     * Where the data gets written
     */
    protected MessageWriter writer;


    /**
     * How much of the iterator to walk, potentially
     */
    protected int depth = Integer.MAX_VALUE;

    /**
     * Whether to print column headers in export
     */
    protected boolean verbose;

    /**
     * Whether to print html header and html, title and body tags.
     */
    protected boolean writeHeader = true;

    /**
     * Whether to print closing html tag.
     */
    protected boolean writeFooter = true;

    /**
     * Sort key
     */

    protected String sortfield;

    /**
     * Ascending/descending
     */

    protected int sortorder;

    /**
     * Non-numeric way of encoding a 'is sort ascending' boolean
     */

    protected boolean ascending;

    /**
     * Top of output
     */
    protected String root = null;

    /**
     * Have <title>, <h3> begin with given title
     */
    protected String title = null;
    
    /**
     * Link to webpage stylesheet reference
     */
    protected String cssLink = EMPTY_STRING;

    // CONSTRUCTORS

    protected Exporter(DataEncapsulator data, Renderable renderer, MessageWriter writer) {
        this.data = data;
        this.renderer = renderer;
        this.writer = writer;
    }

    // PUBLIC METHODS


    public void export(boolean writeHeader, boolean writeFooter) {
        
        
        // Control output of header and footer.
        this.writeHeader = writeHeader;
        this.writeFooter = writeFooter;

        export();
    }


    /**
     * What the consumer should use to export altogether
     */
    public void export() {
        // in case the consumer was sloppy
        if (writer == null) 
            throw new NullPointerException("Null output stream");
    
        // automatically sort first if the data is sortable
        if (Sortable.class.isInstance(data))
            ((Sortable)data).sort(getSortField(),isAscending());
        
        try {
            doExport();
            flush();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * The actual work, supplied by subclasses
     */
    protected abstract void doExport() throws IOException;

    /**
     *   Get format of concrete class.
     */
    public abstract String getOutputFormat();


    /**
     *   Set options from command-line
     */
    public void setOptions(CofOptionsParser options) {
        verbose = options.isVerbose();
        sortfield = options.getSortField();
        sortorder = options.getSortOrder();
        ascending = options.isAscending();
        depth = options.getDepth();
        root = options.getCommandName();
    }


    /**
     *   Set output
     */
    public void setWriter(MessageWriter writer) {
        if(writer != null) 
            this.writer = writer;
    }

    /**
     *    Should output be verbose?
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isVerbose() {
        return verbose;
    }
    
    /**
     *    Get depth of output.
     */
    public int getDepth() {
        return depth;
    }
    
    /**
     * Changes the depth, or max number of records 
     * to be exported.
     */
    
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     *    Get name of field by which to sort
     */
    public String getSortField() {
        return sortfield;
    }

    /**
     *    Get order by which to sort.
     */
    public int getSortOrder() {
        return sortorder;
    }

    /**
     *   Are we ascending?
     */
    public boolean isAscending() {
        return ascending;
    }

    /**
     *    Set ascending. We like to choose.
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = ((title != null) ? title : EMPTY_STRING);
    }

    public void setCSSLink(String cssLink) {
        this.cssLink = (cssLink != null) ? cssLink : EMPTY_STRING;
    }

    protected String getCSSLink() {
        return this.cssLink;
    }
    

    // PROTECTED METHODS

    protected void writeln(String s) throws IOException {
        write(s);
        writer.println();
    }

    protected void writeln(String s, int numSpacesIndent) 
        throws IOException {
        write(indentString(s,numSpacesIndent));
        writer.println();
    }



    protected void write(String s, int numSpacesIndent) 
        throws IOException {
        write(indentString(s,numSpacesIndent));
    }

    protected void write(String s) throws IOException {
        writer.print(s==null?EMPTY_STRING:s);
    }


    protected void write(char c) throws IOException {
        writer.print(c);
    }

    protected void flush() throws IOException {
        writer.flush();
    }

    protected void close() throws IOException {
        writer.close();
    }

    protected String indentString(String s, int numSpaces) {
        s = ((s == null ? EMPTY_STRING : s));
        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < numSpaces; i++) {
            sb.insert(0,SPACE);
        }
        return sb.toString();
    }

    protected String replaceMarkupChars(String text) {
        if (text == null) return null;
        StringBuffer sb = new StringBuffer(text);
        String repStr = null;
        
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == '&') repStr = "&amp;";
            else if (sb.charAt(i) == '<') repStr = "&lt;";
            else if (sb.charAt(i) == '>') repStr = "&gt;";
            else if (sb.charAt(i) == '"') repStr = "&quot;";
            else if (sb.charAt(i) == '\'') repStr = "&apos;";
            if (repStr != null) {
                sb.replace(i,i+1,repStr);
                repStr = null;
            }
        }
        return sb.toString();
    }


}
