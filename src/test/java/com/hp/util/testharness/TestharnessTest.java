/*
 * Checks that ConduitFactory returns one conduit per class and name pair, which records marked
 * events in call order, and that a TestEvent round-trips through a JDOM element.
 */
package com.hp.util.testharness;

import static org.junit.Assert.*;

import org.jdom.Element;
import org.junit.Test;

public class TestharnessTest {

	@Test
	public void conduitRecordsMarkedEventsInOrder() {
		Conduit c = ConduitFactory.getConduit(TestharnessTest.class, "run");
		c.markEvent(TestEvent.START, "init");
		c.markEvent(TestEvent.ERROR, "io", "disk full");
		// Repeating the same class and name returns the cached conduit; changing either one gives
		// a different conduit.
		assertSame(c, ConduitFactory.getConduit(TestharnessTest.class, "run"));
		assertNotSame(c, ConduitFactory.getConduit(TestharnessTest.class, "other"));
		assertNotSame(c, ConduitFactory.getConduit(String.class, "run"));
		// The message is optional, so the first event prints with only its type and subtype.
		assertEquals("[[START,init], [ERROR,io,disk full]]", ((TestConduit) c).getEvents().toString());
		assertEquals("disk full", ((TestEvent) ((TestConduit) c).getEvents().get(1)).getMessage());
	}

	@Test
	public void eventBecomesElementAndBack() {
		Element e = new TestEvent(TestEvent.SYNC_END, "lock", "held").toElementSubtree();
		assertEquals(TestEvent.ELEMENT_TAG, e.getName());
		assertEquals("SYNC_END", e.getAttributeValue(TestEvent.ATTRIBUTE_TYPE));
		TestEvent back = new TestEvent(e);
		assertEquals(TestEvent.SYNC_END, back.getType());
		assertEquals("lock", back.getSubType());
		assertEquals("held", back.getMessage());

		// An unknown type attribute reads back as UNDEFINED, while an element with another tag is
		// rejected.
		e.setAttribute(TestEvent.ATTRIBUTE_TYPE, "BOGUS");
		assertEquals(TestEvent.UNDEFINED, new TestEvent(e).getType());
		try { new TestEvent(new Element("Other")); fail(); } catch (IllegalArgumentException expected) { }
	}
}
