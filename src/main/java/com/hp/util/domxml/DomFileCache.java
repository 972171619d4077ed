package com.hp.util.domxml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A DOM cache which is stored as a file.
 * Uses the JDOM API.
 */
public class DomFileCache implements DomCache {

	/**
	 * A null file makes load and store throw IllegalArgumentException. doc stays null until load
	 * or setRootElement.
	 */
	protected File onDisk;
	protected Document doc;
	
	/** Error condition: The onDisk file object was not specified (null). */
	public static final String ERR_ONDISK_FILE_NOT_SPECIFIED = "onDisk file not specified";

	/** Error condition: The onDisk file (specified as non-null) did not exist on the disk. */
	public static final String ERR_ONDISK_FILE_DOES_NOT_EXIST = "onDisk file does not exist: ";

	/** Error condition: The JDOM Document is undefined (null) */
	public static final String ERR_DOCUMENT_IS_NULL = "document is null";

	
	/**
	 * Constructor.
	 * 
	 * @param onDisk the file backing up this cache.
	 */
	public DomFileCache( File onDisk ) {
		this.onDisk = onDisk;
	}
	
	/**
	 * Load the data into the cache from its disk backing.
	 */
	public void load() throws JDOMException, IOException {
		if (onDisk == null) {
			throw new IllegalArgumentException(ERR_ONDISK_FILE_NOT_SPECIFIED);
		}
		
		if (! onDisk.exists()) {
			throw new IllegalArgumentException(ERR_ONDISK_FILE_DOES_NOT_EXIST + onDisk);
		}
		
		SAXBuilder saxBuilder = new SAXBuilder();
		// do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// doc is assigned only after a successful parse, so a parse failure keeps the previous
		// document.
		doc = saxBuilder.build(onDisk);
	}

	/**
	 * Store the in-memory cache to its disk backing.
	 */
	public void store() throws IOException {
		if (onDisk == null) {
			throw new IllegalArgumentException(ERR_ONDISK_FILE_NOT_SPECIFIED);
		}

		if (doc == null) {
			throw new IllegalArgumentException(ERR_DOCUMENT_IS_NULL);
		}
		
		XMLOutputter outputter = new XMLOutputter();
		// Opening the stream truncates an existing file, so a failure during output leaves it
		// incomplete.
		FileOutputStream out = new FileOutputStream(onDisk);
		try {
			outputter.output(doc, out);
		} finally {
			// Closed in finally so the file handle is released even when output throws.
			out.close();
		}
	}
	
	/**
	 * Set the root element of the XML DOM.
	 * 
	 * This implementation stores the XML data (rooted by the Element root) 
	 * in a JDOM Document.
	 */
	public void setRootElement(Element root) {
		// JDOM rejects a root element that already has a parent.
		doc = new Document(root);
	}

	/**
	 * Get the root element of the XML DOM.  
	 * 
	 * This implementation retrieves the XML data from a JDOM Document.
	 */
	public Element getRootElement() {
		// Null before the first load or setRootElement.
		return doc == null ? null : doc.getRootElement();
	}
	
}
