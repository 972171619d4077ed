package com.hp.util.cof;

import java.util.Iterator;

/**
 * Encapsulates an Iterator to provide an Iterator-like interface.
 */
public class IteratorEncapsulator implements DataEncapsulator {

  /**
   * Iterator of the Objects to encapsulate.
   */
  private Iterator it;


  /**
   * Constructor.
   *
   *@param it Iterator of the Objects to encapsulate.
   */
  public IteratorEncapsulator(Iterator it) {
    this.it = it;
  }


  /**
   * Delegates to the iterator, so reading past the end throws what the iterator throws, normally
   * NoSuchElementException.
   */
  public Object fetchNext() {
    return it.next();
  }

  public boolean hasNext() {
    return it.hasNext();
  }
}
