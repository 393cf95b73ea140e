package com.obsatro.telematics.drlink.sdk.robinprotocol;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Transport layer of the Robin protocol between the SLIP framing and the protocol blocks. Transfers
 * run one at a time in the order they were added; a caller waits until its transfer completes or
 * times out.
 * <p>
 * Wire format. Every SLIP frame carries one packet {@code type(1) | sequence number(1) | body}:
 * <pre>
 *   0x01 MTU_REQUEST   body = MTU, 2 bytes big-endian
 *   0x02 MTU_RESPONSE  sequence number of the request; body = MTU, 2 bytes big-endian
 *   0x03 DATA          body = the last (or only) segment of one message
 *   0x04 DATA_MORE     body = a segment of one message; more segments follow
 *   0x05 ACK           sequence number of the DATA or DATA_MORE packet it acknowledges; no body
 * </pre>
 * The MTU is the largest packet (type and sequence number included, before SLIP escaping) the
 * sender of that value accepts. The app sends MTU_REQUEST with 5000 once, right after connecting;
 * the device answers with MTU_RESPONSE, and both sides then use the smaller of the two values.
 * A message is one FBP-encoded protocol block (2-byte message id first); it is cut into segments of
 * at most MTU - 2 bytes. Each side numbers the packets it sends 0, 1, ... 255, 0, ... (one counter
 * for MTU_REQUEST, DATA and DATA_MORE) and sends the next packet only after the peer has answered
 * the previous one with an ACK of the same number (MTU_REQUEST: with MTU_RESPONSE). The receiver of
 * DATA or DATA_MORE answers with ACK at once, before it handles the message.
 * A request block is thus answered with ACK, and, if the block has a response, the device then sends
 * the response block (or ErrorResponse 0x1CFE) as DATA packets, which the app acknowledges.
 * Messages nobody waits for are acknowledged and dropped.
 */
public class TransferQueue {

	private static final Logger LOG = Logger.getLogger(TransferQueue.class);

	static final byte MTU_REQUEST = 0x01;
	static final byte MTU_RESPONSE = 0x02;
	static final byte DATA = 0x03;
	static final byte DATA_MORE = 0x04;
	static final byte ACK = 0x05;

	private static final int HEADER_SIZE = 2;

	/**
	 * The largest packet this side accepts; the SLIP coders are built with the same size.
	 */
	static final int LOCAL_MTU = 5000;

	static final long MTU_TIMEOUT_SECONDS = 20;

	/**
	 * Fair, so transfers run in the order they were added.
	 */
	private final ReentrantLock transferLock = new ReentrantLock(true);

	private final BlockingQueue<Integer> mtuResponses = new LinkedBlockingQueue<>();
	private final BlockingQueue<Integer> acks = new LinkedBlockingQueue<>();
	private final BlockingQueue<byte[]> messages = new LinkedBlockingQueue<>();

	/**
	 * Segments of the message being received; used on the receiving thread only.
	 */
	private final ByteArrayOutputStream receivedSegments = new ByteArrayOutputStream();

	private LinkTransceiver transceiver;

	private volatile int mtu = LOCAL_MTU;

	/**
	 * Guarded by transferLock.
	 */
	private int nextSequenceNumber;

	public void setTransceiver(LinkTransceiver transceiver) {
		this.transceiver = transceiver;
	}

	/**
	 * Exchanges the MTU with the device and waits for its answer.
	 *
	 * @throws ErrorCodeRuntimeException
	 *             with {@link ErrorCodeRuntimeException.ErrorCode#TIMEOUT} if the device does not
	 *             answer within 20 s
	 */
	public void addMtuTransferAndWait() {
		transferLock.lock();
		try {
			long deadline = deadline(MTU_TIMEOUT_SECONDS);
			mtuResponses.clear();
			transceiver.send(new byte[] { MTU_REQUEST, nextSequenceNumber(), (byte) (LOCAL_MTU >>> 8), (byte) LOCAL_MTU });
			Integer remoteMtu = await(mtuResponses, deadline, "MTU response");
			mtu = Math.min(LOCAL_MTU, remoteMtu);
			LOG.info("MTU " + mtu + " (device offered " + remoteMtu + ").");
		} finally {
			transferLock.unlock();
		}
	}

