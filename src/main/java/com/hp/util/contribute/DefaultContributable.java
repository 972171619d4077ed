package com.hp.util.contribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultContributable extends AbstractContributable {


	/**
	 * @see com.hp.util.contribute.AbstractContributable#getContributions()
	 */
	public List getContributions() {
		// Concatenates each contributor's contributions in registration order, and nested
		// Contributables flatten recursively. A contributor that reaches itself recurses without
		// end.
		List all = new ArrayList();
		Iterator it;
		// The contributors are copied under the lock that add and remove take.
		synchronized (this) { it = new ArrayList(getContributors()).iterator(); }
		while (it.hasNext()) {
			Contributor c = (Contributor)it.next();
			all.addAll(c.getContributions());
		}
		return all;
	}

	/**
	 * @see com.hp.util.contribute.AbstractContributable#getContributionsIterator()
	 */
	public Iterator getContributionsIterator() {
		return this.getContributions().iterator();
	}

}
