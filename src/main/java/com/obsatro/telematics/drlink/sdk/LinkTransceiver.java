package com.obsatro.telematics.drlink.sdk;

import com.obsatro.business.commons.api.RemoteConnection;
import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.FrameEncoder;
import com.obsatro.business.commons.tools.HexTool;

import org.apache.log4j.Logger;

/**
 * Sends data to the connected DR Link, encoded with the given
 * {@link FrameEncoder}, and reads data from it on a background thread,
 * passing it to the given {@link FrameDecoder} together with the given
 * {@link FrameDecoder.OnFrameDecodedListener}.
 */
public class LinkTransceiver {

	private static final Logger LOGGER =
	  Logger.getLogger(LinkTransceiver.class);

	private final RemoteConnection remoteConnection;
	private final FrameDecoder frameDecoder;
	private final FrameEncoder frameEncoder;
	private final FrameDecoder.OnFrameDecodedListener frameDecodedHandler;
	/**
	 * Volatile because stop may run on any thread while the receiver loop reads it.
	 */
	private volatile boolean closed;

	private static final int INPUT_STREAM_BUFFER_SIZE = 512;

	/**
	 * Creates an instance with the given {@link FrameDecoder} and
	 * {@link FrameEncoder}
	 * 
	 * @param remoteConnection
	 *            The connection to receive from and write to
	 * @param frameDecoder
	 *            The frame decoder to use for receiving data from the connected
	 *            DR Link
	 * @param frameEncoder
	 *            The frame encoder to use for sending data to the connected
	 *            DR Link
	 * @param frameDecodedHandler
	 *            The listener notified of decoded frames
	 */
	public LinkTransceiver(RemoteConnection remoteConnection,
	  FrameDecoder frameDecoder, FrameEncoder frameEncoder,
	  FrameDecoder.OnFrameDecodedListener frameDecodedHandler) {
		this.remoteConnection = remoteConnection;
		this.frameDecoder = frameDecoder;
		this.frameEncoder = frameEncoder;
		this.frameDecodedHandler = frameDecodedHandler;
	}

	/**
	 * Connect first so the reader thread never reads from an unconnected link.
	 */
	public void start() {
		remoteConnection.connect();
		startReceiving();
	}

	/**
	 * closed is set before disconnecting, so the read failure that disconnect causes is logged as
	 * a graceful close, not as an error.
	 */
	private void stopIntern(boolean graceful) {
		closed = true;
		remoteConnection.disconnect(graceful);
	}

	/**
	 * A problem occurred, close and destroy this link's resources.
	 */
	public void stopAfterException() {
		stopIntern(false);
	}

	/**
	 * Stops receiving and disconnects gracefully.
	 */
	public void stop() {
		stopIntern(true);
	}

	private void startReceiving() {
		new Thread() {

			public void run() {
				byte[] buffer = new byte[INPUT_STREAM_BUFFER_SIZE];

				// Reads up to 512 bytes per call. Counts of zero or below are skipped, and a chunk
				// may hold partial or several frames for the decoder.
				while (!closed) {
					try {
						int nbBytes = remoteConnection.read(buffer);
						if (nbBytes > 0) {
							frameDecoder.deframe(buffer, nbBytes,
							  frameDecodedHandler);
						}
					} catch (Exception e) {
						// A read failure after stop is expected.
						if (closed) {
							LOGGER.debug(
							  "Remote connection was gracefully closed.");
						} else {
							LOGGER.warn("Error while receiving data.",
							  e);
							stopAfterException();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Send the given data to the connected DR Link.
	 * 
	 * @param data
	 *            The data to send
	 */
	public synchronized void send(byte[] data) {
		LOGGER.debug("Sending data '" + HexTool.toHexString(data) + "'");

		byte[] encodedData = frameEncoder.enframe(data);

		LOGGER.debug("Sending encoded data '"
		  + HexTool.toHexString(encodedData) + "'");

		try {
			remoteConnection.writeAndFlush(encodedData);
		} catch (Exception e) {
			LOGGER.error("Error while sending data '"
			  + HexTool.toHexString(data) + "'.", e);
			stopAfterException();
		}
	}

	public boolean isClosed() {
		return closed;
	}
}