	/**
	 * Sends the message, waits for its acknowledgement and then for a message whose 2-byte id is one
	 * of responseMessageIds. Other messages arriving meanwhile are dropped.
	 *
	 * @return The received message
	 * @throws ErrorCodeRuntimeException
	 *             with {@link ErrorCodeRuntimeException.ErrorCode#TIMEOUT} if the transfer does not
	 *             complete within timeoutSeconds
	 */
	byte[] addTransferAndWait(byte[] message, long timeoutSeconds, short... responseMessageIds) {
		transferLock.lock();
		try {
			long deadline = deadline(timeoutSeconds);
			messages.clear();
			sendMessage(message, deadline);
			while (true) {
				byte[] response = await(messages, deadline, "response");
				if (response.length >= 2) {
					short messageId = (short) (((response[0] & 0xFF) << 8) | (response[1] & 0xFF));
					for (short responseMessageId : responseMessageIds) {
						if (messageId == responseMessageId) {
							return response;
						}
					}
				}
				LOG.warn("Dropping unexpected message " + HexTool.toHexString(response));
			}
		} finally {
			transferLock.unlock();
		}
	}

	/**
	 * Sends the message and waits for its acknowledgement only.
	 *
	 * @throws ErrorCodeRuntimeException
	 *             with {@link ErrorCodeRuntimeException.ErrorCode#TIMEOUT} if the acknowledgement
	 *             does not arrive within timeoutSeconds
	 */
	void addTransferAndWaitForAck(byte[] message, long timeoutSeconds) {
		transferLock.lock();
		try {
			sendMessage(message, deadline(timeoutSeconds));
		} finally {
			transferLock.unlock();
		}
	}

	/**
	 * Handles one packet received from the device; called on the receiving thread.
	 */
	void onPacketReceived(byte[] packet) {
		if (packet.length < HEADER_SIZE) {
			LOG.warn("Ignoring too short packet " + HexTool.toHexString(packet));
			return;
		}
		byte type = packet[0];
		byte sequenceNumber = packet[1];
		switch (type) {
			case MTU_RESPONSE:
				if (packet.length < HEADER_SIZE + 2) {
					LOG.warn("Ignoring too short packet " + HexTool.toHexString(packet));
					break;
				}
				mtuResponses.add(((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF));
				break;
			case ACK:
				acks.add(sequenceNumber & 0xFF);
				break;
			case DATA_MORE:
			case DATA:
				transceiver.send(new byte[] { ACK, sequenceNumber });
				receivedSegments.write(packet, HEADER_SIZE, packet.length - HEADER_SIZE);
				if (type == DATA) {
					messages.add(receivedSegments.toByteArray());
					receivedSegments.reset();
				}
				break;
			default:
				LOG.warn("Ignoring packet of unknown type " + HexTool.toHexString(packet));
				break;
		}
	}

	/**
	 * Sends the message in segments of at most MTU - 2 bytes, each after the previous one was
	 * acknowledged.
	 */
	private void sendMessage(byte[] message, long deadline) {
		int segmentSize = mtu - HEADER_SIZE;
		int offset = 0;
		do {
			int length = Math.min(segmentSize, message.length - offset);
			boolean last = offset + length == message.length;
			byte sequenceNumber = nextSequenceNumber();
			byte[] packet = new byte[HEADER_SIZE + length];
			packet[0] = last ? DATA : DATA_MORE;
			packet[1] = sequenceNumber;
			System.arraycopy(message, offset, packet, HEADER_SIZE, length);
			acks.clear();
			transceiver.send(packet);
			while (await(acks, deadline, "acknowledgement") != (sequenceNumber & 0xFF)) {
				LOG.warn("Ignoring acknowledgement of another packet.");
			}
			offset += length;
		} while (offset < message.length);
	}

	private byte nextSequenceNumber() {
		byte sequenceNumber = (byte) nextSequenceNumber;
		nextSequenceNumber = (nextSequenceNumber + 1) & 0xFF;
		return sequenceNumber;
	}

	private static long deadline(long timeoutSeconds) {
		return System.nanoTime() + TimeUnit.SECONDS.toNanos(timeoutSeconds);
	}

	private static <T> T await(BlockingQueue<T> queue, long deadline, String awaited) {
		try {
			T element = queue.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
			if (element == null) {
				throw new ErrorCodeRuntimeException(ErrorCodeRuntimeException.ErrorCode.TIMEOUT,
						"No " + awaited + " from the Link in time.");
			}
			return element;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ErrorCodeRuntimeException(ErrorCodeRuntimeException.ErrorCode.INTERRUPTED, e);
		}
	}
}
