package com.obsatro.business.commons.tools.map27;

import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.HexTool;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Reads the frames written by {@link Map27FrameEncoder} (the wire format is described there) out
 * of a byte stream. Bytes outside a frame, SYN included, are skipped until DLE STX. A frame whose
 * FCS does not match, whose DLE is followed by anything but DLE, ETX or STX, or whose payload does
 * not fit into the buffer is dropped with a warning, and the search for the next DLE STX begins.
 * A DLE STX inside a frame starts a new frame.
 */
public class Map27FrameDecoder implements FrameDecoder {

	private static final Logger LOG = Logger.getLogger(Map27FrameDecoder.class);

	private enum State {
		HUNT, HUNT_DLE, DATA, DATA_DLE, FCS_HIGH, FCS_LOW
	}

	private final byte[] payload;
	private int payloadLength;
	private State state = State.HUNT;
	private int receivedFcs;

	/**
	 * @param bufferSize
	 *            The largest payload a frame may carry
	 */
	public Map27FrameDecoder(int bufferSize) {
		payload = new byte[bufferSize];
	}

	@Override
	public void deframe(byte[] buffer, int length, OnFrameDecodedListener listener) {
		for (int i = 0; i < length; i++) {
			byte b = buffer[i];
			switch (state) {
				case HUNT:
					if (b == Map27FrameEncoder.DLE) {
						state = State.HUNT_DLE;
					}
					break;
				case HUNT_DLE:
					if (b == Map27FrameEncoder.STX) {
						startFrame();
					} else if (b != Map27FrameEncoder.DLE) {
						state = State.HUNT;
					}
					break;
				case DATA:
					if (b == Map27FrameEncoder.DLE) {
						state = State.DATA_DLE;
					} else {
						append(b);
					}
					break;
				case DATA_DLE:
					if (b == Map27FrameEncoder.DLE) {
						state = State.DATA;
						append(b);
					} else if (b == Map27FrameEncoder.ETX) {
						state = State.FCS_HIGH;
					} else if (b == Map27FrameEncoder.STX) {
						LOG.warn("Frame start inside a frame, dropping "
								+ HexTool.toHexString(Arrays.copyOf(payload, payloadLength)));
						startFrame();
					} else {
						LOG.warn("Invalid byte after DLE: " + HexTool.toHexString(b) + ", dropping frame.");
						state = State.HUNT;
					}
					break;
				case FCS_HIGH:
					receivedFcs = (b & 0xFF) << 8;
					state = State.FCS_LOW;
					break;
				case FCS_LOW:
					receivedFcs |= b & 0xFF;
					state = State.HUNT;
					byte[] frame = Arrays.copyOf(payload, payloadLength);
					if (receivedFcs == Map27FrameEncoder.fcs(payload, payloadLength)) {
						listener.onFrameDecoded(frame);
					} else {
						LOG.warn("FCS mismatch, dropping frame " + HexTool.toHexString(frame));
					}
					break;
			}
		}
	}

	private void startFrame() {
		payloadLength = 0;
		state = State.DATA;
	}

	private void append(byte b) {
		if (payloadLength == payload.length) {
			LOG.warn("Frame longer than " + payload.length + " bytes, dropping it.");
			state = State.HUNT;
		} else {
			payload[payloadLength++] = b;
		}
	}
}
