package com.hp.util.pssst;

/** Represents a single sort "key", or component of a SortOrder object.
 *  <BR>
 *  The &lt;sortKey> element looks like this:<PRE>
 *  &lt;sortKey column="columnID" ascending="false"/></PRE>
 */
public final class SortKey
{
    /** The column ID */
    private String  columnId;

    /** Whether or not sort is ascending, descending if false
     */
    private boolean ascending;

    /** XML element tag */
    public static final String  XML_TAG         = "sortKey";

    /** XML attribute ID */
    public static final String  XML_ATT_COLUMN   = "column";

    /** XML attribute ID */
    public static final String  XML_ATT_ASCEND   = "ascending";

    /** Constructs a SortKey
     *  @param  column    column for sorting
     *  @param  ascending true if column sort is ascending, descending
     *                    otherwise
     */
    public SortKey( PageableTableColumn column, boolean ascending )
    {
        // Only the column's ID is kept, not the column itself.
        this ( column.getId(), ascending );
    }

    /** Constructs a SortKey
     *  @param  columnId  the ID of the column for sorting
     *  @param  ascending true if column sort is ascending, descending
     *                    otherwise
     */
    public SortKey( String columnId, boolean ascending )
    {
        // No check is made here; SortOrder.addKey rejects a null ID.
        this.columnId = columnId;
        this.ascending = ascending;
    }

    /** @return an XML representation of this object */
    public String toXmlString() {
        StringBuffer sb;
        sb = new StringBuffer("<").append(XML_TAG);
        sb.append(" ").append(XML_ATT_COLUMN).append("=\"");
        // The column ID is escaped because it sits in a quoted attribute.
        sb.append(escapeXml(columnId)).append("\" ");
        sb.append(XML_ATT_ASCEND).append("=\"");
        // Written as the literal true or false.
        sb.append(ascending).append("\"/>");
        return sb.toString();
    }

    /** @return the String form of value with XML special characters escaped */
    private static String escapeXml( Object value )
    {
        // A null value becomes the text "null".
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

    /** @return the ID of this key */
    public String getId() {
        return columnId;
    }

    /** @return true if sort is ascending, descending otherwise */
    public boolean isAscending() {
        return ascending;
    }
}
