package com.hp.util.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.mail.internet.MimeUtility;

/**
 * <p>
 * This class is a generic <code>Codec</code> implementation intended
 * for encoding any kind of object using java serialization. The encoded
 * format of the object is a MIME attachment that is optionally compressed
 * (while in serialized form) using the GZIP format.
 * </p>
 *
 * <p>
 * Currently encoding is done using the MIME encoding type in <code>DEFAULT
 * _ENCODING</code>.
 * </p>
 *
 * @see Codec
 */

public class GenericCodec implements Codec {

    // PRIVATE FIELDS

    private boolean compress;
    private String encoding;

    // PUBLIC FIELDS

    /**
     * This string indicates the encoding type to be used (MIME)
     */
    public final static String DEFAULT_ENCODING = "base64";

    /** 
     * Default constructor. Note that with default, compression
     * is by default turned <b>off</b>. 
     */
    public GenericCodec() {
        this.compress = false;
        this.encoding = DEFAULT_ENCODING;
    }
    
    /**
     * Constructor with specified compression setting. If true,
     * serialized objects will be compressed.
     *
     * @param compress
     *   Boolean for compression of serialized objects
     */
    public GenericCodec(boolean compress) {
        this.compress = compress;
        this.encoding = DEFAULT_ENCODING;
    }
    
    /**
     * @see Codec#encode
     *
     * @return
     *   the encoded string, or null if the object is null or
     *   cannot be encoded
     */

    public String encode(Object obj) {
        if (obj == null) return null;

        try {
            // first, serialize object to byte stream
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gos = 
                (compress ?
                    new GZIPOutputStream(baos) :
                    null);
            ObjectOutputStream oos;
            
            oos =
                (compress ?
                    new ObjectOutputStream(gos) :
                    new ObjectOutputStream(baos));
            
            oos.writeObject(obj);
            oos.flush();
            oos.close(); // terminates gz stream iff necessary
            byte[] bytes = baos.toByteArray();
            
            // then, MIME-encode the byte stream into a String
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            OutputStream encoded = MimeUtility.encode(output, encoding);
            encoded.write(bytes);
            encoded.flush();
            encoded.close();
            return output.toString();
            
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * @see Codec#decode
     *
     * @return
     *   the decoded object, or null if the argument cannot be
     *   mapped to an object
     */
    public Object decode(String str) {        
        byte[] bytes = null;
        
        try {
            bytes = str.getBytes("US-ASCII");
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            InputStream is = MimeUtility.decode(bais, encoding);
            GZIPInputStream gis = 
                (compress ?
                    new GZIPInputStream(is) :
                    null);
            ObjectInputStream ois;
            
            ois = 
                new ObjectInputStream(compress ? gis : is);
            
            return ois.readObject();
            
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Determines if the given object is <code>Serializable</code> instance.
     *
     * @param obj
     *   Object to probe
     *
     * @return
     *   True if object is actually of Serializable type
     */
    public boolean canEncode(Object obj) {
        return obj instanceof Serializable;
    }
    
    /**
     * Determines if the given class is <code>Serializable</code> class.
     *
     * @param cl
     *   Class to probe
     *
     * @return
     *   True if class is actually of Serializable type
     */
    public boolean canEncode(Class cl) {
        return Serializable.class.isAssignableFrom(cl);
    } 

} // class GenericCodec
