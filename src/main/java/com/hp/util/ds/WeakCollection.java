package com.hp.util.ds;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A Collection which references its elements weakly.
 *
 * Use this to create a cache in which memory usage is manageable.
 * Also useful for creating lists of objects which shouldn't cause their contents
 * to persist just because they are referenced in the WeakCollection.
 */
public class WeakCollection
        implements Collection
{
    /** the queue of cleared weak references */
    protected ReferenceQueue queue = new ReferenceQueue();
    /** the collection of elements */
    protected Collection collection;


    /**
     * Default constructor.
     * Uses an array list for the backing collection.
     */
    public WeakCollection()
    {
        // The backing collection holds WeakReference wrappers, or null for a null element. Every
        // public method dereferences them.
        collection = new ArrayList();
    }


    /**
     * Constructor which takes a backing collection.
     * Use this to specify the semantics of a WeakCollection.
     * The backing collection is cleared.
     *
     * @param backingCollection the collection of elements with which to provide weak semantics
     */
    public WeakCollection( Collection backingCollection )
    {
        collection = backingCollection;
        // Required because dereference casts every element to WeakReference. When the backing
        // collection is a live view, such as a map's values view, this also empties the underlying
        // map.
        collection.clear();
    }


    /**
     * Returns a weak reference to the object supplied
     */
    Object reference( Object o )
    {
        // Each wrapper is registered with queue, so cleanStaleEntries sees it once its referent is
        // collected. Null is stored unwrapped.
        return ( o == null ? null : ( new WeakReference( o, queue ) ) );
    }


    /**
     * Returns a hard reference to the object provided
     */
    Object dereference( Object r )
    {
        return ( r == null ? null : ( (WeakReference) r ).get() );
    }


    /**
     * Removes all of the elements which have been
     * cleared by the garbage collector.
     */
    protected void cleanStaleEntries()
    {
        Reference oldReference = queue.poll();

        while ( oldReference != null )
        {
            // WeakReference uses identity equality, so this removes exactly the stored reference
            // object that was queued.
            collection.remove( oldReference );

            oldReference = queue.poll();
        }
    }


    /**
     * @see Collection#size()
     */
    public int size()
    {
        cleanStaleEntries();

        return collection.size();
    }


    /**
     * @see Collection#isEmpty()
     */
    public boolean isEmpty()
    {
        cleanStaleEntries();

        return collection.isEmpty();
    }


    /**
     * @see Collection#contains(Object)
     */
    public boolean contains( Object o )
    {
        cleanStaleEntries();

        Iterator it = collection.iterator();
        Object e;
        boolean found;

        for ( found = false; ! found && it.hasNext(); )
        {
            e = dereference( it.next() );

            // A reference that has been cleared but not yet polled dereferences to null, so a null
            // query can match it.
            found = e != null && e.equals( o ) || e == null && o == null;
        }

        return found;
    }


    /**
     * A weak iterator.
     * Returns the dereferenced elements of the backing collection.
     */
    private class WeakIterator
            implements Iterator
    {
        Iterator it;


        WeakIterator()
        {
            it = collection.iterator();
        }


        public boolean hasNext()
        {
            return it.hasNext();
        }


        public Object next()
        {
            // Returns null for an element collected during iteration. No stale cleanup happens
            // here.
            return dereference( it.next() );
        }


        public void remove()
        {
            it.remove();
        }
    }


    /**
     * @see Collection#iterator()
     */
    public Iterator iterator()
    {
        return new WeakIterator();
    }


    /**
     * @see Collection#toArray()
     */
    public Object[] toArray()
    {
        cleanStaleEntries();

        // Sized after cleanup, but a slot can still be null if its referent is collected during
        // the copy.
        Object[] a = new Object[ collection.size() ];
        Iterator it = collection.iterator();

        for ( int i = 0; i < a.length && it.hasNext(); i++ )
        {
            a[ i ] = dereference( it.next() );
        }

        return a;
    }


    /**
     * @see Collection#toArray(Object[])
     */
    public Object[] toArray( Object[] a )
    {
        cleanStaleEntries();

        int size = collection.size();

        if ( a.length < size )
        {
            a = (Object[]) ( Array.newInstance( a.getClass().getComponentType(), size ) );
        }

        Iterator it = collection.iterator();

        // Fills the whole array, so every slot past the element count is set to null.
        for ( int i = 0; i < a.length; i++ )
        {
            a[ i ] = it.hasNext() ? dereference( it.next() ) : null;
        }

        return a;
    }


    /**
     * @see Collection#add(Object)
     */
    public boolean add( Object o )
    {
        cleanStaleEntries();

        // Duplicates are kept, and each add wraps its own reference.
        return collection.add( reference( o ) );
    }


    /**
     * Remove the first occurrence of the specified value in this collection.
     * Return the reference removed from the collection or null if it was not present.
     *
     * @param o the Object to remove
     * @return the reference removed (or null),
     *         0 or 1 references to the object are removed
     */
    protected Object removeValue( Object o )
    {
        if ( o == null )
        {
            // Only an unwrapped null entry matches. Cleared references are left for
            // cleanStaleEntries.
            collection.remove( null );
        }
        else
        {
            Iterator it = collection.iterator();

            while ( it.hasNext() )
            {
                Object r = it.next();
                Object e = dereference( r );

                // Compares o with the referent, so only the first live equal element is removed.
                if ( o.equals( e ) )
                {
                    it.remove();
                    return r;
                }
            }
        }

        return null;
    }


    /**
     * @see Collection#remove(Object)
     */
    public boolean remove( Object o )
    {
        cleanStaleEntries();

        int oldSize = size();

        removeValue( o );

        // The backing size, so entries cleaned up meanwhile are not counted as removed.
        return oldSize > collection.size();
    }


    /**
     * @see Collection#containsAll( Collection )
     */
    public boolean containsAll( Collection c )
    {
        Iterator it = c.iterator();
        boolean foundAll;

        for ( foundAll = true; foundAll && it.hasNext(); )
        {
            // Stops at the first element that is not found.
            foundAll &= contains( it.next() );
        }

        return foundAll;
    }


    /**
     * @see Collection#addAll( Collection )
     */
    public boolean addAll( Collection c )
    {
        Iterator it = c.iterator();
        boolean ok = false;

        while ( it.hasNext() )
        {
            ok |= add( it.next() );
        }

        return ok;
    }


    /**
     * @see Collection#removeAll( Collection )
     */
    public boolean removeAll( Collection c )
    {
        Iterator it = c.iterator();
        boolean modified = false;

        while ( it.hasNext() )
        {
            modified |= remove( it.next() );
        }

        return modified;
    }


    /**
     * @see Collection#retainAll( Collection )
     */
    public boolean retainAll( Collection c )
    {
        Iterator it = collection.iterator();
        boolean modified = false;

        while ( it.hasNext() )
        {
            Object o = dereference( it.next() );

            // Collected elements dereference to null, so they are dropped unless c contains null.
            if ( ! c.contains( o ) )
            {
                modified = true;
                it.remove();
            }
        }

        return modified;
    }


    /**
     * @see Collection#clear()
     */
    public void clear()
    {
        // Discard references already queued
        while ( queue.poll() != null ) ;

        // Without the draining, queued references from discarded elements would later reach
        // cleanStaleEntries, which in WeakValues removes map entries by key.
        collection.clear();

        // Discard references queued while clearing
        while ( queue.poll() != null ) ;
    }


}
