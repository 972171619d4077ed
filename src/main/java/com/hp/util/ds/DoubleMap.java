/*
 * Maps a pair of keys to a value through an outer map from the first key to an inner map keyed by
 * the second.
 */
package com.hp.util.ds;

import java.util.HashMap;

public class DoubleMap {

	HashMap data = new HashMap();
	
	
	public Object get(Object k1, Object k2) {
		// A missing key returns null, the same as a stored null; containsKey tells them apart.
		if (data.containsKey(k1)) {
			HashMap hm = (HashMap) data.get(k1);
			return hm.get(k2);
		}
		return null;
	}

	public boolean containsKey(Object k1, Object k2) {
		if (data.containsKey(k1)) { 
			HashMap hm = (HashMap) data.get(k1);
			if (hm.containsKey(k2)) {
				return true;
			}
		}
		return false;
	}


	public Object remove(Object k1, Object k2) {
		if (data.containsKey(k1)) {
			HashMap hm = (HashMap) data.get(k1);
			Object v = hm.remove(k2);
			// An empty inner map is dropped, so every outer key keeps at least one entry; put
			// creates a new inner map when needed.
			if (hm.size() == 0) {
				data.remove(k1);
			}
			return v;
		}
		return null;
	}

	public void put(Object k1, Object k2, Object v) {
		HashMap hm = (HashMap) data.get(k1);
		if (hm == null) {
			hm = new HashMap();
			data.put(k1, hm);
		}
		hm.put(k2, v);
	}

}
