/*
 * Converts between a 24-bit major number plus a 16-bit minor number and a short Base32 text code.
 * encode packs both parts into five bytes and adds a checksum byte. It then scrambles the six
 * bytes with 23 rounds of swaps, XORs, additions and rotations, and Base32-encodes the result.
 * decode undoes each round in reverse step order, checks the checksum and stores the parts for
 * getMajor and getMinor. Both directions work in the shared buf field, and the getters report the
 * last successful decode.
 */
package com.obsatro.telematics.drlink.commons.utils;

import java.security.SecureRandom;

public class CAKAlgorithm {

	private final SecureRandom random = new SecureRandom();

	/**
	 * Six-byte working buffer. Before scrambling, indices 0 to 2 hold the major part big-endian, 3
	 * to 4 the minor part, and 5 the checksum.
	 */
	private byte[] buf = new byte[6];

	private long major = 0x000000L;
	private long minor = 0x0000;

	public static final int MIN_MAJOR_NUMBER = 0x000000;
    public static final int MAX_MAJOR_NUMBER = 0xFFFFFF;
    public static final int MIN_MINOR_NUMBER = 0x0000;
    public static final int MAX_MINOR_NUMBER = 0xFFFF;

	private void cleanBuf() {
		buf[0] = 0;
		buf[1] = 0;
		buf[2] = 0;
		buf[3] = 0;
		buf[4] = 0;
		buf[5] = 0;
	}

	/**
	 * Throws RuntimeException for a wrong length or a failed checksum; on failure major and minor
	 * keep their previous values. The decoded array replaces buf and must hold at least six bytes,
	 * because the rounds and the checksum index up to 5.
	 */
	public void decode(String cak) {
        cleanBuf();

        //check if correct length is used
        if(cak.length() == 10 || (cak.length() == 11 && cak.charAt(5) == ' ')) {
            // For 11 characters the space at index 5 is removed, leaving the 10 characters handed
            // to the Base32 decoder.
            cak = cak.trim();
            cak = cak.replaceAll("-", " ");
            cak = cak.replaceAll(" ", "");

            buf = TomTomBase32.decode(cak);

            // Each step is the inverse of an encode step, taken in reverse order with negated
            // constants or SUB2 for ADD2. One pass therefore undoes one encode round.
            for(int i = 0; i < 23; i++) {
                ROTATE_RIGHT();
                ADD(5,1, 21807);
                XOR2(4, 1);
                SUB2(0, 5);
                ADD(1, 2, 27646);
                XOR2(0, 5);
                XOR(4,71);
                SWAP(1,4);
                XOR2(0, 5);
                XOR2(1, 4);
                XOR(0, 87);
                XOR(1, 171);
                SWAP(0,1);
                XOR2(2, 0);
                XOR(2, 245);
                XOR(5, 188);
                ADD(0, 4, 65195);
                XOR2(5, 4);
                ADD(5, 4, 4728);
                SWAP(2,5);
                ADD(3, 0, 16978);
                XOR2(3, 2);
                SUB2(0,4);
                XOR(3, 49);
                ADD(4, 0, 26107);
            }

            //check checksum value
            byte checkSum = toByte(122);
            // Recomputes 122 XOR bytes 0 to 4, which is the value encode stored at index 5.
            for(int j = 0; j < 5; j++) {
                checkSum ^= buf[j];
            }

            if(checkSum == buf[5]) {
                // Rebuilds unsigned big-endian values: bytes 0x12, 0x34, 0x56, 0xAB, 0xCD give
                // major 0x123456 and minor 0xABCD.
                major = (toShort(buf[0]) << 8) + toShort(buf[1]);
                major = (major << 8) + toShort(buf[2]);

                minor = (toShort(buf[3]) << 8) + toShort(buf[4]);
            } 
            else {
                throw new RuntimeException("Could not decode cak!");
            }            
        } else {
            throw new RuntimeException("Could not decode cak!");
        }		
	}

	public String encode() {
		// The bound of nextInt is exclusive, so a random major lies in 0 to 0xFFFFFE.
		int newMajor = random.nextInt(MAX_MAJOR_NUMBER);
		return encode(newMajor);
	}

	public String encode(long major) {
		int minor = random.nextInt(MAX_MINOR_NUMBER);
		return encode(major, minor);
	}

