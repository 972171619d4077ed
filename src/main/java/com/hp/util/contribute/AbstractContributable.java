/*
 * Keeps a list of Contributor objects and leaves building the contributions to subclasses. Adding,
 * removing, testing and counting all lock on the instance. getContributors returns the live list
 * without locking, and DefaultContributable copies it under that same lock.
 */
package com.hp.util.contribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractContributable implements Contributable {
	
	List contributors = new ArrayList();
	
	/**
	 * Add a Contributor facet.
	 * 
	 * @see com.hp.util.contribute.Contributable#addContributor(com.hp.util.contribute.Contributor)
	 * @param c
	 */
	public void addContributor(Contributor c) {
		synchronized (this) {
			// Checking and adding inside one lock keeps each equal contributor in the list at most
			// once.
			if (! contributors.contains(c)) {
				contributors.add(c);
			}
		}
	}
	
	/**
	 * Remove a Contributor facet.
	 * 
	 * @see com.hp.util.contribute.Contributable#removeContributor(com.hp.util.contribute.Contributor)
	 * @param c
	 */
	public void removeContributor(Contributor c) {
		synchronized (this) {
			if (contributors.contains(c)) {
				contributors.remove(c);
			}
		}
	}
	
	public boolean contains(Contributor c) {
		synchronized (this) {
			return contributors.contains(c);
		}
	}
	
	public abstract List getContributions();
	public abstract Iterator getContributionsIterator();
	
	protected List getContributors() {
		return contributors;
	}

	public String toString() {
		return new String("[Contributable: #contributors="+numberOfContributors()+"]");
	}

	public int numberOfContributors() {
		synchronized (this) {
			return contributors.size();
		}
	}

}
