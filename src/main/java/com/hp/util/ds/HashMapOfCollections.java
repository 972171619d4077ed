package com.hp.util.ds;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class HashMapOfCollections extends MapOfCollections implements Serializable {

	/**
	 * A map that contains collections.
	 * 
	 * @return a new HashMap::Map
	 */
	protected Map getMap() {
		// Runs during superclass field initialization, before any subclass field is set. Keys come
		// back in no fixed order.
		return new HashMap();
	}
}
