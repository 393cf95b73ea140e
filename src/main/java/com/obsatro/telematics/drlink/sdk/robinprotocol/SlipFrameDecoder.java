package com.obsatro.telematics.drlink.sdk.robinprotocol;

import com.obsatro.business.commons.tools.FrameDecoder;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Reads SLIP frames (RFC 1055, see {@link SlipFrameEncoder}) out of a byte stream. Empty frames,
 * such as the one between a trailing and a leading END, are skipped. As RFC 1055 does, an ESC
 * followed by anything but ESC_END or ESC_ESC keeps that byte as it is. A frame longer than the
 * maximum size is dropped with a warning up to its END.
 */
public class SlipFrameDecoder implements FrameDecoder {

	private static final Logger LOG = Logger.getLogger(SlipFrameDecoder.class);

	private final byte[] frame;
	private int frameLength;
	private boolean escaped;
	private boolean overflow;

	/**
	 * @param maxFrameSize
	 *            The largest payload one frame may carry, counted after unescaping
	 */
	public SlipFrameDecoder(int maxFrameSize) {
		frame = new byte[maxFrameSize];
	}

	@Override
	public void deframe(byte[] buffer, int length, OnFrameDecodedListener listener) {
		for (int i = 0; i < length; i++) {
			byte b = buffer[i];
			if (b == SlipFrameEncoder.END) {
				if (overflow) {
					LOG.warn("SLIP frame longer than " + frame.length + " bytes dropped.");
				} else if (frameLength > 0) {
					listener.onFrameDecoded(Arrays.copyOf(frame, frameLength));
				}
				frameLength = 0;
				escaped = false;
				overflow = false;
			} else if (b == SlipFrameEncoder.ESC) {
				escaped = true;
			} else {
				if (escaped) {
					if (b == SlipFrameEncoder.ESC_END) {
						b = SlipFrameEncoder.END;
					} else if (b == SlipFrameEncoder.ESC_ESC) {
						b = SlipFrameEncoder.ESC;
					}
					escaped = false;
				}
				if (frameLength == frame.length) {
					overflow = true;
				} else {
					frame[frameLength++] = b;
				}
			}
		}
	}
}
