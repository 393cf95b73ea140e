/*
 * Runs the Robin transfer stack, made of transceiver, SLIP encoder and decoder, and TransferQueue,
 * against FakeLink, a device on its own daemon thread behind an InMemoryRemoteConnection. Each
 * test puts the request-to-answer pairs it needs into script, keyed by the request's hex text,
 * before connect, because FakeLink reads the map while it answers. connect builds the stack and
 * waits for the MTU exchange, and the client calls return once their transfer completes. FakeLink
 * records every raw write, every reassembled message and any protocol failure for the assertions.
 * tearDown stops the transceiver and interrupts the link's thread.
 */
package com.obsatro.telematics.drlink.sdk.robinprotocol;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.drlink.sdk.InMemoryRemoteConnection;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationState;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthLoginLevel;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthLoginState;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The Robin runtime (SLIP frames, MTU exchange, acknowledged and segmented transfers, FBP blocks)
 * against a scripted Link behind an in-memory connection.
 */
public class RobinProtocolRuntimeTest {

    /**
     * Maps a request's hex text, as HexTool prints it, to the messages FakeLink sends back; a
     * request with no entry gets only its ACK.
     */
    private final Map<String, String[]> script = new HashMap<>();
    private FakeLink link;
    private LinkTransceiver transceiver;
    private TransferQueue transferQueue;

    /**
     * deviceMtu is the packet size FakeLink reports in its MTU response and checks incoming
     * packets against.
     */
    private void connect(int deviceMtu) {
        link = new FakeLink(deviceMtu);
        transferQueue = new TransferQueue();
        transceiver = new LinkTransceiver(new InMemoryRemoteConnection(link), new SlipFrameDecoder(5000),
                new SlipFrameEncoder(5000, true), new SlipFrameDecodedHandler(transferQueue));
        // The queue and the transceiver refer to each other, so the transceiver is set on the
        // queue after both exist and before start.
        transferQueue.setTransceiver(transceiver);
        transceiver.start();
        // Returns after the MTU response, so each test's first transfer already uses the agreed
        // size.
        transferQueue.addMtuTransferAndWait();
    }

    @After
    public void tearDown() {
        transceiver.stop();
        // FakeLink's thread blocks in take and only ends when interrupted.
        link.thread.interrupt();
    }

    @Test
    public void requestAndResponseTravelAsAcknowledgedSlipPackets() {
        script.put("21 03", new String[] { "21 05 01 C2 02 02 C0" });
        connect(5000);

        ActivationState state = new ActivationClientRobinProtocol(transferQueue).getActivationInfo().getCurrentActivationState();

        assertEquals(ActivationState.ACTIVATED, state);
        // MTU_REQUEST seq 0 offering 5000, then the request as DATA seq 1, then the app's ACK of the response.
        assertArrayEquals(bytes("C0 01 00 13 88 C0"), link.raw.get(0));
        assertArrayEquals(bytes("C0 03 01 21 03 C0"), link.raw.get(1));
        assertArrayEquals(bytes("C0 05 00 C0"), link.raw.get(2));
        assertEquals(Collections.emptyList(), link.failures);
    }

    @Test
    public void messagesLongerThanMtuTravelInSegments() {
        script.put("1C 70 01 C2 04", new String[] { "1C 71 01 C2 02" });
        // An MTU of 6 leaves 4 payload bytes per packet after the type and sequence bytes, so the
        // 5-byte request goes as two segments, and so does the 5-byte answer.
        connect(6);

        ServiceAuthLoginState state = new ServiceAuthClientRobinProtocol(transferQueue)
                .requestLogin(ServiceAuthLoginLevel.DIAGNOSIS).state;

        assertEquals(ServiceAuthLoginState.LOGGED_IN, state);
        // A single reassembled message shows FakeLink joined both segments before looking up the
        // script.
        assertEquals(Collections.singletonList("1C 70 01 C2 04"), link.messages);
        assertEquals(Collections.emptyList(), link.failures);
    }

    @Test
    public void requestWithoutResponseCompletesOnAck() {
        connect(5000);

        // No script entry exists, so FakeLink only ACKs; the call has to return on that ACK alone.
        new ActivationClientRobinProtocol(transferQueue).performActivation();

        assertEquals(Collections.singletonList("21 04"), link.messages);
    }

    @Test
    public void errorResponseReachesCallerAsError() {
        // The scripted answer here is expected to reach the caller as LINK_REPORTED_FAILURE
        // instead of a state.
        script.put("21 03", new String[] { "1C FE 01 C2 21 02 C2 07" });
        connect(5000);

        try {
            new ActivationClientRobinProtocol(transferQueue).getActivationInfo();
            fail("no error");
        } catch (ErrorCodeRuntimeException e) {
            assertEquals(DrLinkSdkErrorCode.LINK_REPORTED_FAILURE, e.getErrorCode());
        }
    }

    private static byte[] bytes(String hex) {
        return HexTool.hexStringToByteArray(hex);
    }

