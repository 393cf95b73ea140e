package com.elririo.bp4javadevs;

/**
 * <p>
 * Hex formatting for ids and byte arrays in messages and exception texts.
 * </p>
 */
public class StringUtil {

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  private StringUtil() {
  }

  /** Four upper-case hex digits, e.g. 0x1C70 gives "1C70". */
  public static String toHexString(final short value) {
    return String.format("%04X", value & 0xFFFF);
  }

  /** Two upper-case hex digits per byte, no separator; null gives "null". */
  public static String byteArrayToHexString(final byte[] data) {
    if (data == null) {
      return "null";
    }
    final StringBuilder result = new StringBuilder(data.length * 2);
    for (final byte b : data) {
      result.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
    }
    return result.toString();
  }

}
