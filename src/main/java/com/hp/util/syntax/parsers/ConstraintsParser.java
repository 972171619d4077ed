package com.hp.util.syntax.parsers;

import java.io.Serializable;

/**
 * Checks a value of its type against the text of a parameter's "constraints" property.
 */
public interface ConstraintsParser extends TypedParser {

  public boolean meets(Serializable value, String constraints);

}
