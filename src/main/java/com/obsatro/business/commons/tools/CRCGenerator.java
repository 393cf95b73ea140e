package com.obsatro.business.commons.tools;

/**
 * Running CRC over bytes, for firmware images, external file records and MAP27 frames.
 * <p>
 * {@link CRCType#CRC_FLEETEC_INTERNAL} is a 16-bit CRC: polynomial 0x1021 (x^16 + x^12 + x^5 + 1),
 * start value 0xFFFF, bits fed most significant first, no final XOR (check value of the ASCII
 * bytes "123456789": 0x29B1). {@link #update(int)} and {@link #update(short)} feed their value
 * little-endian, the order in which the device stores such fields in its memory records.
 */
public class CRCGenerator {

	public enum CRCType {
		CRC_FLEETEC_INTERNAL
	}

	private static final int POLYNOMIAL = 0x1021;
	private static final int INITIAL_VALUE = 0xFFFF;

	private int crc = INITIAL_VALUE;

	public CRCGenerator(CRCType type) {
	}

	public void update(byte[] data) {
		for (byte b : data) {
			updateByte(b);
		}
	}

	/**
	 * Feeds the four bytes of value, least significant first.
	 */
	public void update(int value) {
		for (int i = 0; i < 4; i++) {
			updateByte((byte) (value >>> (8 * i)));
		}
	}

	/**
	 * Feeds the two bytes of value, least significant first.
	 */
	public void update(short value) {
		updateByte((byte) value);
		updateByte((byte) (value >>> 8));
	}

	/**
	 * @return The CRC of all bytes fed so far, 0..0xFFFF
	 */
	public int getValue() {
		return crc;
	}

	private void updateByte(byte b) {
		crc ^= (b & 0xFF) << 8;
		for (int bit = 0; bit < 8; bit++) {
			if ((crc & 0x8000) != 0) {
				crc = (crc << 1) ^ POLYNOMIAL;
			} else {
				crc <<= 1;
			}
			crc &= 0xFFFF;
		}
	}
}
