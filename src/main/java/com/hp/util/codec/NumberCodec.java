package com.hp.util.codec;

/**
 * <p>
 * This class is a codec implementation that works with the "immutable"
 * java numerical types which are <code>Boolean, Integer, Long, Short,
 * Double, Float</code>.
 * </p>
 *
 * <p>
 * When encoding an object of a supported class, the first character
 * of the result is the class tag. That is followed by the string
 * representation of the value.
 * </p>
 *
 * <p>
 * Class tags are "B, I, L, S, D, F" for "Boolean, Integer, Long, Short,
 * Double, Float" types, respectively.
 * </p>
 *
 * @see Codec
 * @see Integer
 * @see Long
 * @see Double
 * @see Float
 * @see Boolean
 */

public class NumberCodec implements Codec {

    // PRIVATE FIELDS

    private static final String BOOL_TRUE = "t";
    private static final String BOOL_FALSE = "f";
    
    // the following constants are indices to the CLASS_TAGS array.

    private static final int ID_BOOLEAN = 0;
    private static final int ID_INTEGER = 1;
    private static final int ID_LONG = 2;
    private static final int ID_SHORT = 3;
    private static final int ID_DOUBLE = 4;
    private static final int ID_FLOAT = 5;

    /**
     * @see Codec#encode
     *
     * @exception IllegalArgumentException
     *   if class of object is not within the 'known' set of classes
     */
    public String encode(Object obj) {
        int id;
        String result = null;
        
        if ((id = supportedClass(obj)) == -1) {
            // class of given object is not in list of supported classes
            throw new IllegalArgumentException("Cannot encode supplied class");
        } 
        
        switch (id) {
            case ID_BOOLEAN: 
                result = CLASS_TAGS[id] + encodeBoolean((Boolean) obj); 
                break;
            default:
                result = CLASS_TAGS[id] + obj.toString();
                break;
        }
        
        return result;
    } // encode
    
    /**
     * @see Codec#decode
     *
     * @exception IllegalArgumentException
     *   if argument has unrecognized tag
     */
    public Object decode(String str) {
        String header, payload;
        int id;
        Object result = null;
    
        header = getHeader(str);
        id = matchHeaderId(header);
    
        if (id == -1) {
            // not one of the classes we know about.
            throw new IllegalArgumentException("Unknown header '" + header + "'");
        } 
    
        payload = getPayload(str);
    
        switch (id) {
            case ID_BOOLEAN: result = decodeBoolean(payload); break;
            case ID_INTEGER: result = decodeInteger(payload); break;
            case ID_LONG: result = decodeLong(payload); break;
            case ID_SHORT: result = decodeShort(payload); break;
            case ID_DOUBLE: result = decodeDouble(payload); break;
            case ID_FLOAT: result = decodeFloat(payload); break;
        }
    
        return result;
    } // decode


    /**
     * Checks if the object can be encoded. Boils down to it being
     * recognized as one of the known numeric classes.
     *
     * @param obj
     *   Object whose ancestry is to be probed
     *
     * @return
     *   True if given object can be encoded by codec
     */
    public boolean canEncode(Object obj) {
        return (supportedClass(obj) >= 0);
    }


    /**
     * Checks if the given class can be encoded. Boils down to it being
     * one of the known numeric classes.
     *
     * @param cl
     *   Class whose ancestry is to be probed
     *
     * @return
     *   True if given object can be encoded by codec
     */

    public boolean canEncode(Class cl) {
        return (supportedClass(cl) >= 0);
    }
 
    
    /*
     * Determines if the object is of the interesting classes. If so, a unique
     * number is assigned to that class. The assigned number is also used as
     * an index into the CLASS_TAGS array.
     */
    private int supportedClass(Object obj) {
        return supportedClass(obj.getClass());
    }

    private int supportedClass(Class c) {
        if (c.equals(Boolean.class)) {
            return ID_BOOLEAN;
        } else if (c.equals(Integer.class)) {
            return ID_INTEGER;
        } else if (c.equals(Long.class)) {
            return ID_LONG;
        } else if (c.equals(Short.class)) {
            return ID_SHORT;
        } else if (c.equals(Double.class)) {
            return ID_DOUBLE;
        } else if (c.equals(Float.class)) {
            return ID_FLOAT;
        } else {
            return -1;
        }
    }
    
    private String getHeader(String str) {
        return str.substring(0, 1);
    }
    
    private String getPayload(String str) {
        return str.substring(1);
    }
    
    private int matchHeaderId(String str) {
        int i = CLASS_TAGS.length - 1;
        while ( (i > -1) && (! CLASS_TAGS[i].equals(str)) ) {
            i--;
        }
    
        return i;
    }
    
    // all the functions used to encode/decode tagged objects.

    private String encodeBoolean(Boolean b) {
        return (b.booleanValue() ? BOOL_TRUE : BOOL_FALSE);
    }

    private Boolean decodeBoolean(String str) {
        return new Boolean(BOOL_TRUE.equals(str));
    }
    
    private Integer decodeInteger(String str) {
        return new Integer(str);
    }

    private Long decodeLong(String str) {
        return new Long(str);
    }

    private Short decodeShort(String str) {
        return new Short(str);
    }

    private Double decodeDouble(String str) {
        return new Double(str);
    }

    private Float decodeFloat(String str) {
        return new Float(str);
    }

    // class tags, indexed by the results of the supportedClass functions.

    private final static String[] CLASS_TAGS = {"B", "I", "L", "S", "D", "F"};

} // class NumberCodec
