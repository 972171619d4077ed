package com.hp.util.codec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * This class is a generic <code>CodecBroker</code> implementation that can
 * maintain a registry of both <code>CodecFactory</code> and 
 * <code>Codec</code> objects. The factories are added to the broker
 * without a specific codec class in mind, and as such are <i>global</i>
 * in scope. In addition, codecs may be registered directly. A relationship
 * between a codec and a class is also effectively registered when a
 * factory produces a codec for that class.
 * </p>
 *
 * <p>
 * When asked to encode or decode objects, this class uses codec "IDs" to
 * correctly map to the appropriate codec. A mapping of codec IDs to codecs
 * is thus maintained. 
 * </p>
 *
 * @see CodecFactory
 * @see CodecBroker
 */
public class DefaultCodecBroker implements CodecBroker {

    // PRIVATE FIELDS

    private List factories = new ArrayList();
    private List codecs = new ArrayList();
    private Hashtable encoders = new Hashtable();
    private Hashtable decoders = new Hashtable();

    private Hashtable factoryToCodecList = new Hashtable();
    private Hashtable codecToFactory = new Hashtable();

    protected final static String DELIM = "|";

    /* NOTE: order matters! First one found wins! */

    /**
     *  Returns internal implementation class that can handle
     *  given object, if any.
     */

    protected Codec getCodecToEncode(Object obj) {
        return getCodecToEncode(obj.getClass());
    }

    /**
     * Returns internal implementation class that can handle
     * given class.
     */

    protected Codec getCodecToEncode(Class cls) {
        Codec codec;

        // look up a cached codec for this class first
        codec = (Codec)encoders.get(cls);
        if (codec == null) {
            // find first codec that knows how to
            // handle given class
            for (Iterator it = codecs.iterator(); it.hasNext();) {
                Codec c = (Codec)it.next();

                if (c.canEncode(cls)) {
                    codec = c; break;
                }
            }
                                                                
            // if none found, ask the factories
            if (codec == null) {
                // find first factory that knows how to
                // handle given class
                for (Iterator it = factories.iterator(); it.hasNext();) {
                    CodecFactory f = (CodecFactory)it.next();
                    if (f.isFactoryFor(cls)) {
                        // ask factory to produce codec
                        codec = f.produceCodec(cls);
                            
                        // remember which factory produced the codec
                        logProduction(f,codec);
                                
                        register(codec);
                                
                        break;
                    }
                } // for all factories
            } // via factory
                                                                
            // store the codec to class map
            if (codec != null) encoders.put(cls,codec);
        } // via table

        return codec;
    }

    /**
     * Method for logging which factories provide which
     * codecs. Logging is necessary in order to clean up
     * for factory removal.
     */
        
    protected void logProduction(CodecFactory factory, Codec codec) {
        List log = 
            (List)factoryToCodecList.get(factory);
        
        if (log == null) {
            log = new ArrayList();
            factoryToCodecList.put(factory,log);
        }
            
        if (!log.contains(codec)) log.add(codec);
            
        codecToFactory.put(codec,factory);
    }

    /**
     * Unbind codec from this broker. Do not
     * just unregister, clean up providence logs too.
     *
     * @param codec
     *   Codec to be unbound (forgotten) by this broker
     */

    protected void unbindCodec(Codec codec) {
        CodecFactory factory = 
            (CodecFactory)codecToFactory.remove(codec);
                
        if (factory != null) {
            List log = (List)factoryToCodecList.get(factory);
            if (log != null) log.remove(codec);
        }
        
        // remove codec implementations from cache tables
        Set toRemove = new HashSet();
        // ...for encoders
        Object key;
        for (Iterator it = encoders.keySet().iterator(); it.hasNext();) {
            key = it.next();
            if (encoders.get(key) == codec) toRemove.add(key);
        }
        for (Iterator it = toRemove.iterator(); it.hasNext();) {
            encoders.remove(it.next());
        }
        
        // ...for decoders
        toRemove = new HashSet();
        for (Iterator it = decoders.keySet().iterator(); it.hasNext();) {
            key = it.next();
            if (decoders.get(key) == codec) toRemove.add(key);
        }
        for (Iterator it = toRemove.iterator(); it.hasNext();) {
            key = it.next();
            decoders.remove(key);
        }            
    }


    /**
     * Unbind codecs produced by given factory from this broker. 
     * Do not just unregister, clean up recorded productions too.
     *
     * @param factory
     *   Factory whose codecs are to be unbound (forgotten) by 
     *   this broker
     */

