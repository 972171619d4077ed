package com.hp.util.ds;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public abstract class TreeMapOfCollections extends MapOfCollections implements Serializable {

	/**
	 * A map that contains collections.
	 * 
	 * @return a new TreeMap::Map
	 */
	protected Map getMap() {
		// Keys are sorted by natural order, so they must be mutually Comparable and non-null.
		return new TreeMap();
	}
}
