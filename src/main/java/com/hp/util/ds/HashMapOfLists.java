package com.hp.util.ds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HashMapOfLists extends HashMapOfCollections implements Serializable {

	/**
	 * Get a List of elements associated with a particular key.
	 * 
	 * @param k
	 * @return a List
	 */
	public List getList(Object k) {
		// For an absent key, get returns a fresh ArrayList that is not stored, so adding to it
		// leaves the map unchanged.
		List l = (List)get(k);
		if (l == null) {
			l = new ArrayList();
		}
		return l;
	}

	
	/**
	 * Construct a collection appropriate for a List.
	 * 
	 * @return an ArrayList
	 */
	protected Collection getCollection() {
		return new ArrayList();
	}

}
