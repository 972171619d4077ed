/*
 * Holds one XML element tree: load fills it from backing storage and store writes the current root
 * back.
 */
package com.hp.util.domxml;

import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A Dom-oriented cache.
 */
public interface DomCache {

	public void load() throws JDOMException, IOException;
	
	public void store() throws IOException;
	
	public void setRootElement(Element root);
	
	public Element getRootElement();
	
}
