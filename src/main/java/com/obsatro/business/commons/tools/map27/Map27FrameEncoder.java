package com.obsatro.business.commons.tools.map27;

import com.obsatro.business.commons.tools.CRCGenerator;
import com.obsatro.business.commons.tools.FrameEncoder;

import java.io.ByteArrayOutputStream;

/**
 * Frames service-protocol messages the way the MAP27 data link layer frames its messages.
 * <p>
 * Wire format of one frame (the decoder reads exactly this):
 * <pre>
 *   SYN 0x16 | DLE 0x10 | STX 0x02 | payload, every 0x10 sent twice | DLE 0x10 | ETX 0x03 | FCS high | FCS low
 * </pre>
 * FCS = {@link CRCGenerator.CRCType#CRC_FLEETEC_INTERNAL} (CRC-16, polynomial 0x1021, start 0xFFFF)
 * over the payload as it was before doubling, followed by the ETX byte; the two FCS bytes are sent
 * as they are, without doubling. The payload is one whole service-protocol message
 * (MessageSignature bytes + parameters); MAP27's link-level messages (link request, link
 * acknowledge, sequence numbers) are not used. Example: payload {@code D7} is sent as
 * {@code 16 10 02 D7 10 03 <FCS over D7 03>}.
 */
public class Map27FrameEncoder implements FrameEncoder {

	static final byte SYN = 0x16;
	static final byte DLE = 0x10;
	static final byte STX = 0x02;
	static final byte ETX = 0x03;

	@Override
	public byte[] enframe(byte[] payload) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 10);
		frame.write(SYN);
		frame.write(DLE);
		frame.write(STX);
		for (byte b : payload) {
			if (b == DLE) {
				frame.write(DLE);
			}
			frame.write(b);
		}
		frame.write(DLE);
		frame.write(ETX);
		int fcs = fcs(payload, payload.length);
		frame.write(fcs >>> 8);
		frame.write(fcs);
		return frame.toByteArray();
	}

	/**
	 * The frame check sequence over the first length bytes of payload and the ETX byte.
	 */
	static int fcs(byte[] payload, int length) {
		byte[] checked = new byte[length + 1];
		System.arraycopy(payload, 0, checked, 0, length);
		checked[length] = ETX;
		CRCGenerator crcGenerator = new CRCGenerator(CRCGenerator.CRCType.CRC_FLEETEC_INTERNAL);
		crcGenerator.update(checked);
		return crcGenerator.getValue();
	}
}
