/*
 * Static helpers that read protocol fields from a ByteBuffer or byte array and build fixed-length
 * byte sequences for requests. Every method that takes a ByteBuffer reads relative to its current
 * position and advances it, so callers must call them in the same order the fields appear in the
 * message. The unsigned readers widen values into long or BigInteger so that high bit patterns
 * stay positive. The zero-terminated string readers all go through getStringFromByteSequence,
 * which stops at the first zero byte.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol;

import com.obsatro.telematics.drlink.sdk.DrLinkSdkConstants;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Collection of helper methods for service protocol de- and encoding.
 */
public class ServiceProtocolTool {

  // 2000-01-01T00:00:00Z in milliseconds since the epoch
  public static final long FLEETEC_TIME_OFFSET_AS_MILLI_SECONDS = 946684800000L;

  /**
   * Extract a String from byte array. Returns an empty String if not a single meaningful char could be decoded.
   */
  public static String getStringFromByteSequence(byte[] byteSequence) {
    StringBuilder name = new StringBuilder();
    for (byte aSub : byteSequence) {
      // A zero byte ends the string, so {'A', 0, 'B'} yields "A", and an empty array or a leading
      // zero yields "".
      if (aSub == 0) break;
      // Masking maps each byte to a char 0-255 one to one, so 0xE9 becomes U+00E9 and not a
      // negative value.
      name.append((char) (aSub & 0xFF));
    }
    return name.toString();
  }

  /**
   * Create byte sequence from string, filling up along the way. Null string yields array filled with 0xFF.
   */
  public static byte[] getByteSequenceForString(String name, int totalLength) {
    byte[] bArray = new byte[totalLength];
    if (name == null) {
      for (int i = 0; i < totalLength; i++) {
        bArray[i] = (byte) 0xFF;
      }
    } else if (name.length() <= totalLength) {
      for (int i = 0; i < totalLength; i++) {
        if (i < name.length()) {
          bArray[i] = name.getBytes()[i];
        } else if (i == name.length()) {
          bArray[i] = 0;
        } else {
          bArray[i] = (byte) 0xFF;
        }
      }
    }
    return bArray;
  }

  public static int getIntFrom2Bytes(ByteBuffer byteBuffer) {
    final byte[] content = new byte[2];
    // Consumes exactly two bytes from the buffer before decoding them.
    byteBuffer.get(content);

    return getIntFrom2Bytes(content);
  }

  public static int getIntFrom2Bytes(byte[] bytes) {
    if (bytes.length != 2) {
      throw new IllegalArgumentException("Invalid length of byte array: " + bytes.length);
    }

    final ByteBuffer buffer = ByteBuffer.wrap(bytes);
    // The bytes are read big-endian and signed, so {0x01, 0x02} gives 258 and {0xFF, 0xFF} gives
    // -1.
    final Short shortValue = buffer.getShort();

    return shortValue.intValue();
  }

  public static String getString(ByteBuffer byteBuffer, int length) {

    String stringValue;

    if (length > 1) {
      final byte[] value = new byte[length];
      byteBuffer.get(value);
      stringValue = new String(value, DrLinkSdkConstants.LINK_CHARSET);
    } else {
      stringValue = String.valueOf(byteBuffer.get());
    }

    return stringValue;
  }

  /**
   * Reads a length byte followed by a 6 byte MAC address.
   *
   * @return the raw address bytes (or null) and the formatted address
   */
  public static Object[] getBluetoothAddress(ByteBuffer byteBuffer) {

    byte[] address = null;
    String stringAddress = "<unknown address>";

    // The length byte is always consumed; if it is not 6, the address bytes are left unread and
    // the result is null plus the placeholder text.
    if (byteBuffer.get() == 6) {
      address = new byte[6];
      byteBuffer.get(address);
      // For Byte arguments %02X adds 256 to negative values, so a byte -1 prints as "FF".
      stringAddress = String.format("%02X:%02X:%02X:%02X:%02X:%02X", address[0], address[1], address[2], address[3], address[4], address[5]);
    }

    return new Object[]{address, stringAddress};
  }

  public static Object[] getBluetoothAddress2(ByteBuffer byteBuffer) {
    byte[] address = null;
    String stringAddress = "<unknown address>";

    // Same as getBluetoothAddress, except the length prefix takes two bytes.
    if (getIntFrom2Bytes(byteBuffer) == 6) {
      address = new byte[6];
      byteBuffer.get(address);
      stringAddress = String.format("%02X:%02X:%02X:%02X:%02X:%02X", address[0], address[1], address[2], address[3], address[4], address[5]);
    }

    return new Object[]{address, stringAddress};
  }


