/*
 * Checks that Map27FrameDecoder gets back the payloads Map27FrameEncoder framed when the bytes
 * arrive split or joined, and that it drops a frame whose check sequence fails. Each test frames
 * payloads, passes the bytes to deframe and reads the payloads the listener collected. The decoder
 * keeps state between deframe calls, so an unfinished frame carries over into the next call. JUnit
 * builds a new instance for each test, so every test starts with a fresh decoder and an empty
 * list.
 */
package com.obsatro.business.commons.tools.map27;

import com.obsatro.business.commons.tools.FrameDecoder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * MAP27 frames arriving in chunks that do not match frame boundaries.
 */
public class Map27FrameDecoderTest {

    // 0x10 (DLE) in the payload is doubled on the wire.
    private static final byte[] PAYLOAD_1 = { (byte) 0xDC, 0x01, 0x36, 0x10, 0x00 };
    private static final byte[] PAYLOAD_2 = { (byte) 0xF1, 0x01 };

    private final Map27FrameEncoder encoder = new Map27FrameEncoder();
    private final Map27FrameDecoder decoder = new Map27FrameDecoder(8072);
    /**
     * Filled by the listener in the order the decoder delivers payloads.
     */
    private final List<byte[]> frames = new ArrayList<>();
    private final FrameDecoder.OnFrameDecodedListener listener = frames::add;

    @Test
    public void frameSplitOverTwoReadsIsJoined() {
        byte[] wire = encoder.enframe(PAYLOAD_1);
        // Split between the two DLE bytes of the doubled 0x10.
        int split = 7;

        // The second argument is the count of valid bytes; here it is the whole copied array.
        decoder.deframe(Arrays.copyOf(wire, split), split, listener);
        // The frame is not complete yet, so nothing may be delivered; the decoder has to keep
        // these 7 bytes for the next call.
        assertEquals(0, frames.size());
        decoder.deframe(Arrays.copyOfRange(wire, split, wire.length), wire.length - split, listener);

        assertEquals(1, frames.size());
        assertArrayEquals(PAYLOAD_1, frames.get(0));
    }

    @Test
    public void twoFramesInOneReadAreBothDecoded() {
        byte[] wire = concat(encoder.enframe(PAYLOAD_1), encoder.enframe(PAYLOAD_2));

        decoder.deframe(wire, wire.length, listener);

        assertEquals(2, frames.size());
        assertArrayEquals(PAYLOAD_1, frames.get(0));
        assertArrayEquals(PAYLOAD_2, frames.get(1));
    }

    @Test
    public void frameWithWrongCheckSequenceIsDropped() {
        byte[] corrupt = encoder.enframe(PAYLOAD_1);
        // Flipping one bit of the frame's last byte must make the decoder reject the frame.
        corrupt[corrupt.length - 1] ^= 0x01;
        byte[] wire = concat(corrupt, encoder.enframe(PAYLOAD_2));

        decoder.deframe(wire, wire.length, listener);

        // Only the frame that follows the corrupt one arrives, so the decoder picks up again after
        // dropping it.
        assertEquals(1, frames.size());
        assertArrayEquals(PAYLOAD_2, frames.get(0));
    }

    /**
     * Returns a new array with the bytes of a followed by the bytes of b.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
