/*
 * Parses a binary message into a message id and a compound attribute. The message id is two
 * big-endian bytes, followed by attribute id/value pairs that are read until the input ends. Each
 * value starts with a type byte whose top two bits choose complex (list or compound), string, byte
 * array, or the boolean/integer group, and complex values recurse back through decodeValue. All
 * readers share one cursor, pos, so every read must follow wire order. Index errors become the
 * private checked exception, which the public entry point wraps in MessageSyntaxException with a
 * hex dump and the last position read.
 */
package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import java.io.UnsupportedEncodingException;

public class FleetecBinaryProtocolDecoder
{
    private final byte[] input;
    private int pos;

    private FleetecBinaryProtocolDecoder(byte[] input)
    {
        // The cloned array keeps later changes by the caller from affecting a decode in progress.
        this.input = input.clone();
    }

    public static FleetecBinaryProtocolMessage decode(byte[] input) throws MessageSyntaxException
    {
        return new FleetecBinaryProtocolDecoder(input).decode();
    }

    private FleetecBinaryProtocolMessage decode() throws MessageSyntaxException
    {
        pos = 0;
        try {
            short messageId = decodeMessageId();
            // Integer.MAX_VALUE as the count means the top-level compound ends only when the input
            // runs out.
            CompoundAttribute compound = decodeCompound(Integer.MAX_VALUE);
            return new FleetecBinaryProtocolMessage(messageId, compound);
        } catch (FleetecBinaryProtocolDecoderException e) {
            // pos already points past the last byte consumed, so pos - 1 reports the byte where
            // decoding stopped.
            throw new MessageSyntaxException(String.format("Decode error. Original message: %s, " + "last processed position: %d", StringUtil.byteArrayToHexString(input), pos - 1), e);
        }
    }

    private byte nextByte()
    {
        // Reading past the end throws ArrayIndexOutOfBoundsException, which the decode* methods
        // catch as IndexOutOfBoundsException.
        return input[pos++];
    }

    private byte[] nextBytes(int n)
    {
        byte[] result = new byte[n];
        System.arraycopy(input, pos, result, 0, n);
        pos += n;
        return result;
    }

    private String nextString(int length)
    {
        try {
            // A length running past the input throws StringIndexOutOfBoundsException before pos
            // moves, and decodeString catches it.
            String result = new String(input, pos, length, "UTF-8");
            pos += length;
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("No UTF-8 available here.", e);
        }
    }

    private boolean hasMoreBytes()
    {
        return pos < input.length;
    }

    private Object decodeValue() throws FleetecBinaryProtocolDecoderException
    {
        final int typeId = decodeTypeId();

        // Type byte 0 encodes a null value.
        if (typeId == 0) {
            return null;
        }

        // Example: type 0x45 masks to 0x40, so it is a string whose length has 5 as its high part.
        switch (typeId & 0xC0) {
            case 0x00:
                return decodeComplex(typeId);
            case 0x40:
                return decodeString(typeId);
            case 0x80:
                return decodeByteArray(typeId);
            default:
                // Inside the 0xC0 group, 0xC0 and 0xC1 are the booleans and every other type byte
                // is an integer.
                switch (typeId) {
                    case 0xC0:
                        return false;
                    case 0xC1:
                        return true;
                    default:
                        return decodeInteger(typeId);
                }
        }
    }

    private short decodeMessageId() throws FleetecBinaryProtocolDecoderException
    {
        try {
            final byte b1 = nextByte();
            final byte b2 = nextByte();
            // Masking stops sign extension, so bytes 0x12 0x34 give 0x1234; ids above 0x7FFF come
            // out negative once cast to short.
            return (short) (((b1 & 0xff) << 8) | (b2 & 0xff));
        } catch (IndexOutOfBoundsException e) {
            throw new FleetecBinaryProtocolDecoderException("Premature end of message", e);
        }
    }

    private int decodeTypeId() throws FleetecBinaryProtocolDecoderException
    {
        try {
            return nextByte() & 0xff;
        } catch (IndexOutOfBoundsException e) {
            throw new FleetecBinaryProtocolDecoderException("Premature end of message", e);
        }
    }

    private int decodeAttributeId() throws FleetecBinaryProtocolDecoderException
    {
        try {
            return nextByte() & 0xff;
        } catch (IndexOutOfBoundsException e) {
            throw new FleetecBinaryProtocolDecoderException("Premature end of message", e);
        }
    }

    private Object decodeComplex(int typeId) throws FleetecBinaryProtocolDecoderException
    {
        int size = decodeCount(typeId);
        // Bit 0x10 chooses a compound (id/value pairs) over a list (values only).
        if ((typeId & 0x10) != 0) {
            return decodeCompound(size);
        } else {
            return decodeList(size);
        }
    }

    private int decodeCount(int typeId) throws FleetecBinaryProtocolDecoderException
    {
        // The low three bits give the count, and bit 0x08 adds a second byte. Example: 0x1A gives
        // 2 with the flag set, so a following 0x05 gives (2 << 8) | 5 = 517 entries of a compound.
        // The largest count is 0x7FF = 2047.
        int size = typeId & 0x07;
        if ((typeId & 0x08) != 0) {
            try {
                size = (size << 8) | (nextByte() & 0xff);
            } catch (IndexOutOfBoundsException e) {
                throw new FleetecBinaryProtocolDecoderException("Premature end of message", e);
            }
        }
        return size;
    }

