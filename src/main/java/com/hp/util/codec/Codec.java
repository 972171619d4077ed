package com.hp.util.codec;

/**
 * <p>
 * This class represents a codec object, which can encode a java object
 * to a string representation of itself, and/or decode such an encoded
 * string representation back to equivalent java object. A codec is 
 * specialized in storing information in a specific format (e.g. an 
 * XML format). As such, a given codec should be capable of handling
 * a restricted class (or set of classes).
 * </p>
 *
 * <p>
 * <code>Codec</code> implementations must ensure that encoding and 
 * decoding functions are bi-directional. That is, if object <tt>O</tt> is 
 * handled ('known') by a codec, then encoding to a string and decoding back 
 * to an object <tt>P</tt> should yield an object where the following is 
 * true: <tt>O.equals(P)</tt>.
 * </p>
 *
 * @see GenericCodec
 */

public interface Codec {

    /**
     * This method encodes the given object to a string representation
     *
     * @param obj
     *   Object to be encoded as a string
     *
     * @return
     *   String representation of object
     */  
    public String encode(Object obj);


    /**
     * This method decodes the given string to an object representation 
     *
     * @param str
     *   String to be decoded to an object
     *
     * @return
     *   Object that is represented by the argument string
     */  
    public Object decode(String str);

    
    /**
     * Determines if this codec is capable of encoding the given
     * object.
     *
     * @param obj
     *   Object whose ancestry is to be probed
     *
     * @return
     *   True if given object can be encoded by codec
     */

    public boolean canEncode(Object obj);


    /**
     * Determines if this codec is capable of encoding the given
     * class. It is assumed that class is final.
     *
     * @param cl
     *   Class whose ancestry is to be probed
     *
     * @return
     *   True if given object can be encoded by codec
     */

    public boolean canEncode(Class cl);
}
