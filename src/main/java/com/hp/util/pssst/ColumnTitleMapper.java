package com.hp.util.pssst;

import java.util.Locale;

/** A class that provides column titles for display */
public interface ColumnTitleMapper
{
    /** Returns the given data as a string as it should be represented
     *  in column headings.  Translation can be achieved by use of
     *  ResourceBundles and the like.
     *  @param colId the ID of the column as used in addColumn.
     *  @param locale   the local to drive localisation.
     *  @return the column title in presentable form 
     */
    public String getColumnTitle( String colId, Locale locale );
}
