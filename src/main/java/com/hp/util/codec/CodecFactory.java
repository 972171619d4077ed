package com.hp.util.codec;

/**
 * <p>
 * This interface describes a <i>codec factory</i>, which is essentially
 * a factory for <code>Codec</code> objects. As such, the core method
 * of the interface is a method that calls for the creation of a codec.
 * </p>
 *
 * @see Codec
 */
public interface CodecFactory {

    /**
     * Determines whether this codec factory is capable of providing 
     * a codec for the given object <tt>obj</tt>.
     *
     * @param obj
     *   Object to be encoded with a codec provided by this factory
     *
     * @return
     *   true if this factory can provide a codec for argument
     */
    public boolean isFactoryFor(Object obj);


    /**
     * Method to be called to create and return a {@link Codec} <code>Codec
     * </code> codec for the given object.
     *
     * @param obj
     *   Object whose class is to be used to probe for the creation of 
     *   a codec
     *
     * @return
     *   A codec for the argument object
     */
    public Codec produceCodec(Object obj);

    
    /**
     * Determines whether this codec factory is capable of providing a codec
     * for that class.
     *
     * @param cl
     *   Class to be encoded with a codec provided by this factory
     *
     * @return
     *   true if this factory can provide a codec for argument class
     */
    public boolean isFactoryFor(Class cl);


    /**
     * Method to be called to create and return a {@link Codec} <code>Codec
     * </code> codec for the given class <tt>cl</tt>.
     *
     * @param cl
     *   Class to be encoded by the codec
     *
     * @return
     *   A codec for the argument object
     */
    public Codec produceCodec(Class cl);
}