	/**
	 * Both ranges are inclusive, major 0 to 0xFFFFFF and minor 0 to 0xFFFF; anything else throws
	 * IllegalArgumentException.
	 */
	public String encode(long major, long minor) {
		if ((major < MIN_MAJOR_NUMBER) || (major > MAX_MAJOR_NUMBER)) {
			throw new IllegalArgumentException("major key part '"+major+"' is out of range ");
		}
		if ((minor < MIN_MINOR_NUMBER) || (minor > MAX_MINOR_NUMBER)) {
			throw new IllegalArgumentException("minor key part '"+minor+"' is out of range ");
		}

		cleanBuf();
		buf[2] = toByte(major);
		// The assignment shifts major in place, so the extra shift on the next line reaches bits
		// 16 to 23. For example, 0x123456 becomes bytes 0x12, 0x34, 0x56.
		buf[1] = toByte((major = major >> 8));
		buf[0] = toByte(major>>8);

		buf[4] = toByte(minor);
		buf[3] = toByte((minor = minor >> 8));

		buf[5] = toByte(122);
		for(int j = 0; j < 5; j++) {
			buf[5] ^= buf[j];
		}

		for(int i = 0; i < 23; i++) {
			ADD(4, 0, -26107);
			XOR(3, 49);
			ADD2(0, 4);
			XOR2(3, 2);
			ADD(3, 0, -16978);
			SWAP(2,5);
			ADD(5, 4, -4728);
			XOR2(5, 4);
			ADD(0, 4, -65195);
			XOR(5, 188);
			XOR(2, 245);
			XOR2(2, 0);
			SWAP(0,1);
			XOR(1, 171);
			XOR(0, 87);
			XOR2(1, 4);
			XOR2(0,5);
			SWAP(1,4);
			XOR(4,71);
			XOR2(0,5);
			ADD(1, 2, -27646);
			ADD2(0, 5);
			XOR2(4, 1);
			ADD(5,1, -21807);
			ROTATE_LEFT();
		}

		// Inserting a space after the fifth character yields the 11-character form that decode
		// accepts.
		StringBuffer cak = new StringBuffer(TomTomBase32.encode(buf));
		cak.insert(5, ' ');

		return cak.toString();
	}

	protected void SWAP(int a, int b) {
		byte s = buf[a];
		buf[a] = buf[b];
		buf[b] = s;
	}
	protected void XOR(int a, int b) {
		buf[a] = (byte) (b^ buf[a]);
	}
	protected void XOR2(int a, int b) {
		int s = buf[a];
		buf[a] = (byte) (buf[b] ^ s);
	}
	/**
	 * Treats buf[a] as the high byte and buf[b] as the low byte of a 16-bit value and adds c
	 * modulo 65536. For example, 0x01,0xFF plus 1 gives 0x02,0x00.
	 */
	protected void ADD(int a, int b, int c) {
		short s = (short) ( (short) ((short)(toShort(buf[a])<<8)+ toShort(buf[b]))+c);
		buf[b] = toByte(s);
		buf[a] = toByte((short)(s>>8));
	}
	protected void ADD2(int a, int b) {
		buf[a] += buf[b];
	}
	protected void SUB2(int a, int b) {
		buf[a] -=buf[b];
	}
	/**
	 * Shifts every byte one place toward index 0, so [a,b,c,d,e,f] becomes [b,c,d,e,f,a];
	 * ROTATE_RIGHT does the reverse.
	 */
	protected void ROTATE_LEFT() {
		byte tmp = buf[0];
		for (int i = 1; i < buf.length; i++) {
			buf[i - 1] = buf[i];
		}
		buf[buf.length - 1] = tmp;
	}
	protected void ROTATE_RIGHT() {
		byte tmp = buf[buf.length-1];
		for (int i = buf.length - 1; i >= 1; i--) {
			buf[i] = buf[i - 1];
		}
		buf[0] = tmp;
	}

	/**
	 * Stores the given array itself, and later encode and decode calls work in it.
	 */
	protected void setBuffer(final byte[] buf) {
		this.buf = buf;
	}
	protected byte[] getBuffer() {
		return buf;
	}

	public long getMajor() {
		return major;
	}
	public long getMinor() {
		return minor;
	}
    protected byte toByte(final long val) {
        return (byte)(val & 0xFF);
    }
    /**
     * Reads the byte as unsigned, so (byte)0xF0, which is -16, gives 240.
     */
    protected short toShort(final byte b) {
        final short s = b; // promotes to short
        return (s < 0) ? (short)(s + 0x100) : s; // unsigned
    }
}
