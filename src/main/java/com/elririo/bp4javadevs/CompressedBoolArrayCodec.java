package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.AttributeAccessException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Packs booleans most significant bit first, after a 3-bit header that holds the number of zero
 * padding bits in the last byte.
 */
public class CompressedBoolArrayCodec
{
    public static byte[] encode(List<Boolean> values)
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream((values.size() + 1) / 8);
        // For example, 6 values give (8 - 9 % 8) % 8 = 7 padding bits, so 3 + 6 + 7 = 16 bits, or
        // 2 bytes. An empty list encodes as the single byte 0xA0 (padding 5).
        int bitsOfFirstByte = (8 - (3 + values.size()) % 8) % 8; // Number of padding bits at the end, stored in the upper 3 bits of the first byte
        int bitsProcessedInCurrentByte = 3; // The 3 count bits already occupy the start of the first byte
        int currentByte = bitsOfFirstByte;
        for (Boolean b : values) {
            currentByte = currentByte << 1 | (b ? 1 : 0);
            bitsProcessedInCurrentByte++;
            if (bitsProcessedInCurrentByte == 8) {
                // write keeps only the low 8 bits, so bits of earlier bytes still held in
                // currentByte are dropped and need no reset.
                outStream.write(currentByte);
                bitsProcessedInCurrentByte = 0;
            }
        }
        if (bitsProcessedInCurrentByte != 0) {
            // Shift remaining bits to the upper side, keeping 000 on lower position
            currentByte = currentByte << (8 - bitsProcessedInCurrentByte);
            outStream.write(currentByte);
        }
        return outStream.toByteArray();
    }

    public static List<Boolean> decode(byte[] compressedBytes) throws AttributeAccessException
    {
        if (compressedBytes == null || compressedBytes.length == 0) {
            throw new AttributeAccessException("Byte array is null or empty");
        }
        List<Boolean> result = new ArrayList<Boolean>();
        int bitsOfFirstByte = (compressedBytes[0] & 0xE0) >> 5; // Upper 3 bits hold the number of padding bits at the end
        // One byte has room for at most 5 values after the header. A larger padding count would
        // leave a negative number of bits to decode.
        if (compressedBytes.length == 1 && bitsOfFirstByte > 5) {
            throw new AttributeAccessException("Invalid format");
        }
        int currentByte = compressedBytes[0] << 3; // Shift out the 3 count bits of the first byte
        int bitsOfLastByte = 3 + bitsOfFirstByte; // 3 count bits plus the padding bits
        int numberOfBitsToDecode = 8 * (compressedBytes.length) - bitsOfLastByte; // Drop nonsignificant bits
        int byteIndex = 0;
        int bitIndex = 3; // The first 3 bits of the first byte hold the count, so decoding starts at bit 3
        for (int bit = 0; bit < numberOfBitsToDecode; bit++) {
            if (bitIndex == 8) {
                byteIndex++;
                // The byte is sign-extended, but only bit 0x80 is ever tested, so this has no
                // effect.
                currentByte = compressedBytes[byteIndex];
                bitIndex = 0;
            }
            result.add((currentByte & 0x80) != 0); // If higher bit is 1, then true; otherwise, false
            currentByte <<= 1;
            bitIndex++;
        }
        return result;
    }
}
