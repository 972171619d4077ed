package com.hp.util.domxml;

import org.jdom.Element;

/**
 * Sample of a DOMable type.
 * 
 */
public class SampleDOMable implements DOMable {
  /** the integer value for the ID */
  private int id;
  /** the text message for this object */
  private String msg;

  /** Element tag: SampleDOMable */
  public static final String ELEMENT_TAG = "SampleDOMable";

  /** Attribute name: id */
  public static final String ATTRIB_ID = "id";
  /** Attribute name: msg */
  public static final String ATTRIB_MSG = "msg";

  /**
   * @param id
   * @param msg
   */
  public SampleDOMable(int id, String msg) {
    this.id = id;
    this.msg = msg;
  }

  /**
   * @param id
   */
  public SampleDOMable(int id) {
    this(id, null);
  }

  /**
   * @return Returns the id.
   */
  public int getId() {
    return id;
  }

  /**
   * @return Returns the msg.
   */
  public String getMsg() {
    return msg;
  }

  /**
   * @param e
   */
  public SampleDOMable(Element e) {
    if (! ELEMENT_TAG.equals(e.getName())) {
      throw new IllegalArgumentException("Unexpected element name: " + e.getName());
    }

    // A missing or non-numeric id attribute throws NumberFormatException. A missing msg attribute
    // leaves msg null.
    this.id = Integer.parseInt(e.getAttributeValue(ATTRIB_ID));
    this.msg = e.getAttributeValue(ATTRIB_MSG);
  }

  /**
   * Produces a self-content Subtree JDOM element representing this object.
   */
  public Element toElementSubtree() {
    Element e = new Element(ELEMENT_TAG);
    e.setAttribute(ATTRIB_ID, id + "");
    // A null msg is written as "", so a round trip through the Element constructor yields ""
    // rather than null; the field itself is left as it is.
    e.setAttribute(ATTRIB_MSG, msg == null ? "" : msg);
    return e;
  }
  
  /**
   * @see Object#equals(Object)
   * 
   * Compare this object with o for equality. 
   * This object is equal to o if and only if o is a SampleDOMable and:
   * this.id == o.id
   */
  public boolean equals(Object o) {
	  if (this == o) return true;
	  if (!(o instanceof SampleDOMable)) return false;

	  final SampleDOMable sampleDOMable = (SampleDOMable) o;

	  // Equality uses id only, matching hashCode: objects with id 3 and different messages are
	  // equal.
	  if (id != sampleDOMable.id) return false;

	  return true;
  }
  
  /**
   * @see Object#hashCode()
   */
  public int hashCode() {
	  return id;
  }
}
