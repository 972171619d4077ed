package com.hp.util.pssst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Abstract implementation of PageableTableModel, this class implements most
 *  methods in the interface and simply dictates several methods that must be
 *  implemented by subclasses.
 */
public abstract class AbstractPageableTableModel
    implements PageableTableModel
{
    /** The Locale that drives localisation */
    protected Locale              locale;

    /** The rows in the table, virtual rows */
    protected PageableTableRow[]  rows;

    /** Columns used by this table */
    protected List                columns = new ArrayList();

    /** The number of rows per page, must be >0 */
    protected int                 pageSize;

    /** The current page number */
    protected int                 pageNumber = 1;

    /** The current row number */
    protected int                 rowNumber = 1;

    /** The current sort order */
    protected SortOrder           sortOrder;

    /** XML tag ID */
    public static final String    ROOT_TAG    = "tablePage";

    /** XML tag ID */
    public static final String    COLUMNS_TAG = "columns";

    /** XML tag ID */
    public static final String    ROWS_TAG    = "rows";



    /** Constructor
     *  @param pageSize the number of rows per page, must be >0.
     *  @param locale   the locale object to drive localisation with
     */
    public AbstractPageableTableModel( int pageSize, Locale locale )
    {
        // The page size is checked first, so a bad size throws before any subclass hook runs.
        setPageSize( pageSize );
        this.locale = locale;
        // createColumns must add at least one column before setDefaultSort runs, because the
        // default sort reads columns.get(0).
        createColumns();        // key cols are mapped here...
        setDefaultSort();       // sort is based on columns...
    }

    /** @return the Locale used to localise display and sorting for this table */
    public Locale getLocale() { return locale; }

    /** Set the number of rows per page.  The current page becomes the one
     *  that holds the first row shown so far.
     *  @param pageSize the number of rows per page, must be >0.
     */
    public void setPageSize( int pageSize )
    {
        // Zero would divide by zero in getLastPageNumber, so anything below 1 is rejected and the
        // old size is kept.
        if ( pageSize < 1 )
            throw new IllegalArgumentException( "Bad Page Size: "+pageSize );
        this.pageSize = pageSize;
        pageNumber = ( rowNumber - 1 ) / pageSize + 1;
        reconcileRowNumber();
    }

    /** @return the number of rows per page */
    public int getPageSize() { return pageSize; }

    /** @return true if state prohibits cursoring */
    private boolean badCursorParams()
    {
        // Row numbers are 1-based, so a valid cursor lies in 1..rows.length of a non-empty array.
        return
            rows == null ||
            rows.length == 0 ||
            pageSize < 1 ||
            rowNumber < 1 || rowNumber > rows.length;
    }

    /** Set the current page number
     *  @param pageNumber the page to select, first page is 1.  This also
     *                    updates the internal concept of row number to the
     *                    first row on the page.  Last page may be short.
     */
    public void setPageNumber( int pageNumber )
    {
        if ( badCursorParams() )
            throw new ArrayIndexOutOfBoundsException();
        int lastPg = getLastPageNumber();
        // Page 0 and pages past the last both throw. With 25 rows and 10 per page the valid pages
        // are 1 to 3.
        if ( pageNumber < 1 || pageNumber > lastPg )
            throw new ArrayIndexOutOfBoundsException();
        this.pageNumber = pageNumber;
        // The row cursor is moved only after the page number has been accepted.
        reconcileRowNumber();
    }

    /** Adjust the internal concept of row number to point to the first
     *  row on the selected page
     */
    protected void reconcileRowNumber()
    {
        // Maps a page to its first 1-based row: page 3 with 10 rows per page starts at row 21.
        rowNumber = (pageNumber - 1) * pageSize + 1;
    }

    /** @return number of the last page */
    public int getLastPageNumber()
    {
        int result;
        int nRows = rows == null ? 0 : rows.length ;
        // Ceiling division so a short last page still counts: 25 rows at 10 per page gives (25 +
        // 9) / 10 = 3. No rows gives 0.
        result = ( nRows + pageSize - 1 ) / pageSize;
        return result;
    }

    /** Move forward one page
     *  @return true if cursor moved
     */
    public boolean nextPage() 
    {
        boolean moved = false;
        // On the last page, or with no rows at all, nothing moves and false is returned.
        if ( pageNumber < getLastPageNumber() )
        {
            setPageNumber( pageNumber + 1 );
            moved = true;
        }
        return moved;
    }

    /** Move back one page
     *  @return true if cursor moved
     */
    public boolean previousPage()
    {
        boolean moved = false;
        // Page 1 is the floor; there is no wrap to the last page.
        if ( pageNumber > 1 )
        {
            setPageNumber( pageNumber - 1 );
            moved = true;
        }
        return moved;
    }

    /** update the rows array in preperation for a sort.
     *  Example implementation:<PRE>
    *  int nRows = numThingsICareAbout();
    *  rows = new PageableTableRow [nRows];
    *  int i = 0;
    *  for ( Iterator it = myThings.iterator(); it.hasNext(); )
    *      rows[i++] = new MyThingyRow( it.next(), this );
    *  </PRE>
     */
    public abstract void updateRows();

    /** @return the "last row" index within this table */
    public int getLastRowIndex()
    {
        return rows == null ? 0 : rows.length ;
    }

    /** @return the current page as XML */
    protected String getRowsAsXml()
    {
        StringBuffer sb = new StringBuffer("<").append(ROWS_TAG).append(">");
        if ( rows != null && rows.length > 0 )
        {
            // Emits at most one page, starting at rowNumber. The loop also stops at the end of the
            // array, so the last page may be short, e.g. rows 21 to 25 of 25.
            int n = pageSize;
            // row numbers are 1-based
            for ( int i = rowNumber; i <= rows.length && n > 0; i++, n-- )
            {
                // rows is 0-based while row numbers are 1-based. The XML index is the absolute row
                // number, not the position on the page.
                PageableTableRow row = rows[i-1];
                String xml = row.toXmlString(i);
                sb.append( xml );
            }
        }
        sb.append("</").append(ROWS_TAG).append(">");
        return sb.toString();
    }

    /** Creates columns for the table.
     *  Example implementation:<PRE>
     *  addColumn( "firstName" );
     *  addColumn( "lastName" );
     *  addColumn( "age" );
     *  addColumn( "hairColor" );
     *  addColumn( "eyeColor" );
     *  </PRE>
     *  Use {@link #addColumn} to add columns.
     */
    protected abstract void createColumns();

    /** Adds a column to the table, using the data mapper returned by
     *  {@link #getColumnDataMapper} for the given ID.
     *  @param colId the ID of the column.
     */
    public void addColumn( String colId )
    {
        columns.add( new PageableTableColumn
        (
            colId,
            getColumnDataMapper( colId ),
            this
        ) );
    }

    /** @return the columns used by this table */
    public List getColumns()
    {
        // Returns a copy, so callers can change the list without altering the table's columns; the
        // column objects themselves are shared.
        return new ArrayList( columns );
    }

    /** Returns the ColumnDataMapper used to map data within the given column.
     *  Default is to return null, override and return non-null for
     *  maximum goodness.
     *  @param id the column ID.  You must have added this ID using
     *         {@link #addColumn}, otherwise, don't ask about this ID.
     */
    public ColumnDataMapper getColumnDataMapper( String id )
    {
        return null;
    }

    /** @return the ColumnTitleMapper used by this class for columns.
     *  No default.  Implementations should probably retain a reference
     *  to what this method returns after construction.
     */
    public abstract ColumnTitleMapper getColumnTitleMapper();

    /** Test for existance of column ID
     *  @param id the ID of the column 
     *  @return true if the column exists
     */
    public boolean containsColumn( String id )
    {
        boolean result = false;
        // A null ID never matches and yields false.
        if ( id != null )
        {
            for ( Iterator it = columns.iterator(); it.hasNext(); )
                if ( id.equals( ((PageableTableColumn)it.next()).getId() ) )
                {
                    result = true;
                    break;
                }
        }
        return result;
    }

    /** @return the display name of the given column */
    public String getColumnDisplayString( String id )
    {
        // getColumnTitleMapper must return non-null, as it is called on every lookup.
        return getColumnTitleMapper().getColumnTitle( id, locale );
    }

    /** @return the columns as XML */
    protected String getColumnsAsXml()
    {
        StringBuffer sb = new StringBuffer("<").append(COLUMNS_TAG).append(">");
        for ( Iterator it = columns.iterator(); it.hasNext(); )
        {
            PageableTableColumn column = (PageableTableColumn) it.next();
            sb.append( column.toXmlString() );
        }
        sb.append("</").append(COLUMNS_TAG).append(">");
        return sb.toString();
    }

    /** sorts columns[0] ascending */
    protected void setDefaultSort()
    {
        sortOrder = new SortOrder();
        // The key takes column 0's ID, so the table first sorts by its first column, ascending.
        sortOrder.addKey( (PageableTableColumn) columns.get(0), true );
    }

    /** Sort the table */
    public void sort()
    {
        // With no keys every row would compare equal, and fewer than two rows need no sorting.
        // Arrays.sort on objects is stable, so rows equal on all keys keep their updateRows order.
        // The page number and row cursor are left as they were.
        if ( sortOrder != null && sortOrder.size() > 0 )
            if ( rows != null && rows.length > 1 )
                Arrays.sort( rows );
    }

    /** Sets the current sort order for the table
     *  @param sortOrder the sort order -- outta be self explanatory.
     *                   requires sorting before changes show up.
     */
    public void setSortOrder( SortOrder sortOrder )
    {
        this.sortOrder = sortOrder;
    }

    /** @return the current sort order for the table */
    public SortOrder getSortOrder() { return sortOrder; }

    /** @return the entire display state as XML */
    public String toXmlString()
    {
        // Child order is parameters, columns, the current page of rows, then the sort order.
        StringBuffer sb = new StringBuffer("<").append(ROOT_TAG).append(">");
        sb.append( getParamsAsXml() );
        sb.append( getColumnsAsXml() );
        sb.append( getRowsAsXml() );
        // Unlike sort, this needs a non-null sort order.
        sb.append( sortOrder.toXmlString() );
        sb.append("</").append(ROOT_TAG).append(">");
        return sb.toString();
    }

    /** @return XML string with any additional parameters, XML continues at
     *          the same level as &lt;columns>.  Default implementation
     *          returns an empty String.
     */
    protected String getParamsAsXml() { return ""; }
}
