package com.hp.util.testharness;

/** Interface to events coming out of data collection subsystem
 *
 */
public interface Conduit {

	/**
	 * Implementations may do nothing; the factory's fallback ignores every call.
	 */
	void markEvent(int type, String id);
		
	void markEvent(int type, String id, String msg);
	
}
