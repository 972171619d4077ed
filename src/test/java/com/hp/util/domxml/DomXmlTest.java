/*
 * Tests DomFileCache, which stores a JDOM root element to a file and loads it back, and
 * SampleDOMable, which converts to and from an element tagged ELEMENT_TAG. Two caches on the same
 * file see each other's changes only through store and load. The error test checks the messages
 * for a missing file, a null document and an unset file, and checks that a failed parse leaves the
 * cached root in place.
 */
package com.hp.util.domxml;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DomXmlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storesAChangedRootAndLoadsItBack() throws Exception {
		File file = new File(tmp.getRoot(), "cache.xml");
		DomFileCache cache = new DomFileCache(file);
		Element root = new Element("config").setAttribute("v", "1");
		// The message contains '<', so the round trip also covers escaping on store and restoring
		// on load.
		root.addContent(new SampleDOMable(7, "a<b").toElementSubtree());
		cache.setRootElement(root);
		cache.store();

		DomFileCache again = new DomFileCache(file);
		again.load();
		Element loaded = again.getRootElement();
		assertEquals("config", loaded.getName());
		assertEquals("1", loaded.getAttributeValue("v"));
		SampleDOMable child = new SampleDOMable(loaded.getChild(SampleDOMable.ELEMENT_TAG));
		assertEquals(7, child.getId());
		assertEquals("a<b", child.getMsg());

		// Storing from the second cache and then loading the first shows that load replaces the
		// root with what is on disk.
		again.setRootElement(new Element("other"));
		again.store();
		cache.load();
		assertEquals("other", cache.getRootElement().getName());
	}

	@Test
	public void cacheErrors() throws Exception {
		File file = new File(tmp.getRoot(), "missing.xml");
		DomFileCache cache = new DomFileCache(file);
		try { cache.load(); fail(); } catch (IllegalArgumentException e) {
			assertEquals(DomFileCache.ERR_ONDISK_FILE_DOES_NOT_EXIST + file, e.getMessage());
		}
		// The failed load left no document, so store throws ERR_DOCUMENT_IS_NULL.
		try { cache.store(); fail(); } catch (IllegalArgumentException e) {
			assertEquals(DomFileCache.ERR_DOCUMENT_IS_NULL, e.getMessage());
		}
		try { new DomFileCache(null).load(); fail(); } catch (IllegalArgumentException e) {
			assertEquals(DomFileCache.ERR_ONDISK_FILE_NOT_SPECIFIED, e.getMessage());
		}

		cache.setRootElement(new Element("kept"));
		FileWriter w = new FileWriter(file);
		w.write("<broken>");
		w.close();
		// Parsing the truncated XML throws JDOMException, and the root set just before is kept.
		try { cache.load(); fail(); } catch (JDOMException expected) { }
		assertEquals("kept", cache.getRootElement().getName());
	}

	@Test
	public void domablesBecomeElementsAndBack() {
		List domables = Arrays.asList(new Object[] { new SampleDOMable(1, "one"), new SampleDOMable(2) });
		List back = new ArrayList();
		for (Iterator it = DomUtils.toElementCollection(domables).iterator(); it.hasNext();) {
			Element e = (Element) it.next();
			assertEquals(SampleDOMable.ELEMENT_TAG, e.getName());
			SampleDOMable s = new SampleDOMable(e);
			back.add(s.getId() + ":" + s.getMsg());
		}
		// SampleDOMable(2) has no message, and after the round trip getMsg gives empty text.
		assertEquals(Arrays.asList(new Object[] { "1:one", "2:" }), back);
		// An element with any other name is rejected with IllegalArgumentException.
		try { new SampleDOMable(new Element("Other")); fail(); } catch (IllegalArgumentException expected) { }
	}
}
