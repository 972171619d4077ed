package com.hp.util.pssst;

import java.util.List;
import java.util.Locale;

/** An interface for a model used to display data in a table with optional
 *  paging and sorting. The PageableTableModel is completely self contained
 *  and maintains a list of columns to display, calculates number of pages
 *  per rows and page size, framework data like current sort order, etc..
 *  <P>
 *  Collation is done by PageableTableRow implementations.  The
 *  implementations are quite straightfoward:  the Comparable implementation
 *  delegates work to the SortKeys, and return the Comparable or Stringified
 *  values for each column in the key.
 */
public interface PageableTableModel
{
    /** @return the Locale used to localise display and sorting for this table */
    public Locale getLocale();

    /** Set the number of rows per page
     *  @param rows the number of rows per page, must be >0.
     */
    public void setPageSize( int rows );

    /** @return the number of rows per page */
    public int getPageSize();

    /** Set the current page number
     *  @param pageNumber the page to select, first page is 1.  This also
     *                    updates the internal concept of row number to the
     *                    first row on the page.  Last page may be short.
     */
    public void setPageNumber( int pageNumber );

    /** @return number of the last page */
    public int getLastPageNumber();

    /** Move forward one page
     *  @return true if cursor moved
     */
    public boolean nextPage();

    /** Move back one page
     *  @return true if cursor moved
     */
    public boolean previousPage();

    /** Adds a column to be displayed in the table
     *  @param id the ID of the column.  The column ID is determined by
     *         your implementation.  The same ID is used to retrieve the
     *         column title, column value, and for sorting.
     *  <P> 
     *  The pairing of ID's and PageableTableRow.getDataForColumn is up to you.
     */
    public void addColumn( String id );

    /** @return the columns used by this table */
    public List getColumns();

    /** @return the ColumnTitleMapper used by this class for columns.
     *  No default.  Implementations should probably retain a reference
     *  to what this method returns after construction.
     */
    public ColumnTitleMapper getColumnTitleMapper();

    /** @return the display name of the given column */
    public String getColumnDisplayString( String id );

    /** Returns the ColumnDataMapper used to map data within the given column.
     *  Default is to return null, override and return non-null to get any
     *  sort of localisation.  The ID here is the same as the one used in
     *  addColumn.
     */
    public ColumnDataMapper getColumnDataMapper( String id );

    /** Test for existance of column ID
     *  @param id the ID of the column 
     *  @return true if the column exists
     */
    public boolean containsColumn( String id );

    /** Sort the table */
    public void sort();

    /** Sets the current sort order for the table */
    public void setSortOrder( SortOrder sortOrder );

    /** @return the current sort order for the table */
    public SortOrder getSortOrder();

    /** Return the current page as XML */
    public String toXmlString();

    /** update the rows array in preperation for a sort.  Example
     *  implementation:<PRE>
     *  int nRows = numThingsICareAbout();
     *  rows = new PageableTableRow [nRows];
     *  int i = 0;
     *  for ( Iterator it = myThings.iterator(); it.hasNext(); )
     *      rows[i++] = new MyThingyRow( it.next(), this );
     *  </PRE>
     */
    public void updateRows();
}
