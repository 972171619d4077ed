package com.hp.util.ds;

import java.lang.ref.Reference;
import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A map implementation which uses weak references to its values.
 * This is valuable in creating an efficient cache.
 * An extra map from weak value references to keys is kept so that
 * entries whose values have been garbage collected can be removed.
 */
public class WeakValueHashMap
        extends HashMap
{
    /**
     * Weak collection of values, used to clean up the value->key cache.
     */
    private WeakCollection values = null;

    /**
     * The value->key cache.
     * Maps each weak value reference to its key, so that a cleared
     * reference can be used to remove its entry from this map.
     */
    private Map weakValueToKey = new WeakHashMap();


    /**
     * Constructs a new, empty <tt>WeakValueHashMap</tt> with the default initial
     * capacity and the default load factor, which is
     * <tt>0.75</tt>.
     */
    public WeakValueHashMap()
    {
        // values must be set before anything else runs, since nearly every method calls
        // values.cleanStaleEntries and would throw NullPointerException on a null field.
        values();
    }


    /**
     * Constructs a new, empty <tt>WeakValueHashMap</tt> with the specified initial
     * capacity and the default load factor, which is <tt>0.75</tt>.
     *
     * @param initialCapacity the initial capacity of the <tt>WeakValueHashMap</tt>.
     * @throws IllegalArgumentException if the initial capacity is negative.
     */
    public WeakValueHashMap( int initialCapacity )
    {
        super( initialCapacity );

        values();
    }


    /**
     * Constructs a new, empty <tt>WeakValueHashMap</tt> with the specified initial
     * capacity and the specified load factor.
     *
     * @param initialCapacity the initial capacity of the <tt>WeakValueHashMap</tt>.
     * @throws IllegalArgumentException if the initial capacity is negative
     *                                  or the load factor is non-positive.
     */
    public WeakValueHashMap( int initialCapacity,
                             float loadFactor )
    {
        super( initialCapacity, loadFactor );

        values();
    }


    /**
     * Constructs a new <tt>WeakValueHashMap</tt> with the same mappings as the
     * specified <tt>Map</tt>.
     *
     * @param map the map whose mappings are to be placed in this map.
     */
    public WeakValueHashMap( Map map )
    {
        // values() runs before putAll because putAll reads the values field. Building WeakValues
        // also clears the backing values view, which keeps no data only while this map is still
        // empty.
        values();

        putAll( map );
    }


    /**
     * Returns the weak collection of values.
     *
     * @return a <tt>Collection</tt> view of the values contained in this map.
     * @see Map#values()
     */
    public Collection values()
    {
        if ( values == null )
        {
            // Wraps HashMap's live values view, whose elements are the WeakReferences stored by
            // _put. Every stored reference is registered with this view's queue, so collected
            // values surface in WeakValues.cleanStaleEntries.
            values = new WeakValues( super.values() );
        }

        return values;
    }


    /**
     * Returns a shallow copy of this hash map.
     *
     * @return a <tt>WeakValueHashMap</tt> with the data from this map.
     */
    public Object clone()
    {
        values.cleanStaleEntries();

        // Copies through putAll, so the clone holds fresh weak references registered with its own
        // queue. A value collected before the copy is taken over as null.
        return new WeakValueHashMap( this );
    }


    /**
     * Clear the intermediate key cache
     * and the superclass map.
     *
     * @see Map#clear()
     */
    public void clear()
    {
        // Both maps are emptied, so the key cache keeps nothing from the discarded entries.
        weakValueToKey.clear();
        super.clear();
    }


    /**
     * @see Map#containsKey( Object )
     */
    public boolean containsKey( Object key )
    {
        values.cleanStaleEntries();

        return super.containsKey( key );
    }


    /**
     * Check to see if any instance of value is present in the map.
     *
     * @see Map#containsValue( Object )
     */
    public boolean containsValue( Object value )
    {
        values.cleanStaleEntries();

        // Matches by equals on the dereferenced values, not on the stored references.
        return values.contains( value );
    }


    /**
     * The element type of the returned set is an internal class which holds
     * the underlying entry.  The dereferencing and referencing of the weak values
     * is done in the inner-class.
     *
     * @see Map#entrySet()
     */
    public Set entrySet()
    {
        values.cleanStaleEntries();

        // Entries are wrapped so that getValue and setValue see plain values while the underlying
        // map keeps references.
        return new WeakValueEntrySet( super.entrySet() );
    }


    /**
     * Returns the value associated with the key.
     *
     * @see Map#get( Object )
     */
    public Object get( Object key )
    {
        values.cleanStaleEntries();

        // Null means the key is absent, the value was collected, or a null was stored. containsKey
        // separates the absent case.
        return values.dereference(super.get( key ));
    }


    /**
     * Stale entries are removed before answering.
     *
     * @see Map#isEmpty()
     */
    public boolean isEmpty()
    {
        values.cleanStaleEntries();

        return super.isEmpty();
    }


    /**
     * Stale entries are removed before answering.
     *
     * @see Map#keySet()
     */
    public Set keySet()
    {
        values.cleanStaleEntries();

        // A live view of the underlying keys. Keys whose values are collected after this call stay
        // visible until the next cleanup.
        return super.keySet();
    }


    /**
     * Stores a weak reference to the value, records it in the value->key cache,
     * and returns the dereferenced previous value.
     *
     * @see Map#put( Object, Object )
     */
    protected Object _put( Object key, Object value )
    {
        // A null value stays null. Any other value is wrapped and registered with the values
        // queue.
        Object weakValue = values.reference( value );

        // The cache is keyed weakly by the reference object itself, compared by identity. The
        // map's value slot holds that reference strongly, so the cache entry lasts as long as the
        // map entry does.
        weakValueToKey.put( weakValue, key );

        // Returns the previous value dereferenced, which is null if it was already collected.
        return values.dereference( super.put( key, weakValue ) );
    }


    /**
     * Removes stale entries, then delegates to _put.
     *
     * @see WeakValueHashMap#_put( Object, Object )
     */
    public Object put( Object key, Object value )
    {
        values.cleanStaleEntries();

        return _put( key, value );
    }


    /**
     * Cleans the map,
     * and then puts values from the specified map using the _put() method.
     *
     * @see WeakValueHashMap#_put(Object, Object)
     */
    public void putAll( Map map )
    {
        values.cleanStaleEntries();

        // The keys are copied first: map.get on another WeakValueHashMap may clean up its entries.
        Iterator keys = new ArrayList( map.keySet() ).iterator();

        while ( keys.hasNext() )
        {
            Object key = keys.next();
            // Calls _put directly, so cleanup runs once for the whole copy rather than once per
            // key. When the source is another WeakValueHashMap, map.get yields plain values.
            _put( key, map.get( key ) );
        }
    }


    /**
     * Removes the entry for the key and its value->key cache entry,
     * returning the dereferenced value.
     */
    protected Object _remove( Object key )
    {
        // Must not trigger cleanup itself, because WeakValues.cleanStaleEntries calls it for each
        // queued reference.
        Object weakValue = super.remove( key );

        weakValueToKey.remove( weakValue );

        return values.dereference( weakValue );
    }


    /**
     * @see WeakValueHashMap#_remove(Object)
     */
    public Object remove( Object key )
    {
        values.cleanStaleEntries();

        return _remove( key );
    }


    /**
     * @see Map#size()
     */
    public int size()
    {
        values.cleanStaleEntries();

        return super.size();
    }


    /**
     * Provides visibility to the size of the key cache.
     *
     * @return the size of the key cache for the value collection
     */
    public int keyCacheSize()
    {
        // Reported without any cleanup first.
        return weakValueToKey.size();
    }


    /**
     * The weak collection of the map's values.
     * Cleared values cause their entries to be removed from the map.
     */
    protected class WeakValues
            extends WeakCollection
    {
        public WeakValues( Collection bc )
        {
            // The WeakCollection constructor clears bc; see values().
            super( bc );
        }


        /**
         * Removes all of the map entries whose values have been
         * cleared by the garbage collector.
         *
         * @see WeakCollection#cleanStaleEntries()
         */
        protected void cleanStaleEntries()
        {
            // Overrides the base cleanup. Instead of removing the reference from the values view,
            // it removes the whole map entry through its key, which drops the reference from the
            // view as well.
            Reference oldReference = queue.poll();

            while ( oldReference != null )
            {
                Object key = weakValueToKey.get( oldReference );

                // Uses _remove, not remove, so this cleanup is not re-entered while the queue is
                // being drained.
                _remove( key );

                oldReference = queue.poll();
            }
        }
    }


    /**
     * A view of the underlying entry set whose entries dereference
     * the weak values.
     *
     * @see WeakValueHashMap#entrySet()
     */
    protected class WeakValueEntrySet
            implements Set
    {
        private Set bs;


        public WeakValueEntrySet( Set bs )
        {
            this.bs = bs;
        }


        /**
         * @see Set#size()
         */
        public int size()
        {
            return bs.size();
        }


        /**
         * @see Set#isEmpty()
         */
        public boolean isEmpty()
        {
            return bs.isEmpty();
        }


        /**
         * @see Set#contains(Object)
         */
        public boolean contains( Object o )
        {
            // The argument must be a WeakValueEntry, or a ClassCastException is thrown. Membership
            // is decided on the wrapped underlying entry.
            return bs.contains( ( (WeakValueEntry) o ).be );
        }


        /**
         * Each entry returned wraps the underlying entry.
         */
        public Iterator iterator()
        {
            return new WeakValueIterator( bs.iterator() );
        }


        /**
         * @see Iterator
         */
        private class WeakValueIterator
                implements Iterator
        {
            private Iterator bi;


            WeakValueIterator( Iterator bi )
            {
                this.bi = bi;
            }


            /**
             * @see Iterator#hasNext()
             */
            public boolean hasNext()
            {
                return bi.hasNext();
            }


            /**
             * @see Iterator#next()
             */
            public Object next()
            {
                // Each call wraps the current underlying entry anew. Two wrappers of the same
                // entry are distinct objects but equal.
                return new WeakValueEntry( (Map.Entry) bi.next() );
            }


            /**
             * @see Iterator#remove()
             */
            public void remove()
            {
                bi.remove();
            }
        }


        /**
         * @see Set#remove(Object)
         */
        public boolean remove( Object o )
        {
            // Takes only WeakValueEntry arguments, and any other type throws ClassCastException.
            return bs.remove( ( (WeakValueEntry) o ).be );
        }


        /**
         * @see Set#retainAll(Collection)
         */
        public boolean retainAll( Collection c )
        {
            Iterator it = iterator();
            boolean modified = false;

            while ( it.hasNext() )
            {
                Object o = it.next();

                // c is tested with the wrappers, whose equality compares keys and plain values.
                if ( ! c.contains( o ) )
                {
                    modified = true;
                    it.remove();
                }
            }

            return modified;
        }


        /**
         * @see Set#removeAll(Collection)
         */
        public boolean removeAll( Collection c )
        {
            boolean modified = false;

            Iterator it = c.iterator();

            while ( it.hasNext() )
            {
                modified |= remove( it.next() );
            }

            return modified;
        }


        /**
         * @see Set#clear()
         */
        public void clear()
        {
            bs.clear();
        }


        /**
         * @see Object#equals(java.lang.Object)
         */
        public boolean equals( Object o )
        {
            // Compared as a set of entries with plain values, like any other entry set.
            return o instanceof Set && new HashSet( this ).equals( o );
        }


        /**
         * @see Object#hashCode()
         */
        public int hashCode()
        {
            return new HashSet( this ).hashCode();
        }


        /**
         * @see Object#toString()
         */
        public String toString()
        {
            return bs.toString();
        }


        /**
         * @see Set#containsAll(Collection)
         */
        public boolean containsAll( Collection c )
        {
            return new HashSet( this ).containsAll( c );
        }


        /**
         * @see Set#toArray()
         */
        public Object[] toArray()
        {
            // Slots hold WeakValueEntry wrappers, not the underlying entries.
            Object[] a = new Object[ bs.size() ];

            Iterator it = iterator();

            for ( int i = 0; i < a.length && it.hasNext(); i++ )
            {
                a[ i ] = it.next();
            }

            return a;
        }


        /**
         * @see Set#toArray(Object[])
         */
        public Object[] toArray( Object a[] )
        {
            int size = bs.size();

            if ( a.length < size )
            {
                a = (Object[]) ( Array.newInstance( a.getClass().getComponentType(), size ) );
            }

            Iterator it = iterator();

            // Fills the whole array, so slots past the entry count become null.
            for ( int i = 0; i < a.length; i++ )
            {
                a[ i ] = it.hasNext() ? it.next() : null;
            }

            return a;
        }


        /**
         * Not supported.
         *
         * @see Set#add(Object)
         */
        public boolean add( Object o )
        {
            // Values can enter only through put, which wraps them and records them in the key
            // cache.
            throw new UnsupportedOperationException( "not supported" );
        }


        /**
         * Not supported.
         *
         * @see Set#addAll(Collection)
         */
        public boolean addAll( Collection c )
        {
            throw new UnsupportedOperationException( "not supported" );
        }


        /**
         * @see Map.Entry
         */
        private class WeakValueEntry
                implements Map.Entry
        {
            private Map.Entry be;


            WeakValueEntry( Map.Entry be )
            {
                this.be = be;
            }


            /**
             * @see Map.Entry#getKey()
             */
            public Object getKey()
            {
                return be.getKey();
            }


            /**
             * Dereferences the weak reference before returning the value.
             *
             * @see Map.Entry#getValue()
             */
            public Object getValue()
            {
                // Null once the value has been collected, until cleanup removes the entry.
                return values.dereference( be.getValue() );
            }


            /**
             * A new weak reference to the value is prepared and recorded in the
             * value->key cache.  setValue() on the underlying entry is called
             * (returning the "previous" weak reference), and the previous value
             * is dereferenced.
             *
             * @see Map.Entry#setValue(java.lang.Object)
             */
            public Object setValue( Object value )
            {
                // The new reference is registered with the values queue and, as in _put, with
                // the key cache. The previous value returned is null if it was already collected.
                Object weakValue = values.reference( value );
                weakValueToKey.put( weakValue, be.getKey() );
                return values.dereference( be.setValue( weakValue ) );
            }


            /**
             * @see Object#equals(java.lang.Object)
             */
            public boolean equals( Object o )
            {
                // Compares the key and the plain value with those of any Map.Entry.
                return new AbstractMap.SimpleEntry( getKey(), getValue() ).equals( o );
            }


            /**
             * @see Object#hashCode()
             */
            public int hashCode()
            {
                return new AbstractMap.SimpleEntry( getKey(), getValue() ).hashCode();
            }


            /**
             * @see Object#toString()
             */
            public String toString()
            {
                return be.toString();
            }
        }
    }

}
