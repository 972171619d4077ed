/*
 * Tests the ds collections: DoubleMap, keyed by a pair of objects; maps of lists and maps of sets,
 * in hash and tree order; and the weak collections that drop elements or entries once their
 * referents are garbage collected. The weak tests null the only strong reference and call collect.
 * collect skips the test through Assume if the JVM keeps the object, so that case counts as
 * skipped, not failed.
 */
package com.hp.util.ds;

import static org.junit.Assert.*;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

public class DsTest {

	static List keys(MapOfCollections m) {
		List l = new ArrayList();
		for (Iterator it = m.keyIterator(); it.hasNext();) l.add(it.next());
		return l;
	}

	static List list(Object[] a) {
		return Arrays.asList(a);
	}

	/** Runs the collector a bounded number of times, until probe is cleared and c has size elements. */
	static void collect(WeakReference probe, Collection c, int size) throws InterruptedException {
		// Runs up to 50 rounds of gc plus a 20 ms sleep, about a second in all, and stops early
		// once the probe is cleared and the collection has shrunk to size.
		for (int i = 0; i < 50 && (probe.get() != null || c.size() != size); i++) {
			System.gc();
			Thread.sleep(20);
		}
		// Uses Assume rather than an assertion, so a collector that never runs is not reported as
		// a failure.
		Assume.assumeTrue("the JVM did not collect", probe.get() == null);
	}

	@Test
	public void doubleMapKeysValuesByPairs() {
		DoubleMap m = new DoubleMap();
		m.put("a", new Integer(1), "a1");
		m.put("a", new Integer(2), "a2");
		m.put("b", new Integer(1), "b1");
		assertEquals("a1", m.get("a", new Integer(1)));
		assertEquals("a2", m.get("a", new Integer(2)));
		assertEquals("b1", m.get("b", new Integer(1)));
		// A missing pair gives null and containsKey false, even though the first key exists with
		// another second key.
		assertNull(m.get("b", new Integer(2)));
		assertFalse(m.containsKey("b", new Integer(2)));
		assertEquals("a2", m.remove("a", new Integer(2)));
		assertFalse(m.containsKey("a", new Integer(2)));
		// Removing one pair leaves the other pair under the same first key.
		assertEquals("a1", m.get("a", new Integer(1)));
	}

	@Test
	public void mapsOfListsAndSets() {
		HashMapOfLists hl = new HashMapOfLists();
		HashMapOfSets hs = new HashMapOfSets();
		TreeMapOfLists tl = new TreeMapOfLists();
		TreeMapOfSets ts = new TreeMapOfSets();
		// Key 30 gets the value 0 three times (i = 0, 2, 4), while 7 and 100 each get 1. The lists
		// keep all five values, and the sets merge the three zeros under 30 into one, giving total
		// sizes 5 and 3.
		int[] ks = { 30, 7, 30, 100, 30 };
		for (int i = 0; i < ks.length; i++) {
			Integer k = new Integer(ks[i]), v = new Integer(i % 2);
			hl.put(k, v);
			hs.put(k, v);
			tl.put(k, v);
			ts.put(k, v);
		}
		Integer zero = new Integer(0), one = new Integer(1);
		assertEquals(list(new Object[] { zero, zero, zero }), hl.getList(new Integer(30)));
		assertEquals(5, hl.getTotalSize());
		assertEquals(1, hs.getSet(new Integer(30)).size());
		assertEquals(3, hs.getTotalSize());
		List sorted = list(new Object[] { new Integer(7), new Integer(30), new Integer(100) });
		// The tree maps yield their keys in natural order, 7, 30, 100, whatever the insertion
		// order.
		assertEquals(sorted, keys(tl));
		assertEquals(sorted, keys(ts));
		assertEquals(list(new Object[] { one }), tl.getList(new Integer(7)));
		assertTrue(ts.getSet(new Integer(100)).contains(one));
		// An absent key gives an empty list, not null.
		assertTrue(hl.getList("none").isEmpty());

		assertTrue(tl.remove(new Integer(7), one));
		// Removing the last value under a key removes the key too.
		assertFalse(tl.containsKey(new Integer(7)));
		// hs holds only 1 under key 100, so removing 0 reports false.
		assertFalse(hs.remove(new Integer(100), zero));
	}

	@Test
	public void weakCollectionDropsCollectedElements() throws Exception {
		WeakCollection c = new WeakCollection();
		// new String gives objects distinct from the interned literals, so only these locals keep
		// them reachable; contains still matches by equals.
		Object kept = new String("kept");
		Object dropped = new String("dropped");
		c.add(kept);
		c.add(dropped);
		assertTrue(c.contains("dropped"));
		WeakReference probe = new WeakReference(dropped);
		dropped = null;
		collect(probe, c, 1);
		assertEquals(1, c.size());
		assertEquals(list(new Object[] { "kept" }), list(c.toArray()));
		assertTrue(c.remove(kept));
		assertTrue(c.isEmpty());
		// Adding an empty collection changes nothing and returns false.
		assertFalse(c.addAll(new ArrayList()));
	}

	@Test
	public void weakValueMapDropsEntriesOfCollectedValues() throws Exception {
		WeakValueHashMap m = new WeakValueHashMap();
		Object kept = new String("kept");
		Object dropped = new String("dropped");
		m.put("k", kept);
		// Both keys start with kept; the loop switches d's value through setValue, which returns
		// the previous value.
		m.put("d", kept);
		// a value set through an entry is dropped too
		for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if ("d".equals(e.getKey())) assertSame(kept, e.setValue(dropped));
		}
		assertEquals("dropped", m.get("d"));
		// entries compare by key and plain value, with any entry set and entry
		Map plain = new HashMap();
		plain.put("k", "kept");
		plain.put("d", "dropped");
		assertTrue(m.entrySet().containsAll(new ArrayList(m.entrySet())));
		assertTrue(m.entrySet().equals(plain.entrySet()));
		// The hash codes match a plain HashMap with equal contents, so entries hash by key and by
		// referent value, as in a plain map.
		assertEquals(plain.hashCode(), m.hashCode());
		assertEquals(plain.entrySet().hashCode(), m.entrySet().hashCode());
		Map.Entry e = (Map.Entry) m.entrySet().iterator().next();
		assertTrue(e.equals(new AbstractMap.SimpleEntry(e.getKey(), e.getValue())));
		WeakReference probe = new WeakReference(dropped);
		dropped = null;
		// The values view is expected to shrink to 1 once dropped's referent is collected.
		collect(probe, m.values(), 1);
		assertEquals(1, m.size());
		assertFalse(m.containsKey("d"));
		assertSame(kept, m.get("k"));
		// keyCacheSize also reports 1 once the collected entry is gone.
		assertEquals(1, m.keyCacheSize());
	}
}
