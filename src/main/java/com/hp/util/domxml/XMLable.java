package com.hp.util.domxml;

/**
 * Implementing classes posses the ability to provide
 * themselves in handlable XML form.
 */
public interface XMLable {
  /**
   * Get the XML form of the object.
   */
  String toXmlString();
}
