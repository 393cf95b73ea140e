package com.obsatro.business.commons.tools;

/**
 * A helper class for dealing with hexadecimals.
 */
public class HexTool {
	/**
	 * Returns a human-readable hexadecimal representation of the given binary data.
	 * 
	 * @param bytes The binary data.
	 * @return The human-readable hexadecimal representation.
	 */
	public static String toHexString(byte[] bytes) {
		return toHexString(bytes, ' ');
	}

	/**
	 * Returns a human-readable hexadecimal representation of the given binary data.
	 * 
	 * @param bytes The binary data.
	 * @param delimiter The character delimiter that separates the bytes.
	 * @return The human-readable hexadecimal representation.
	 */
	public static String toHexString(byte[] bytes, char delimiter) {
		StringBuilder str = new StringBuilder();
		// An empty array gives an empty string; the delimiter goes only between bytes, e.g. {0x0A,
		// 0xFF} becomes "0A FF".
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				str.append(delimiter);
			}
			str.append(toHexString(bytes[i]));
		}
		return str.toString();
	}

	/**
	 * Returns the hexadecimal representation of the given byte.
	 * 
	 * @param b The byte.
	 * @return The byte in hexadecimal format.
	 */
	public static final String toHexString(byte b) {
		// Masking with 0xFF drops sign extension, so (byte) -1 gives FF rather than FFFFFFFF.
		String hex = Integer.toHexString(b & 0xFF).toUpperCase();

		if (hex.length() == 1) {
			hex = "0" + hex;
		}

		return hex;
	}

	/**
	 * Converts a hexadecimal string into a binary data array.
	 * 
	 * @param str The hexadecimal string. If it contains spaces, tabs, etc these are removed before converting the string into the byte array.
	 * @return The binary data represented by the hexadecimal string. It is null, if the given string is null or empty.
	 */
	public static final byte[] hexStringToByteArray(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}

		// Whitespace is stripped first, so "0A 1F" and "0A1F" both give {0x0A, 0x1F}. Two digits
		// make one byte; an odd digit count makes substring throw.
		str = str.replaceAll("\\s", "");
		byte[] array = new byte[str.length() / 2];
		for (int i = 0; i < str.length(); i += 2) {
			array[i / 2] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
		}

		return array;
	}

	/**
	 * Returns the hexadecimal representation of the given short. It is fixed size, meaning e.g. that 005A is returned instead of 5A.
	 * 
	 * @param w The short.
	 * @return The word in hexadecimal format.
	 */
	public static final String toHexString(short w) {
		// The mask turns a negative short into its unsigned value, e.g. -1 becomes FFFF.
		return padLeft(Integer.toHexString(w & 0xffff).toUpperCase(), 4);
	}

	/**
	 * Returns the hexadecimal representation of the given int. It is fixed size, meaning e.g. that 0000005A is returned instead of 5A.
	 * 
	 * @param w The int.
	 * @return The int in hexadecimal format.
	 */
	public static final String toHexString(int w) {
		// Masking with a long constant keeps the value non-negative, so -1 gives FFFFFFFF.
		return padLeft(Long.toHexString(w & 0xffffffffL).toUpperCase(), 8);
	}

	/**
	 * Returns the hexadecimal representation of the given long. It is fixed size, meaning if the long value is smaller than FFFFFFFFFFFFFFFF it is still
	 * padded to match 16 digits.
	 * 
	 * @param w The long.
	 * @return The long in hexadecimal format.
	 */
	public static final String toHexString(long w) {
		return padLeft(Long.toHexString(w).toUpperCase(), 16);
	}

	/**
	 * Pads the string using 0s to fixed size.
	 * 
	 * @param str The original string.
	 * @param size The fixed size.
	 * @return The padded string.
	 */
	private static String padLeft(String str, int size) {
		// Prepends zeros until the string reaches size, e.g. "5A" at size 4 becomes "005A".
		while (str.length() < size) {
			str = "0" + str;
		}
		if (str.length() > size) {
			return str.substring(str.length() - size, size);
		} else {
			return str;
		}
	}
}
