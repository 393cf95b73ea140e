/*
 * Checks that SLIP decoding keeps its state across reads that cut through frames, and that one
 * read holding several frames yields each of them. Payloads are enframed by the SDK's encoder and
 * fed back to the decoder in chosen pieces. Each decoded frame goes through the listener into a
 * list that the assertions read.
 */
package com.obsatro.telematics.drlink.sdk.robinprotocol;

import com.obsatro.business.commons.tools.FrameDecoder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * SLIP frames arriving in chunks that do not match frame boundaries.
 */
public class SlipFrameDecoderTest {

    // END (0xC0) and ESC (0xDB) in the payload are escaped on the wire.
    private static final byte[] PAYLOAD_1 = { 0x03, 0x01, (byte) 0xC0, (byte) 0xDB, 0x21 };
    private static final byte[] PAYLOAD_2 = { 0x05, 0x01 };

    private final SlipFrameEncoder encoder = new SlipFrameEncoder(5000, true);
    private final SlipFrameDecoder decoder = new SlipFrameDecoder(5000);
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<byte[]> frames = new ArrayList<>();
    private final FrameDecoder.OnFrameDecodedListener listener = frames::add;

    @Test
    public void frameSplitOverTwoReadsIsJoined() {
        byte[] wire = encoder.enframe(PAYLOAD_1);
        // Both 0xC0 and 0xDB in the payload become two-byte escape pairs on the wire, so the frame
        // grows from 5 payload bytes to 9.
        assertArrayEquals(new byte[] { (byte) 0xC0, 0x03, 0x01, (byte) 0xDB, (byte) 0xDC, (byte) 0xDB, (byte) 0xDD, 0x21,
                (byte) 0xC0 }, wire);
        // Split right after the first ESC.
        int split = 4;

        // The first read is C0 03 01 DB, which ends inside an escape pair, so it must complete no
        // frame.
        decoder.deframe(Arrays.copyOf(wire, split), split, listener);
        assertEquals(0, frames.size());
        // The second read begins with DC, which only decodes to 0xC0 if the decoder kept the
        // pending ESC from the first read.
        decoder.deframe(Arrays.copyOfRange(wire, split, wire.length), wire.length - split, listener);

        assertEquals(1, frames.size());
        assertArrayEquals(PAYLOAD_1, frames.get(0));
    }

    @Test
    public void twoFramesInOneReadAreBothDecoded() {
        byte[] first = encoder.enframe(PAYLOAD_1);
        byte[] second = encoder.enframe(PAYLOAD_2);
        // The two frames are laid back to back, so the END that closes the first one directly
        // precedes the second.
        byte[] wire = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, wire, first.length, second.length);

        decoder.deframe(wire, wire.length, listener);

        assertEquals(2, frames.size());
        assertArrayEquals(PAYLOAD_1, frames.get(0));
        assertArrayEquals(PAYLOAD_2, frames.get(1));
    }
}
