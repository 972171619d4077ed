/*
 * Tests for the codec package. NumberCodec turns boxed numbers and booleans into a one-letter type
 * tag followed by the value, and GenericCodec turns any object into text, with compression as an
 * option. DefaultCodecBroker puts the codec's class name and a '|' in front of each encoded text,
 * so decode can find that codec again. The broker accepts both codecs and factories through
 * register, and a factory that is unregistered leaves the texts it produced undecodable.
 */
package com.hp.util.codec;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CodecTest {

    /** A caller's factory that hands out a GenericCodec for Strings. */
    static class StringFactory implements CodecFactory {
        /**
         * Delegates to the Class overload, so only objects whose exact class is String match;
         * passing null throws from getClass.
         */
        public boolean isFactoryFor(Object obj) { return isFactoryFor(obj.getClass()); }
        public boolean isFactoryFor(Class cl) { return cl == String.class; }
        public Codec produceCodec(Object obj) { return produceCodec(obj.getClass()); }
        /**
         * Hands out a new GenericCodec on each call; the broker test expects the text to be tagged
         * with GenericCodec's class name, not this factory's.
         */
        public Codec produceCodec(Class cl) { return new GenericCodec(); }
    }

    @Test
    public void numberCodecTagsAndRestoresEachType() {
        NumberCodec nc = new NumberCodec();
        Object[] values = { Boolean.TRUE, Boolean.FALSE, new Integer(42), new Long(-7),
                            new Short((short) 3), new Double(2.5), new Float(1.5f) };
        String[] texts = { "Bt", "Bf", "I42", "L-7", "S3", "D2.5", "F1.5" };
        // Each value is encoded and then decoded against the text at the same index, so values and
        // texts must stay in step.
        for (int i = 0; i < values.length; i++) {
            assertEquals(texts[i], nc.encode(values[i]));
            assertEquals(values[i], nc.decode(texts[i]));
        }
        // An unknown tag letter when decoding and a String when encoding both throw
        // IllegalArgumentException.
        try { nc.decode("X1"); fail(); } catch (IllegalArgumentException expected) { }
        try { nc.encode("1"); fail(); } catch (IllegalArgumentException expected) { }
    }

    @Test
    public void genericCodecRoundTripsWithAndWithoutCompression() {
        char[] cs = new char[2000];
        Arrays.fill(cs, 'x');
        // A run of 2000 identical characters compresses very well, which the size check below
        // depends on.
        ArrayList value = new ArrayList(Arrays.asList(new Object[] { "a", new Integer(1), new String(cs) }));
        String plain = new GenericCodec().encode(value);
        String packed = new GenericCodec(true).encode(value);
        assertEquals(value, new GenericCodec().decode(plain));
        assertEquals(value, new GenericCodec(true).decode(packed));
        assertTrue(plain.startsWith("rO0AB"));   // base64 of the serialization header
        assertTrue(packed.startsWith("H4sI"));   // base64 of the gzip header
        // Compression must shrink this payload more than tenfold: the packed length times ten has
        // to stay under the plain length.
        assertTrue(packed.length() * 10 < plain.length());
    }

    @Test
    public void brokerTagsWithCodecIdAndDecodesByIt() {
        DefaultCodecBroker broker = new DefaultCodecBroker();
        broker.register(new NumberCodec());
        broker.register(new StringFactory());
        String n = broker.encode(new Integer(42));
        // The broker text is the codec class name, '|', then the codec's own text, here
        // NumberCodec's I42 unchanged.
        assertEquals("com.hp.util.codec.NumberCodec|I42", n);
        String s = broker.encode("hello");
        assertTrue(s.startsWith("com.hp.util.codec.GenericCodec|"));
        assertEquals(new Integer(42), broker.decode(n));
        assertEquals("hello", broker.decode(s));
    }

    @Test
    public void brokerRejectsUnknownIdsAndForgetsUnregisteredFactories() {
        DefaultCodecBroker broker = new DefaultCodecBroker();
        // Decoding an id no codec is registered under, and encoding a value that no codec accepts,
        // both throw IllegalArgumentException.
        try { broker.decode("no.such.Codec|x"); fail(); } catch (IllegalArgumentException expected) { }
        try { broker.encode("no codec yet"); fail(); } catch (IllegalArgumentException expected) { }

        StringFactory factory = new StringFactory();
        broker.register(factory);
        String s = broker.encode("hello");
        broker.unregister(factory);
        assertFalse(broker.canEncode("hello"));
        // A text made while the factory was registered no longer decodes once the factory is
        // unregistered, so encoded texts depend on the factory staying registered.
        try { broker.decode(s); fail(); } catch (IllegalArgumentException expected) { }
    }
}
