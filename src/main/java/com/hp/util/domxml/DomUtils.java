package com.hp.util.domxml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * DOM-XML Utilities.
 * 
 */
public class DomUtils {
	/**
	 * Given a collection of DOMables, produce a collection of the same number of 
	 * elements from their subtree representations 
	 * (obtained through the <code>toElementSubtree</code> method.
	 * This collection is provided as a collection of XML DOM Elements.
	 * 
	 * @param c the collection of DOMables
	 * @return a collection of XML elements
	 */
	public static Collection toElementCollection(Collection c) {
		// The result keeps the source's iteration order and size. An element that is not a DOMable
		// throws ClassCastException, and a null element throws NullPointerException.
		List elements = new ArrayList();
		
		Iterator it = c.iterator();
		while (it.hasNext()) {
			DOMable d = (DOMable)it.next();
			elements.add(d.toElementSubtree());
		}
		
		return elements;
	}
}
