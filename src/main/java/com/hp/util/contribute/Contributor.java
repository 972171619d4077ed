package com.hp.util.contribute;

import java.util.Iterator;
import java.util.List;

/**
 * An entity that can contribute results to some end.
 * 
 * Note that other Contributors may be included in contributions. 
 * See note on <code>getContributionsIterator()</code> for more detailed implications.
 * 
 */
public interface Contributor {

	/**
	 * Get this Contributor's contributions.
	 * 
	 * Note that other Contributors may be included in contributions. 
	 * Using this method will return the contributions of all contributors 
	 * iteratively until only actual objects remain in the result Iterator.
	 * 
	 * @return a List of this Contributor's contributions.
	 */
	public List getContributions();

	/**
	 * Get this participant's contributions.
	 * 
	 * Note that other Contributors may be included in contributions. 
	 * Using this method will return the contributions of all contributors 
	 * iteratively until only actual objects remain in the result Iterator.
	 * 
	 * @return an Iterator over this Contributor's contibution.
	 */
	public Iterator getContributionsIterator();

}
