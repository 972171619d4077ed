package com.hp.util.pssst;

import java.util.Iterator;

/** The base class for rows used in PageableTableModel.
 *  Classes derived from here are expected to implement data retrieval
 *  for the columns of the table.  Comparison is done column by column
 *  following the table's sort order.
 *  <P>
 *  In XML, each column value is converted to a String and wrapped in
 *  tags named after the column ID.
 */
public abstract class PageableTableRow implements Comparable
{
    /** The table with which this row is associated */
    private PageableTableModel  table;

    /** XML element tag */
    public static final String  XML_TAG         = "row";

    /** XML attribute ID */
    public static final String  XML_ATT_INDEX    = "index";

    /** Constructs a PageableTableRow
     *  @param table the table to associate PageableTableRow with
     */
    public PageableTableRow( PageableTableModel table ) { this.table = table; }

    /** Throws an error if the given column is not configured.
     *  Not called anywhere in this class, just something you might want to
     *  do in certain types of implementations of this class.
     *  @param id the column ID
     *  @throws IllegalArgumentException in the event that id is not in the table
     */
    protected void validateColumn( String id )
    throws IllegalArgumentException
    {
        // A null id is reported as missing, since containsColumn returns false for null.
        if ( !table.containsColumn( id ) )
            throw new IllegalArgumentException( "No such column: "+id );
    }

    /** Returns the data of this row for the given column.  The data is
     *  used both for display and for sorting, through the column's mapper
     *  if the table gives one; values that are Comparable are compared
     *  directly, others by their String form.
     *  @param id the ID of the column to return
     *  @return the data for the column
     */
    public abstract Object getDataForColumn( String id );

    /** Returns this row as XML */
    public String toXmlString( int index ) {
        StringBuffer sb;
        sb = new StringBuffer("<").append(XML_TAG);
        sb.append(" ").append(XML_ATT_INDEX).append("=\"");
        sb.append(index).append("\">");
        sb.append( getPayloadXml() );
        sb.append("</").append(XML_TAG).append(">");
        return sb.toString();
    }

    /** @return the XML for the data contained within this <row> element */
    protected String getPayloadXml()
    {
        StringBuffer result = new StringBuffer();
        // Columns are emitted in the table's column order, each as an element named by its ID, so
        // IDs must be valid XML element names.
        for ( Iterator it = table.getColumns().iterator(); it.hasNext(); )
        {
            PageableTableColumn col = (PageableTableColumn) it.next();
            String id = col.getId();
            Object data = getDataForColumn( id );
            ColumnDataMapper ctm = col.getMapper();
            // Without a mapper the raw value is written. Either way it passes through
            // String.valueOf, so null becomes "null".
            if ( ctm != null )
                data = ctm.getLocalisedData( data, table.getLocale() );
            result.append("<").append(id).append(">");
            result.append(escapeXml(data));
            result.append("</").append(id).append(">");
        }
        return result.toString();
    }

    /** @return the String form of value with XML special characters escaped */
    private static String escapeXml( Object value )
    {
        String s = String.valueOf( value );
        StringBuffer sb = new StringBuffer( s.length() );
        for ( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            switch ( c )
            {
                case '&':  sb.append( "&amp;" );  break;
                case '<':  sb.append( "&lt;" );   break;
                case '>':  sb.append( "&gt;" );   break;
                case '"':  sb.append( "&quot;" ); break;
                case '\'': sb.append( "&apos;" ); break;
                default:   sb.append( c );
            }
        }
        return sb.toString();
    }

    /** Implements java.util.Comparable by testing values for each key. */
    public int compareTo( Object o )
    {
        if ( o == null )
            throw new NullPointerException();
        // Only rows can be compared; any other type throws ClassCastException.
        PageableTableRow otherRow = (PageableTableRow)o;
        int result = 0;
        // Keys are applied in sort-order sequence and the loop stops at the first one that
        // differs, so later keys only break ties.
        for ( Iterator ki = table.getSortOrder().iterator();
                result == 0 && ki.hasNext(); )
        {
            SortKey key = (SortKey) ki.next();
            String id = key.getId();
            Object thisCell = getDataForColumn( id );
            Object thatCell = otherRow.getDataForColumn( id );
            // Where the table maps the column's data, the mapper's sort keys are compared.
            ColumnDataMapper mapper = table.getColumnDataMapper( id );
            if ( mapper != null )
            {
                thisCell = mapper.getComparableData( thisCell, table.getLocale() );
                thatCell = mapper.getComparableData( thatCell, table.getLocale() );
            }
            // Cells compare natively only when both are Comparable. Otherwise both fall back to
            // their String form, where "10" sorts before "9". Neither cell may be null here.
            if ( Comparable.class.isInstance( thisCell ) && 
                 Comparable.class.isInstance( thatCell )     )
                result = ((Comparable)thisCell).compareTo( thatCell );
            else
                result = thisCell.toString().compareTo( thatCell.toString() );
            // Descending keys just flip the sign, so ties stay ties.
            if ( !key.isAscending() )
                result = -1 * result;
        }
        return result;
    }
}
