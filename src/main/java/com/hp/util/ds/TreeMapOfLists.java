package com.hp.util.ds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class TreeMapOfLists extends TreeMapOfCollections implements Serializable {

	/**
	 * Get a List of elements associated with a particular key.
	 * 
	 * @param k
	 * @return a List
	 */
	public List getList(Object k) {
		// For an absent key, get returns an empty LinkedList that is not stored. Adding to it
		// leaves the map unchanged.
		List l = (List)get(k);
		if (l == null) {
			l = new ArrayList();
		}
		return l;
	}

	
	/**
	 * Construct a collection appropriate for a list.
	 * 
	 * @return a LinkedList
	 */
	protected Collection getCollection() {
		return new LinkedList();
	}

}
