/*
 * Lets a Contributor also accept, drop and test for other Contributors.
 */
package com.hp.util.contribute;

public interface Contributable extends Contributor {
	public void addContributor(Contributor c);
	public void removeContributor(Contributor c);
	public boolean contains(Contributor c);
}
