package com.hp.util.cof;

import java.util.Enumeration;

/**
 * A wrapper to provide a uniform interface to an underlying enumeration
 * of objects to be exported
 *
 */

public class EnumerationEncapsulator implements DataEncapsulator {

    // PRIVATE FIELDS

    private Enumeration theEnum;
    
    // CONSTRUCTORS

    /**
     * Wraps the given enumeration.
     */

    public EnumerationEncapsulator(Enumeration theEnum) {
        this.theEnum = theEnum;
    }

    // PUBLIC METHODS
    
    /**
     * Returns the next object in the enumeration
     */

    public Object fetchNext() {
        return theEnum.nextElement();
    }

    /**
     * Determines if any more objects are in enumeration
     */
    public boolean hasNext() {
        return theEnum.hasMoreElements();
    }

} // class
