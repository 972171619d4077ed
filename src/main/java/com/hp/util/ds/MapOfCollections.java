package com.hp.util.ds;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A map that can contain multiple values for a single key.
 */
public abstract class MapOfCollections implements Serializable {

	/** The data maintained by the map, obtained from getMap(). */
	protected Map data = getMap();

	
	/**
	 * Construct a map appropriate for data.
	 * 
	 * @return the map to use.
	 */
	protected abstract Map getMap();
	
	
	/**
	 * Construct a collection appropriate for map contents.
	 * E.g. a Set, a list, etc.
	 * 
	 * @return the collection to use when storing multiple values in the map.
	 */
	protected abstract Collection getCollection();
	
	
	/**
	 * Print to <code>System.err</code> the contents of the map.
	 */
	public void debugPrint() {
		Iterator iKey = keyIterator();
		Object k, v;
		
		System.err.println("****************** DEBUG PRINT OF MAP  ***************");
		while (iKey.hasNext()) {
			k = iKey.next();
			System.err.println("Key: "+k);
			Collection c = get(k);
			Iterator iValues = c.iterator();
			while (iValues.hasNext()) {
				v = iValues.next();
				// Null values print as the text null instead of failing on toString.
				if (v == null) {
					v = new String("null");
				}
				System.err.println("   "+v.toString());
			}
		}
		System.err.println("********************************************************");
	}
	

	/**
	 * Get the size of the collection associated to the key. 
	 * 
	 * If the key is not present in the map, the return size will be zero.
	 * 
	 * @param k the key
	 * @return the size of the key's elements
	 */
	public int getSize(Object k) {
		// Reads data directly, so an absent key does not build a throwaway collection.
		Collection c = (Collection)data.get(k);
		if (c != null) {
			return c.size();
		} else {
			return 0;
		}
	}
	

	/**
	 * Get the size of the mapping.
	 * 
	 * @return the number of keys
	 * @see java.util.Map#size()
	 */
	public int getSize() {
		return data.size();
	}

	
	/**
	 * Place a value in the Map associated with the key.
	 * 
	 * If this is a new key, then a new Collection is generated 
	 * and associated with that key and containing the value.
	 * Otherwise, the value is appended to the colleciton associated with the key.
	 * 
	 * Does not check if the value already exists.
	 * 
	 * @param k key
	 * @param v value to be associated with the key.
	 */
	public void put(Object k, Object v) {
		Collection c;
		
		// A key's collection is created on its first put, and later values append to it. List
		// variants keep duplicates, while set variants collapse them.
		if (data.containsKey(k)) { 
			c = (Collection)data.get(k);
		} else {
			c = getCollection();
			data.put(k, c);
		}
		c.add(v);
	}
	
	
	/**
	 * Get the value associated with the key.
	 * 
	 * @param k the key.
	 * @return the collection of elements associated with the key 
	 * 		or an empty collection if the key is not present.
	 */
	public Collection get(Object k) {
		if (data.containsKey(k)) {
			return (Collection)data.get(k);
		}
		// The empty collection returned here is not stored. Adding to it neither adds the key nor
		// keeps the values.
		return getCollection();
	}

	
	/**
	 * Get an iterator over the keys.
	 * 
	 * @return an iterator over the keys
	 */
	public Iterator keyIterator() {
		return data.keySet().iterator();
	}
	

	/**
	 * Obtain an Iterator over the elements associated 
	 * with a particular key.
	 * 
	 * @param k
	 * @return an Iterator over the elements
	 */
	public Iterator getIterator(Object k) {
		if (data.containsKey(k)) {
			return ((Collection)data.get(k)).iterator();
		} else {
			// An absent key gives an empty iterator rather than null.
			return new HashSet(0).iterator();
		}
	}
	
		
	/**
	 * Remove everything associated with the key.
	 * 
	 * @param k the key
	 * @return the collection associated with the key, or null if key not present.
	 */
	public Object remove(Object k) {
		// Returns the removed collection itself, or null if the key was absent.
		return data.remove(k);
	}
	

	/**
	 * Remove an element from those associated with a key.
	 * 
	 * @param k the key
	 * @param v the value to be removed
	 * @return boolean true on success, false on failure
	 */
	public boolean remove(Object k, Object v) {
		if (containsKey(k)) {
			Collection c = (Collection) data.get(k);
			if (c.contains(v)) {
				boolean f = c.remove(v);
				// Drops the key when its last value goes, so containsKey and getSize() stop
				// counting it.
				if (c.size() == 0) {
					this.remove(k);
				}
				return f;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	

	
	/**
	 * Check to see if key is present in the map.
	 * 
	 * @param k the key to check
	 * @return true iff key is present.
	 */
	public boolean containsKey(Object k) {
		return data.containsKey(k);
	}
	
	
	
	/**
	 * Clears the mapping. Calls clear() on the Collections contained.
	 */
	public void clear() {
		for (Iterator iKeys = keyIterator(); iKeys.hasNext();) {
			Object key = iKeys.next();
			final Collection c = get(key);
			// Empties each held collection as well, so collections obtained earlier from get
			// become empty too.
			c.clear();
		}
		this.data.clear();
	}


	/**
	 * Provides a computation of the size of the mapping.
	 * 
	 * @return the total number of values over all keys
	 */
	public int getTotalSize() {
		Collection c;
		int size = 0;
		// Sums the per-key sizes: a -> [1, 2] and b -> [3] give 3, while getSize() gives 2.
		for (Iterator keys = data.keySet().iterator(); keys.hasNext();) {
			c = (Collection)data.get(keys.next());
			size += c.size();
		}
		return size;
	}
	
	
	/**
	 * @see Map#isEmpty()
	 */
	public boolean isEmpty() {
		return this.data.isEmpty();
	}
	
}
