package com.obsatro.telematics.drlink.commons.utils;

import java.util.Locale;

/**
 * Base-32 text form of the activation keys: five bits a character, most significant bit first, with the alphabet of
 * RFC 4648 ("A".."Z", "2".."7"). Six bytes (48 bits) take ten characters; the two bits left over are zero.
 * Decoding ignores case and throws IllegalArgumentException on a character outside the alphabet.
 */
public class TomTomBase32 {

    static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static String encode(byte[] data) {
        StringBuilder text = new StringBuilder();
        int bits = 0;
        int value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
            bits += 8;
            while (bits >= 5) {
                text.append(ALPHABET.charAt((value >> (bits - 5)) & 0x1F));
                bits -= 5;
            }
        }
        if (bits > 0) {
            text.append(ALPHABET.charAt((value << (5 - bits)) & 0x1F));
        }
        return text.toString();
    }

    public static byte[] decode(String text) {
        String upper = text.toUpperCase(Locale.ROOT);
        byte[] data = new byte[upper.length() * 5 / 8];
        int bits = 0;
        int value = 0;
        int index = 0;
        for (int i = 0; i < upper.length(); i++) {
            int digit = ALPHABET.indexOf(upper.charAt(i));
            if (digit < 0) {
                throw new IllegalArgumentException("Not a base-32 character: " + upper.charAt(i));
            }
            value = (value << 5) | digit;
            bits += 5;
            if (bits >= 8 && index < data.length) {
                data[index++] = (byte) (value >> (bits - 8));
                bits -= 8;
            }
        }
        return data;
    }
}
