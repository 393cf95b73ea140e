/*
 * Drives the service-protocol runtime end to end against a fake Link built on an in-memory
 * connection. Each test scripts the Link's answers by request payload. A client then sends through
 * the LinkTransceiver, whose MAP27 handler feeds the RequestResponseJournal. The tests assert on
 * results, error codes, raw frames and the order of requests. The fake Link decodes outgoing bytes
 * with its own MAP27 decoder and sends scripted answers back through the connection.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol;

import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.business.commons.tools.map27.Map27FrameDecoder;
import com.obsatro.business.commons.tools.map27.Map27FrameEncoder;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.drlink.sdk.InMemoryRemoteConnection;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.DiagnosisClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceTokenClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.SetServiceTokenServiceProtocolRequestResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The service-protocol runtime (MAP27 frames, journal, synchronous and asynchronous requests)
 * against a scripted Link behind an in-memory connection.
 */
public class ServiceProtocolRuntimeTest {

    /**
     * Answers each request payload (hex) with the payloads scripted for it, each in its own frame.
     */
    private final Map<String, byte[][]> script = new HashMap<>();
    /**
     * Hex payloads of the requests the fake Link has decoded, in arrival order. The event test
     * locks this list while reading it.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * Outgoing byte chunks exactly as the transceiver handed them to the connection, still framed.
     */
    private final List<byte[]> receivedRaw = new ArrayList<>();
    private final Map27FrameDecoder deviceDecoder = new Map27FrameDecoder(8072);
    private final Map27FrameEncoder deviceEncoder = new Map27FrameEncoder();

    private InMemoryRemoteConnection connection;
    private RequestResponseJournal journal;
    private LinkTransceiver transceiver;

    @Before
    public void setUp() {
        // This callback plays the Link. It decodes each outgoing chunk, records the request in hex
        // and delivers every scripted answer as a separately framed reply. A request with no
        // script entry gets no reply.
        connection = new InMemoryRemoteConnection((bytes, conn) -> {
            receivedRaw.add(bytes);
            deviceDecoder.deframe(bytes, bytes.length, frame -> {
                String request = HexTool.toHexString(frame);
                synchronized (received) {
                    received.add(request);
                }
                byte[][] answers = script.get(request);
                if (answers != null) {
                    for (byte[] answer : answers) {
                        conn.deliver(deviceEncoder.enframe(answer));
                    }
                }
            });
        });
        journal = new RequestResponseJournal();
        // The transceiver gets its own decoder and encoder, so no framing state is shared with the
        // fake Link's pair.
        transceiver = new LinkTransceiver(connection, new Map27FrameDecoder(8072), new Map27FrameEncoder(),
                new Map27FrameDecodedHandler(journal));
        transceiver.start();
    }

    @After
    public void tearDown() {
        transceiver.stop();
    }

    @Test
    public void requestAndResponseTravelInMap27Frames() {
        // The scripted F1 01 answer is the reply the test expects to yield ok.
        script.put("F1 04 31 32 33 34", new byte[][] { { (byte) 0xF1, 0x01 } });

        boolean accepted = new ServiceTokenClientServiceProtocol(transceiver, journal).sendServiceToken(1234).ok;

        assertTrue(accepted);
        // The frame on the wire: SYN DLE STX, payload, DLE ETX, CRC-16 over payload + ETX.
        assertArrayEquals(HexTool.hexStringToByteArray("16 10 02 F1 04 31 32 33 34 10 03 62 6F".replace(" ", "")),
                receivedRaw.get(0));
    }

    @Test
    public void requestNobodyAnswersTimesOut() {
        // The anonymous subclass only makes the abstract client usable. No script entry exists for
        // this request, so the sendSync call can only end by timing out.
        AbstractClientServiceProtocol client = new AbstractClientServiceProtocol(transceiver, journal) {
        };
        try {
            client.sendSync(1, new SetServiceTokenServiceProtocolRequestResponse(), "1");
            fail("no timeout");
        } catch (ErrorCodeRuntimeException e) {
            assertEquals(ErrorCodeRuntimeException.ErrorCode.TIMEOUT, e.getErrorCode());
        }
    }

    @Test
    public void errorFrameReachesCallerWithItsCode() {
        // Requests 7 and 8 are answered with D2 error frames carrying 0x05 and 26. Code 5 is
        // expected to map to the generic failure, and 26 to its own constant.
        script.put("F1 01 37", new byte[][] { { (byte) 0xD2, 0x05 } });
        script.put("F1 01 38", new byte[][] { { (byte) 0xD2, 26 } });
        ServiceTokenClientServiceProtocol client = new ServiceTokenClientServiceProtocol(transceiver, journal);

        assertEquals(DrLinkSdkErrorCode.LINK_REPORTED_FAILURE, errorCodeOf(() -> client.sendServiceToken(7)));
        assertEquals(DrLinkSdkErrorCode.LINK_REPORTED_FAILURE_ERROR_CODE_26, errorCodeOf(() -> client.sendServiceToken(8)));
    }

    @Test
    public void registeredEventReachesListener() throws Exception {
        // Registering answers nothing; the event frame F0 F2 <signature of IGT_ON> comes later.
        BlockingQueue<LinkOsEvent> events = new LinkedBlockingQueue<>();
        DiagnosisClientServiceProtocol client = new DiagnosisClientServiceProtocol(transceiver, journal);

        client.registerForIgnitionOnEvent(new OnResultListener<LinkOsEvent>() {
            @Override
            public void onSuccess(LinkOsEvent result) {
                events.add(result);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException errorCode) {
                fail(errorCode.toString());
            }
        });
        // The event frame is delivered without any matching request, as an unsolicited message
        // from the Link.
        connection.deliver(deviceEncoder.enframe(new byte[] { (byte) 0xF0, (byte) 0xF2, 0x00, 0x01 }));

        // The listener is called asynchronously, so the test waits up to five seconds. If no event
        // arrives, poll returns null and assertSame fails.
        assertSame(LinkOsEvent.EVT_OS_IGT_ON, events.poll(5, TimeUnit.SECONDS));
        synchronized (received) {
            // Registering sent two requests in this order.
            assertEquals("DC 03 5C 00 01", received.get(0));
            assertEquals("DC 03 52 00 01", received.get(1));
        }
    }

    /**
     * Returns the error code of the ErrorCodeRuntimeException the call throws. A call that returns
     * normally fails the test. Any other exception propagates.
     */
    private static Enum<?> errorCodeOf(Runnable call) {
        try {
            call.run();
        } catch (ErrorCodeRuntimeException e) {
            return e.getErrorCode();
        }
        throw new AssertionError("no error");
    }
}