    protected void unbindFactory(CodecFactory factory) {
        List log = 
            (List)factoryToCodecList.remove(factory);
        
        if (log != null) {
            for (Iterator it = log.iterator(); it.hasNext();) {
                Codec codec = (Codec)it.next();
                unregister(codec);
            }
        }
    }    

    /**
     * Return the internal implementation class that can handle
     * the specified codec.
     *
     * @param codecId
     *   Codec ID of requested codec
     */

    protected Codec getCodecToDecode(String codecId)  {                
        return (Codec)decoders.get(codecId);
    }

    
    /**
     * Hook for subclasses to map a given codec id to a specific
     * codec. 
     */

    protected void mapIdToCodec(String id, Codec codec) {
        decoders.put(id,codec);
    }

    /**
     * Encode given object using given codec. 
     *
     * @param codec
     *   Codec to be used for encoding
     *
     * @param obj
     *   Object to be encoded
     */

    protected String encodeWithCodec(Codec codec, Object obj) {
        // need to be robust, get a codec id of some sort
        String codecId = getCodecId(codec);

        if (codecId == null) throw new NullPointerException("Failed to get identifier for "+codec);
        
        // record the id->codec mapping for future use by Decoder
        mapIdToCodec(codecId,codec);

        // embed the decoder's identifier in the
        // encoded string so that it can be found again and
        // stuff the payload in
        return codecId+DELIM+codec.encode(obj);
    }    

    /**
     * Returns some kind of coded ID string for the given codec
     * that is used to both tag codecs and retrive codecs from
     * their tags. Current implementation uses fully qualified
     * class name of the codec class.
     *
     * @param codec
     *   {@link Codec} whose id is to be fetched
     *
     * @return
     *   Codec ID for requested codec
     */

    protected String getCodecId(Codec codec) {
        return codec.getClass().getName();
    }

    /**
     * Returns codec id portion of the given codec-tagged string taken
     * to be the part from begin index to the first delimiter.
     * ID is implied to be at beginning of string.
     *
     * @param encStr
     *   Tagged string whose id part is returned
     *
     * @return
     *   Codec ID of string
     */

    protected String getHeader(String encStr) {
        return encStr.substring(0,encStr.indexOf(DELIM));
    }

    /**
     * Returns codec'd payload of the given codec-tagged string taken
     * to be everything after the first delimiter.
     *
     * @param encStr
     *   Tagged string whose payload part is returned
     *
     * @return
     *   Encoded form of string
     */

    protected String getPayload(String encStr) {
        return encStr.substring(encStr.indexOf(DELIM)+DELIM.length());
    }

    // implementation of broker interface
        

    /**
     * @see CodecBroker#register
     */
    public void register(CodecFactory factory) {
        if (!factories.contains(factory)) factories.add(factory);
    }

    /**
     * @see CodecBroker#unregister
     */
    public void unregister(CodecFactory factory) {
        if (factories.contains(factory)) {
            factories.remove(factory);
            unbindFactory(factory);
        }
    }

    public void register(Codec codec) {
        if (!codecs.contains(codec)) codecs.add(codec);
    }

    public void unregister(Codec codec) {
        if (codecs.contains(codec)) {
            codecs.remove(codec);
            unbindCodec(codec);
        }
    }

    // implementation of codec interface
        
    /**
     * @see Codec#encode
     */
    public String encode(Object obj) throws IllegalArgumentException {
        Codec c = 
            getCodecToEncode(obj);
        
        if (c == null) 
            throw new IllegalArgumentException("Unable to encode object class "+obj.getClass().getName());
        
        return encodeWithCodec(c,obj);
    }

    /**
     * @see Codec#decode
     */
    public Object decode(String encoded) throws IllegalArgumentException {
        Codec c = getCodecToDecode(getHeader(encoded));
        if (c == null) 
            throw new IllegalArgumentException("Unable to decode supplied argument");
        
        return c.decode(getPayload(encoded)); 
    }

    /**
     * @see Codec#canEncode
     */
    public boolean canEncode(Object obj) {
        return getCodecToEncode(obj) != null;
    }

    /**
     * @see Codec#canEncode
     */
    public boolean canEncode(Class cls) {
        return getCodecToEncode(cls) != null;
    }
        
    /**
     * Provides a printable summary of this broker.
     */
    @Override
    public String toString() {
        return "[DefaultCodecBroker: "+summaryString()+"]";
    }
        
    /**
     * Returns a basic summary of this codec broker's
     * internal state.
     */
    public String summaryString() {
        return 
            "Factories="+factories.size()+
            ", Codecs="+codecs.size();
    }
} // class DefaultCodecBroker