    private int decodeSize(int typeId) throws FleetecBinaryProtocolDecoderException
    {
        try {
            // Strings and byte arrays use a 14-bit length: the type byte's low six bits are the
            // high part and the next byte is the low part. For example, 0x41 0x02 gives 258, and
            // the maximum is 16383.
            final int highByte = (typeId & 0x3F) << 8;
            final int lowByte = nextByte() & 0xff;
            return highByte | lowByte;
        } catch (IndexOutOfBoundsException e) {
            throw new FleetecBinaryProtocolDecoderException("Premature end of message", e);
        }
    }

    private String decodeString(int typeId) throws FleetecBinaryProtocolDecoderException
    {
        int size = decodeSize(typeId);
        try {
            return nextString(size);
        } catch (IndexOutOfBoundsException e) {
            throw new FleetecBinaryProtocolDecoderException(String.format("Premature end of message. String size = %d", size), e);
        }
    }

    private Object decodeByteArray(int typeId) throws FleetecBinaryProtocolDecoderException
    {
        int size = decodeSize(typeId);
        try {
            return nextBytes(size);
        } catch (IndexOutOfBoundsException e) {
            throw new FleetecBinaryProtocolDecoderException(String.format("Premature end of message. Array size = %d", size), e);
        }
    }

    private Number decodeInteger(int typeId) throws FleetecBinaryProtocolDecoderException
    {
        int numberOfBytes;
        // Bits 1–3 choose the width and bit 0 is the sign. Example: 0xC5 masks to 0x04, which is
        // two bytes and negative. Widths 0x00, 0x0A, 0x0C and 0x0E are rejected.
        switch (typeId & 0x0E) {
            case 0x02:
                numberOfBytes = Byte.SIZE / 8;
                break;
            case 0x04:
                numberOfBytes = Short.SIZE / 8;
                break;
            case 0x06:
                numberOfBytes = Integer.SIZE / 8;
                break;
            case 0x08:
                numberOfBytes = Long.SIZE / 8;
                break;
            default:
                throw new FleetecBinaryProtocolDecoderException(String.format("Unknown integer type: 0x%02X", typeId));
        }

        long integerValue = 0;
        try {
            for (int i = 0; i < numberOfBytes; i++) {
                // The magnitude is read big-endian and unsigned, so 0x01 0x2C gives 300, or -300
                // when the sign bit is set.
                integerValue = (integerValue << 8) | (nextByte() & 0xff);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new FleetecBinaryProtocolDecoderException(String.format("Premature end of message. Integer byte count = %d", numberOfBytes), e);
        }

        if ((typeId & 0x01) != 0) {
            integerValue = -integerValue;
        }

        // Eight-byte values always come back as Long, and narrower ones as Integer unless they
        // fall outside its range. For example, a four-byte magnitude of 0xFFFFFFFF stays a Long.
        if (numberOfBytes == Long.SIZE / 8 || (integerValue < Integer.MIN_VALUE || integerValue > Integer.MAX_VALUE)) {
            return integerValue;
        } else {
            return (int) integerValue;
        }
    }

    private CompoundAttribute decodeCompound(int size) throws FleetecBinaryProtocolDecoderException
    {
        CompoundAttribute result = new CompoundAttribute();
        // Stops once size entries are held or the input ends, so a short input yields a partial
        // compound without an error.
        while (result.size() < size && hasMoreBytes()) {
            int attributeId;
            try {
                attributeId = decodeAttributeId();
            } catch (FleetecBinaryProtocolDecoderException e) {
                throw new FleetecBinaryProtocolDecoderException(String.format("Error decoding compound attribute id. Decoded so far: %s", result), e);
            }

            try {
                // Each nesting level rewraps the error with what it has decoded so far, so a deep
                // failure produces a cause chain from the outermost level inward.
                result.putInternal(attributeId, decodeValue());
            } catch (FleetecBinaryProtocolDecoderException e) {
                throw new FleetecBinaryProtocolDecoderException(String.format("Error decoding compound value. AttrId = 0x%02X, decoded so far: %s", attributeId, result), e);
            }
        }
        return result;
    }

    private ListAttribute decodeList(int size) throws FleetecBinaryProtocolDecoderException
    {
        ListAttribute result = new ListAttribute();
        // Uses the same stopping rule as decodeCompound: size values or end of input, whichever
        // comes first.
        while (result.size() < size && hasMoreBytes()) {
            try {
                result.putInternal(decodeValue());
            } catch (FleetecBinaryProtocolDecoderException e) {
                throw new FleetecBinaryProtocolDecoderException(String.format("Error decoding list value. Decoded so far: %s", result), e);
            }
        }
        return result;
    }

    /**
     * This exception never leaves the class, because decode() converts it into
     * MessageSyntaxException.
     */
    private static class FleetecBinaryProtocolDecoderException extends Exception
    {
        private static final long serialVersionUID = 3885225187162745885L;

        public FleetecBinaryProtocolDecoderException(String message, Exception e)
        {
            super(message, e);
        }

        public FleetecBinaryProtocolDecoderException(String message)
        {
            super(message);
        }
    }
}
