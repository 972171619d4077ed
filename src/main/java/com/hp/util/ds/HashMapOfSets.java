package com.hp.util.ds;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class HashMapOfSets extends HashMapOfCollections implements Serializable {

	/**
	 * Get a Set of elements associated with a particular key.
	 * 
	 * @param k
	 * @return a HashSet
	 */
	public Set getSet(Object k) {
		// For an absent key, get returns a new HashSet that is not stored, so adding to it leaves
		// the map unchanged.
		Set s = (Set)get(k);
		if (s == null) {
			s = (HashSet)getCollection();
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
