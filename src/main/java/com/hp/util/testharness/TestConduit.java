package com.hp.util.testharness;

import com.hp.util.ds.DoubleMap;

import java.util.ArrayList;
import java.util.List;

/** Conduit that records the events marked on it, for tests to read back.
 *  ConduitFactory finds this class by name.
 */
public class TestConduit implements Conduit {

	/** One conduit per (class, id) pair. */
	private static DoubleMap conduits = new DoubleMap();

	private List events = new ArrayList();

	public static synchronized Conduit getConduit(Class clazz, String id) {
		Conduit c = (Conduit) conduits.get(clazz, id);
		if (c == null) {
			c = new TestConduit();
			conduits.put(clazz, id, c);
		}
		return c;
	}

	public void markEvent(int type, String id) {
		markEvent(type, id, null);
	}

	public synchronized void markEvent(int type, String id, String msg) {
		events.add(new TestEvent(type, id, msg));
	}

	/**
	 * Returns a copy of the events recorded so far, in the order they were marked.
	 */
	public synchronized List getEvents() {
		return new ArrayList(events);
	}
}
