package com.obsatro.business.commons.tools;

/**
 * Wraps one payload into a frame of a byte-stream protocol, ready to be written to the stream.
 */
public interface FrameEncoder {

	/**
	 * @param payload
	 *            The bytes of one message
	 * @return The framed bytes to write
	 */
	byte[] enframe(byte[] payload);
}
