package com.hp.util.ds;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class TreeMapOfSets extends TreeMapOfCollections implements Serializable {

	/**
	 * Get a Set of elements associated with a particular key.
	 * 
	 * @param k
	 * @return a HashSet
	 */
	public Set getSet(Object k) {
		// For an absent key, get returns an empty HashSet that is not stored, and adding to it
		// changes nothing.
		Set s = (Set)get(k);
		if (s == null) {
			s = new HashSet();
		}
		return s;
	}

	
	/**
	 * Construct a collection appropriate for a Set.
	 * 
	 * @return a HashSet
	 */
	protected Collection getCollection() {
		return new HashSet();
	}

}
