/*
 * Looks up a Conduit by reflection through a static getConduit(Class, String) method on the class
 * named by TEST_CONDUIT, so callers need no compile-time link to that class. If the class or
 * method is missing, inaccessible or throws, or it returns null, a do-nothing NoopConduit is
 * returned instead, holding the cause for its toString, so this method never returns null.
 */
package com.hp.util.testharness;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Convenience class for getting Conduits
 *
 */
public class ConduitFactory {

	public static final String TEST_CONDUIT = "com.hp.util.testharness.TestConduit";
	
	public static Conduit getConduit(Class clazz, String id) {
		Conduit c = null;
		try {
			Class tcClass = Class.forName(TEST_CONDUIT);
			Method getCon = tcClass.getMethod("getConduit", new Class[] {Class.class, String.class});
			// The null target works because getConduit is looked up as a static method; any
			// exception it throws arrives wrapped as InvocationTargetException.
			c = (Conduit) getCon.invoke(null, new Object[]{ clazz, id});
			if (c == null) {
				c = new NoopConduit(null);
			}
		} catch (ClassNotFoundException e) {
			c = new NoopConduit(e);
		} catch (NoSuchMethodException e) {
			c = new NoopConduit(e);
		} catch (IllegalAccessException e) {
			c = new NoopConduit(e);
		} catch (InvocationTargetException e) {
			c = new NoopConduit(e);
		}
		return c;
	}

	static class NoopConduit implements Conduit {
		
		private Throwable because;
		
		public NoopConduit(Throwable t) {
			this.because = t;
		}	
		
        public void markEvent(int type, String subType) {
            // empty implementation
        }
        
        public void markEvent(int type, String subType, String msg) {
            // empty implementation
        }
        
        public String toString() {
        		return "[NoopConduit (" + this.getBecause() + ") ]";
        }

			private String getBecause() {
				// With no recorded cause, such as the null-result case, toString shows "null".
				return this.because == null? "null" : this.because.getClass().getName();
			}     
        
	}
}
