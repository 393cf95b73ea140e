package com.obsatro.telematics.drlink.sdk.robinprotocol;

import com.obsatro.business.commons.tools.FrameEncoder;

import java.io.ByteArrayOutputStream;

/**
 * SLIP framing as in RFC 1055: END 0xC0 closes a frame; a 0xC0 in the payload is sent as ESC ESC_END
 * (0xDB 0xDC) and a 0xDB as ESC ESC_ESC (0xDB 0xDD). With sendLeadingEnd the frame also starts
 * with END, which flushes any noise the receiver collected since the last frame. Each frame
 * carries one transport packet of the {@link TransferQueue}.
 */
public class SlipFrameEncoder implements FrameEncoder {

	static final byte END = (byte) 0xC0;
	static final byte ESC = (byte) 0xDB;
	static final byte ESC_END = (byte) 0xDC;
	static final byte ESC_ESC = (byte) 0xDD;

	private final int maxFrameSize;
	private final boolean sendLeadingEnd;

	/**
	 * @param maxFrameSize
	 *            The largest payload one frame may carry, counted before escaping
	 * @param sendLeadingEnd
	 *            Whether each frame starts with an END byte too
	 */
	public SlipFrameEncoder(int maxFrameSize, boolean sendLeadingEnd) {
		this.maxFrameSize = maxFrameSize;
		this.sendLeadingEnd = sendLeadingEnd;
	}

	/**
	 * @throws IllegalArgumentException
	 *             if the payload is longer than the maximum frame size
	 */
	@Override
	public byte[] enframe(byte[] payload) {
		if (payload.length > maxFrameSize) {
			throw new IllegalArgumentException(
					"Payload of " + payload.length + " bytes exceeds the SLIP frame size " + maxFrameSize);
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 2);
		if (sendLeadingEnd) {
			frame.write(END);
		}
		for (byte b : payload) {
			if (b == END) {
				frame.write(ESC);
				frame.write(ESC_END);
			} else if (b == ESC) {
				frame.write(ESC);
				frame.write(ESC_ESC);
			} else {
				frame.write(b);
			}
		}
		frame.write(END);
		return frame.toByteArray();
	}
}
