package com.hp.util.pssst;

/** Defines a column within a PageableTableModel.
 *  The &lt;column> element looks like this:<PRE>
 *  &lt;column id="columnID" displayAs="foo"/></PRE>
 */
public final class PageableTableColumn
{
    /** The table with which this column is associated */
    private PageableTableModel  table;

    /** The column ID */
    private String              id;

    /** The mapper for the column */
    private ColumnDataMapper    mapper;

    /** XML element tag */
    public static final String  XML_TAG         = "column";

    /** XML attribute ID */
    public static final String  XML_ATT_ID      = "id";

    /** XML attribute ID */
    public static final String  XML_ATT_DISPLAY_AS  = "displayAs";

    /** Constructs a PageableTableColumn
     *  @param id     the ID of the column
     *  @param mapper the ColumnDataMapper to use if any, or null
     *  @param table  the table to associate with the column
     */
    public PageableTableColumn(
        String              id,
        ColumnDataMapper    mapper,
        PageableTableModel  table
    )
    {
        if ( !validateId( id ) )
            throw new IllegalArgumentException( "invalid id: "+id );
        this.id = id;
        // mapper may be null, and rows then emit the raw data unmapped.
        this.mapper = mapper;
        this.table = table;
    }

    /** @return true if id is valid
     *  @param id the ID to validate
     */
    public static boolean validateId( String id )
    {
        return true;
    }

    /** @return the ID of this column */
    public String getId() { return id; }

    /** @return the data mapper in use, or null */
    public ColumnDataMapper getMapper() { return mapper; }

    /** @return XML representation of this column */
    public String toXmlString() {
        StringBuffer sb;
        sb = new StringBuffer("<").append(XML_TAG);
        // Both attribute values sit inside double quotes, so they are escaped: a column titled a"b
        // is written as a&quot;b.
        sb.append(" ").append(XML_ATT_ID).append("=\"").append(escapeXml(id)).append("\" ");
        sb.append(XML_ATT_DISPLAY_AS).append("=\"");
        // The display name is fetched from the table on every call, so it follows the table's
        // current locale and title mapper.
        sb.append( escapeXml( table.getColumnDisplayString( id ) ) ).append("\"/>");
        return sb.toString();
    }

    /** @return the String form of value with XML special characters escaped */
    private static String escapeXml( Object value )
    {
        // A null value is written as the text "null".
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
}
