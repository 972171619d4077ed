/*
 * Tests DefaultContributable, which gathers its contributors' items in the order the contributors
 * were added, putting a nested contributable's items in its place in the list. Adding the same
 * contributor twice yields its items only once. The second test adds a contributor from another
 * thread while gathering runs; that contributor is registered but left out of that round.
 */
package com.hp.util.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class ContributeTest {

	/** A caller's contributor of fixed items. */
	static class Items implements Contributor {
		List items;
		Items(Object[] items) { this.items = Arrays.asList(items); }
		public List getContributions() { return new ArrayList(items); }
		public Iterator getContributionsIterator() { return items.iterator(); }
	}

	@Test
	public void gathersContributionsInOrderWithNestedOnesFlattened() {
		DefaultContributable outer = new DefaultContributable();
		DefaultContributable inner = new DefaultContributable();
		Items ab = new Items(new Object[] { "a", "b" });
		Items d = new Items(new Object[] { "d" });
		inner.addContributor(new Items(new Object[] { "c" }));
		outer.addContributor(ab);
		outer.addContributor(inner);
		outer.addContributor(d);
		// The repeat add of ab is ignored, so a and b appear once in the result.
		outer.addContributor(ab);
		assertEquals(Arrays.asList(new Object[] { "a", "b", "c", "d" }), outer.getContributions());

		// Removing ab drops both of its items, and the iterator gives the remaining items in the
		// same order getContributions would.
		outer.removeContributor(ab);
		List rest = new ArrayList();
		for (Iterator it = outer.getContributionsIterator(); it.hasNext();) rest.add(it.next());
		assertEquals(Arrays.asList(new Object[] { "c", "d" }), rest);
	}

	@Test
	public void contributorAddedByAnotherThreadWhileGathering() {
		final DefaultContributable dc = new DefaultContributable();
		final Items late = new Items(new Object[] { "late" });
		dc.addContributor(new Items(new Object[] { "a" }) {
			public List getContributions() {
				Thread t = new Thread(() -> dc.addContributor(late));
				t.start();
				// The join waits up to five seconds, so the other thread's add happens while
				// getContributions is still gathering.
				try { t.join(5000); } catch (InterruptedException e) { throw new RuntimeException(e); }
				return super.getContributions();
			}
		});
		dc.addContributor(new Items(new Object[] { "b" }));
		// late is absent from this round's result, yet contains reports it as registered.
		assertEquals(Arrays.asList(new Object[] { "a", "b" }), dc.getContributions());
		assertTrue(dc.contains(late));
	}
}