  /**
   * Merge two given arrays and return the result
   */
  public static byte[] mergeArrays(byte[] array1, byte[] array2) {
    byte[] mergedByteMessage = new byte[array1.length + array2.length];
    System.arraycopy(array1, 0, mergedByteMessage, 0, array1.length);
    System.arraycopy(array2, 0, mergedByteMessage, array1.length, array2.length);
    return mergedByteMessage;
  }

  public static void skipBytes(ByteBuffer byteBuffer, int bytesToSkip) {
    // Zero or negative counts consume nothing; reading past the limit throws
    // BufferUnderflowException.
    if (bytesToSkip > 0) {
      for (int i = 0; i < bytesToSkip; i++) {
        byteBuffer.get(); // read and dismiss
      }
    }
  }

  public static void skip8BitValue(ByteBuffer byteBuffer) {
    byteBuffer.get();
  }

  public static void skip16BitValue(ByteBuffer byteBuffer) {
    byteBuffer.get();
    byteBuffer.get();
  }

  public static void skip32BitValue(ByteBuffer byteBuffer) {
    byteBuffer.get();
    byteBuffer.get();
    byteBuffer.get();
    byteBuffer.get();
  }

  public static double getGpsCoordinate(ByteBuffer byteBuffer) {
    final int integerRepresentation = byteBuffer.getInt();
    // The raw int is scaled by 10^-7, so 123456789 becomes 12.3456789.
    return integerRepresentation * 1.0 / 10000000;
  }

  public static Date getFleetecTimestampAsUTCDate(ByteBuffer byteBuffer) {
    final int timeStampAsSeconds = byteBuffer.getInt();
    // The 1000L forces long arithmetic, because seconds times 1000 in int would overflow after
    // about 24 days; e.g. 86400 gives a date one day after the offset.
    final long timeStampAsMilliSeconds = timeStampAsSeconds * 1000L + FLEETEC_TIME_OFFSET_AS_MILLI_SECONDS;
    return new Date(timeStampAsMilliSeconds);
  }

  public static String getStringWithPossiblyTailingZero(ByteBuffer data, int length) {

    String string;
    if (length > 0) {
      byte[] btString = new byte[length];
      // Exactly length bytes are consumed even if a zero ends the text earlier, which keeps the
      // buffer aligned with the next field.
      data.get(btString);
      string = getStringFromByteSequence(btString);
    } else {
      string = "";
    }

    return string;

  }

  public static String getStringFromBytesWithLeadingLength(byte[] bytes) {

    if (bytes != null && bytes.length > 0) {
      // The first byte is an unsigned length 0-255; e.g. {3, 'a', 'b', 'c'} yields "abc".
      int stringLength = bytes[0] & 0xFF;

      final byte[] responseBytes = new byte[stringLength];
      System.arraycopy(bytes, 1, responseBytes, 0, stringLength);

      return getStringFromByteSequence(responseBytes);
    }

    return "";

  }

  public static byte[] getByteArray(ByteBuffer emiSettings, int length) {
    final byte[] result = new byte[length];

    if (length >= 0) {
      emiSettings.get(result);
    }

    return result;
  }

  public static int[] getInt16Array(ByteBuffer buffer, int length) {
    int[] result = new int[length];

    for (int i = 0; i < length; i++) {
      Short current = buffer.getShort();
      result[i] = current.intValue();
    }

    return result;
  }

  public static long getUInt8(ByteBuffer buffer) {
    // Masking undoes sign extension: byte -1 becomes 255.
    return buffer.get() & 0xFF;
  }

  public static long getUInt16(ByteBuffer buffer) {
    // The short is read in the buffer's byte order and masked, so -1 becomes 65535.
    return buffer.getShort() & 0xFFFF;
  }

  public static long getUInt32(ByteBuffer buffer) {
    // The long mask is needed; an int mask would leave -1 as -1 rather than 4294967295.
    return buffer.getInt() & 0xFFFFFFFFL;
  }

  public static BigInteger getUInt64(ByteBuffer buffer) {
    byte[] b = new byte[8];
    buffer.get(b);
    // Signum 1 treats the eight bytes as a positive magnitude, so all 0xFF gives 2^64 - 1.
    return new BigInteger(1, b);
  }

  /**
   * Four unsigned bytes in buffer order, e.g. C0 A8 00 01 gives {192, 168, 0, 1}.
   */
  public static long[] getIp(ByteBuffer buffer) {
    return new long[]{
      getUInt8(buffer),
      getUInt8(buffer),
      getUInt8(buffer),
      getUInt8(buffer)
    };
  }

}
