package com.obsatro.telematics.drlink.app.firmwareupdate;

/**
 * Converts numbers from signed to unsigned.
 */
public class NumberConverter {

    /**
     * Returns an unsigned equivalent of the parameter.
     * @param value A signed short value
     * @return An unsigned equivalent of the parameter.
     */
    public static int getUnsignedValue(short value) {
        // For example, (short) -1 gives 65535.
        return value & 0xFFFF;
    }

    /**
     * Returns an unsigned equivalent of the parameter.
     * @param value A signed int value
     * @return An unsigned equivalent of the parameter.
     */
    public static long getUnsignedValue(int value) {
        // The L suffix is required; a plain 0xFFFFFFFF is int -1 and would sign-extend. For
        // example, -1 gives 4294967295.
        return value & 0xFFFFFFFFL;
    }

    /**
     * Returns an unsigned equivalent of the parameter.
     * @param value A signed byte value
     * @return An unsigned equivalent of the parameter.
     */
    public static short getUnsignedValue(byte value) {
        // For example, (byte) -1 gives 255.
        return (short) (value & 0xFF);
    }

}