    /**
     * A Link speaking the TransferQueue's packet format on its own thread: answers the MTU request,
     * acknowledges and reassembles the app's messages, and sends the scripted answers in segments,
     * each after the app acknowledged the previous one.
     */
    private class FakeLink implements InMemoryRemoteConnection.Device, Runnable {

        final int mtu;
        /**
         * Every write from the app exactly as received, still SLIP-framed, including ACKs; tests
         * compare entries by index.
         */
        final List<byte[]> raw = Collections.synchronizedList(new ArrayList<>());
        final List<String> messages = Collections.synchronizedList(new ArrayList<>());
        /**
         * Collected rather than thrown, because an error on this thread would not fail the test;
         * tests assert that the list is empty.
         */
        final List<String> failures = Collections.synchronizedList(new ArrayList<>());
        /**
         * Decoded packets from the app, filled on the writing thread and drained both by run and
         * by the ACK wait in sendMessage.
         */
        final BlockingQueue<byte[]> inbox = new LinkedBlockingQueue<>();
        final SlipFrameDecoder decoder = new SlipFrameDecoder(5000);
        final SlipFrameEncoder encoder = new SlipFrameEncoder(5000, true);
        final Thread thread = new Thread(this);
        /**
         * Payload of DATA_MORE packets, gathered until the closing DATA packet.
         */
        final ByteArrayOutputStream message = new ByteArrayOutputStream();
        /**
         * volatile because it is set on the app's writing thread and read on FakeLink's thread
         * when sending.
         */
        volatile InMemoryRemoteConnection connection;
        /**
         * Sequence number for FakeLink's own DATA packets, separate from the app's numbers, which
         * are only echoed back.
         */
        int sequenceNumber;

        FakeLink(int mtu) {
            this.mtu = mtu;
            // Daemon, so a thread left blocked cannot keep the JVM running.
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void onBytesFromApp(byte[] bytes, InMemoryRemoteConnection connection) {
            this.connection = connection;
            raw.add(bytes);
            // The decoder may produce zero or more whole packets from one write, and each one is
            // queued for run.
            decoder.deframe(bytes, bytes.length, inbox::add);
        }

        @Override
        public void run() {
            try {
                while (true) {
                    byte[] packet = inbox.take();
                    switch (packet[0]) {
                        case TransferQueue.MTU_REQUEST:
                            // The MTU is sent as two bytes, high byte first: 5000 gives 0x13 and
                            // 0x88, behind the request's own sequence number.
                            send(new byte[] { TransferQueue.MTU_RESPONSE, packet[1], (byte) (mtu >>> 8), (byte) mtu });
                            break;
                        case TransferQueue.DATA_MORE:
                        case TransferQueue.DATA:
                            // The check covers the whole packet, including its two header bytes.
                            if (packet.length > mtu) {
                                failures.add("packet longer than MTU");
                            }
                            // Each packet is ACKed with its own sequence number before its payload
                            // is handled.
                            send(new byte[] { TransferQueue.ACK, packet[1] });
                            message.write(packet, 2, packet.length - 2);
                            if (packet[0] == TransferQueue.DATA) {
                                String request = HexTool.toHexString(message.toByteArray());
                                message.reset();
                                messages.add(request);
                                // Answers go out in script order; sendMessage blocks this loop
                                // while it waits for each ACK, so the app's ACKs are taken by that
                                // wait and not by this switch.
                                for (String answer : script.getOrDefault(request, new String[0])) {
                                    sendMessage(bytes(answer));
                                }
                            }
                            break;
                        default:
                            failures.add("unexpected packet " + HexTool.toHexString(packet));
                    }
                }
            } catch (InterruptedException e) {
                // test over
            }
        }

        private void sendMessage(byte[] answer) throws InterruptedException {
            // With mtu 6, each packet carries at most 4 payload bytes: a 5-byte answer goes as
            // DATA_MORE with 4 bytes, then DATA with 1.
            for (int offset = 0; offset < answer.length; offset += mtu - 2) {
                int length = Math.min(mtu - 2, answer.length - offset);
                byte[] packet = new byte[2 + length];
                packet[0] = offset + length == answer.length ? TransferQueue.DATA : TransferQueue.DATA_MORE;
                // The cast keeps the low 8 bits, so sequence numbers wrap modulo 256.
                packet[1] = (byte) sequenceNumber++;
                System.arraycopy(answer, offset, packet, 2, length);
                send(packet);
                // Waits up to five seconds for the app's ACK; a missing or mismatched ACK is
                // recorded as a failure, and the next segment is sent anyway.
                byte[] ack = inbox.poll(5, TimeUnit.SECONDS);
                if (ack == null || ack[0] != TransferQueue.ACK || ack[1] != packet[1]) {
                    failures.add("no ACK of " + HexTool.toHexString(packet));
                }
            }
        }

        private void send(byte[] packet) {
            // Needs connection, which is set on the app's first write, the MTU request, so
            // FakeLink never sends first.
            connection.deliver(encoder.enframe(packet));
        }
    }
}
