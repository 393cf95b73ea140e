/*
 * Splits a device activation key into a random part and a check part and verifies it against a
 * serial number. Keys of 10 characters end in a 2-character check code, and keys of 12 characters
 * end in one as well. Callers should strip separators with getTrimmedDak first, since the split
 * methods accept only exact lengths.
 */
package com.obsatro.telematics.drlink.commons.utils;

public class DAKVerifier {
    private static final int DAK_LENGTH = 10;
    private static final int DAK_CHECK_CODE_START = 8;
    private static final int DAK_LENGTH_LONG = 12;
    private static final int DAK_CHECK_CODE_START_LONG = 10;

    /**
     * Removes surrounding whitespace, spaces and hyphens, so "ABCD-EFGH 12" becomes "ABCDEFGH12";
     * null passes through unchanged.
     */
    public static String getTrimmedDak(String dak) {
        if (dak != null) {
            dak = dak.trim();
            dak = dak.replaceAll(" ", "");
            dak = dak.replaceAll("-", "");
        }

        return dak;
    }

    /**
     * For "ABCDEFGH12" this returns "ABCDEFGH"; for 12 characters it returns the first 10. Null or
     * any other length throws IllegalArgumentException.
     */
    public static String splitRandomCodeFromDak(String dak) {
        if (dak == null)
            throw new IllegalArgumentException("DAK must be not NULL");
        if (dak.length() == DAK_LENGTH) {
            return dak.substring(0, DAK_CHECK_CODE_START);
        }
        if (dak.length() == DAK_LENGTH_LONG) {
            return dak.substring(0, DAK_CHECK_CODE_START_LONG);
        }
        throw new IllegalArgumentException("DAK must be 10 or 12 chars long");
    }

    public static String splitCheckCodeFromDak(String dak) {
        if (dak == null)
            throw new IllegalArgumentException("DAK must be not NULL");
        if (dak.length() == DAK_LENGTH) {
            return dak.substring(DAK_CHECK_CODE_START);
        }
        if (dak.length() == DAK_LENGTH_LONG) {
            return dak.substring(DAK_CHECK_CODE_START_LONG);
        }
        throw new IllegalArgumentException("DAK must be 10 or 12 chars long");
    }

    /**
     * Reports the long 12-character length, not the 10-character one.
     */
    public static int getDakLength() {
        return DAK_LENGTH_LONG;
    }

    /**
     * Throws IllegalArgumentException instead of returning false when dak is null or has the wrong
     * length.
     */
    public static boolean verifyDak(String serialNo, String dak) {
        String randomCode = splitRandomCodeFromDak(dak);
        String checkCode = splitCheckCodeFromDak(dak);
        return new DeviceActivationKey(serialNo, randomCode).verifyCheckCharacters(checkCode);
    }
}
