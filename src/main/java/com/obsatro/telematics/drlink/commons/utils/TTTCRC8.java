package com.obsatro.telematics.drlink.commons.utils;

/**
 * CRC-8 that guards the Bluetooth address printed on an accessory: polynomial 0x07
 * (x^8 + x^2 + x + 1), start value 0x00, bits fed most significant first, no final XOR.
 */
public final class TTTCRC8 {

    private static final int POLYNOMIAL = 0x07;

    private TTTCRC8() {
    }

    public static byte crc(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ POLYNOMIAL) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}
