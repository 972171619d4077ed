package com.hp.util.domxml;

import org.jdom.Element;

/**
 * Implementing classes posses the ability to provide
 * themselves in a state suitable for JDOM (handlable XML).
 */
public interface DOMable {
  /**
   * Get the object in XML form for inclusion into a DOM.
   */
  Element toElementSubtree();
}
