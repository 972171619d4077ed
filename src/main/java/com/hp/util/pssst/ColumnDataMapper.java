package com.hp.util.pssst;

import java.util.Locale;

/** A class that maps column data for display and/or sorting */
public interface ColumnDataMapper
{
    /** Returns the given data as it should be represented
     *  in the page display in the correct locale.
     *  @param data   the raw column data, as returned by
     *                {@link PageableTableRow#getDataForColumn}.
     *  @param locale the local to drive localisation.
     *  @return the data in presentable form 
     */
    public Object getLocalisedData( Object data, Locale locale );

    /** Returns the given data as a Comparable for use in sorting.
     *   Simply return the original data if your class doesn't
     *   customize anything.
     *   @param  data   the raw column data.
     *   @param  locale the local to drive localisation.
     *   @return the localisation mapped data
     */
    public Comparable getComparableData( Object data, Locale locale );
}
