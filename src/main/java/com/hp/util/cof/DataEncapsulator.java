package com.hp.util.cof;

/**
 * Minimal interface for iteration through data for export 
 *
 */

public interface DataEncapsulator {

    /**
     * Determines whether the underlying dataset has elements remaining
     */
    public boolean hasNext();


    /**
     * Returns next element in dataset
     */
    public Object fetchNext();
}
