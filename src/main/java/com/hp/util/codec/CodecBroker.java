package com.hp.util.codec;

/**
 * <p>
 * This interface describes a <i>codec broker</i>, which is essentially
 * a factory and registry for <code>Codec</code> objects. A codec broker
 * may be used as a central point for assembly and retrieval of codecs.
 * Codecs may be added to the broker by explicit (class-oriented) 
 * registration (as instances), or by implicit (global) 
 * registration (using <code>CodecFactory</code> instances). 
 * </p>
 *
 * @see Codec
 */
public interface CodecBroker extends Codec {

    /**
     * Hook for the implicit registration of codecs via a factory
     * 
     * @param factory
     *   <code>CodecFactory</code> that this broker is to register
     */
    public void register(CodecFactory factory);

    /**
     * Hook for the removal of a codec factory
     * 
     * @param factory
     *   <code>CodecFactory</code> that this broker is to unregister
     */
    public void unregister(CodecFactory factory);

    /**
     * Hook for explicitly registering codecs with this broker
     * 
     * @param codec
     *   {@link Codec}
     */
    public void register(Codec codec);

    /**
     * Hook for removal of explicitly registered codecs
     * 
     * @param codec
     *   <code>Codec</code> that this broker is to unregister
     */
    public void unregister(Codec codec);
}
