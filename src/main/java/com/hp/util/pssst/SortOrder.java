package com.hp.util.pssst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A sort order for a PageableTableModel
 *  <P>
 *  This object looks like this:<PRE>
 *  &lt;sortOrder>
 *    &lt;sortKey column="A" ascending="false"/>
 *    &lt;sortKey column="B" ascending="false"/>
 *  &lt;/sortOrder></PRE>
 */
public final class  SortOrder
{
    /** The list of keys */
    private List keys;

    /** XML element tag */
    public static final String  XML_TAG         = "sortOrder";

    /** Constructs a new SortOrder */
    public SortOrder()
    {
        // keys is never null after construction.
        clear();
    }

    /** Removes all keys from this SortOrder */
    public void clear()
    {
        // Replaces the list rather than emptying it, so an iterator taken earlier keeps walking
        // the old keys.
        keys = new ArrayList();
    }

    /** Test for existence of column ID in SortOrder
     *  @param id the ID of the column 
     *  @return true if the column exists in this key
     */
    public boolean containsKey( String id )
    {
        boolean result = false;
        // A null ID never matches and yields false.
        if ( keys != null && id != null )
        {
            for ( Iterator it = keys.iterator(); it.hasNext(); )
                if ( id.equals( ((SortKey)it.next()).getId() ) )
                {
                    result = true;
                    break;
                }
        }
        return result;
    }

    /** Add a single sort column to the key
     *  @param  key the sort key, cannot be null
     *  @throws IllegalArgumentException if key is incomplete
     */
    public void addKey( SortKey key )
    throws IllegalArgumentException
    {
        if ( key == null )
            throw new IllegalArgumentException( "sort key cannot be null" );
        if ( key.getId() == null )
            throw new IllegalArgumentException( "key ID cannot be null" );
        // Each column may appear at most once. A second key for the same column throws even if its
        // direction differs.
        if ( containsKey( key.getId() ) )
            throw new IllegalArgumentException( "duplicate key" );
        // Keys are appended, so insertion order is sort priority: the first key decides and later
        // ones break ties.
        keys.add( key );
    }

    /** List given column as part of sort.  Keys are appended to the list.
     *  @param  columnId  the ID of the column to sort by
     *  @param  ascending true if column sort is ascending, descending
     *                    otherwise
     */
    public void addKey( String columnId, boolean ascending )
    throws IllegalArgumentException
    {
        addKey( new SortKey( columnId, ascending ) );
    }

    /**
     * @see #addKey(String,boolean)
     */
    public void addKey( PageableTableColumn col, boolean ascending )
    throws IllegalArgumentException
    {
        // col must be non-null; only its ID is kept.
        addKey( new SortKey( col.getId(), ascending ) );
    }

    /** @return an iterator of all SortKey objects in the key */
    public Iterator iterator() { return keys.iterator(); }

    /** @return the number of keys in this object */
    public int size() { return keys.size(); }

    /** @return an XML representation of this object */
    public String toXmlString()
    {
        StringBuffer sb = new StringBuffer("<").append(XML_TAG).append(">");
        // Keys are written in priority order, matching the order compareTo applies them.
        for ( Iterator it = iterator(); it.hasNext(); )
            sb.append( ((SortKey) it.next()).toXmlString() );
        sb.append("</").append(XML_TAG).append(">");
        return sb.toString();
    }
}
