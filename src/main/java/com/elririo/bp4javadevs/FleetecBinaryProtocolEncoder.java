/*
 * Serializes a message id and a CompoundAttribute tree into one byte array. Each public encode
 * call builds a fresh instance, so a buffer never holds more than one message. encodeMessage
 * writes the two-byte id and then the top-level id/value pairs. encodeValue picks a writer by
 * runtime type; each writer emits a tag byte, which may carry a small count or length, and then
 * the payload. Compounds and lists recurse through encodeValue, so the output nests as deeply as
 * the input does. A size or id check that fails throws after earlier values have already been
 * written, and the partly filled buffer is simply dropped.
 */
package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.MessageSizeExceededException;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.TreeSet;

public class FleetecBinaryProtocolEncoder {
	/**
	 * Holds the whole encoded message. Nothing ever resets it, which is why each instance is used
	 * for one message only.
	 */
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/**
	 * 16383 is 0x3FFF: six bits fit beside the type tag in the first header byte, and eight more
	 * go in the second byte.
	 */
	private static final int MAX_BYTEARRAY_LENGTH = 16383;
	/**
	 * 2047 is 0x7FF: three bits fit in the long-form tag byte (0x28 or 0x18), and eight more go in
	 * the second byte.
	 */
	private static final int MAX_LIST_LENGTH = 2047;
	private static final int MAX_COMPOUND_LENGTH = 2047;

	private FleetecBinaryProtocolEncoder() {
	}

	/**
	 * Encodes an existing compound (with message id) into a bp message
	 * 
	 * @return Encoded message
	 */
	public static byte[] encode(final short messageId, final CompoundAttribute compound) throws MessageSyntaxException {
		return new FleetecBinaryProtocolEncoder().encodeMessage(messageId, compound);
	}

	/**
	 * Encodes a protocol message into a bp message
	 * 
	 * @return Encoded message
	 */
	public static byte[] encode(final FleetecBinaryProtocolMessage msg) throws MessageSyntaxException {
		return new FleetecBinaryProtocolEncoder().encodeMessage(msg.getMessageId(), msg.getMessage());
	}

	private byte[] encodeMessage(final short messageId, final CompoundAttribute compound) throws MessageSyntaxException {
		// The id is written big-endian, because write keeps only the low 8 bits: 0x1234 becomes
		// 0x12 then 0x34.
		this.buffer.write((byte) (messageId >> 8));
		this.buffer.write((byte) messageId);

		// A null compound yields only the two id bytes. The top-level pairs get no count header,
		// unlike nested compounds written by encodeCompound.
		if (compound != null) {
			this.encodeCompoundValues(compound);
		}
		return this.buffer.toByteArray();
	}

	private void encodeValue(final Object value) throws MessageSyntaxException {
		if (value == null) {
			this.encodeNull();
		} else if (value instanceof Long) {
			this.encodeLong((Long) value);
		} else if (value instanceof Integer) {
			// Integer widens to long and shares the long encoding, so the output does not show
			// which boxed type it came from.
			this.encodeLong((Integer) value);
		} else if (value instanceof String) {
			this.encodeString((String) value);
		} else if (value instanceof CompoundAttribute) {
			this.encodeCompound((CompoundAttribute) value);
		} else if (value instanceof ListAttribute) {
			this.encodeList((ListAttribute) value);
		} else if (value instanceof Boolean) {
			this.encodeBoolean((Boolean) value);
		} else if (value instanceof byte[]) {
			this.encodeByteArray((byte[]) value);
		} else {
			throw new MessageSyntaxException(String.format("Unsupported type: %s", value.getClass().getName()));
		}
	}

	private void encodeNull() {
		this.buffer.write((byte) 0x00);
	}

	private void encodeLong(final long value) {
		int header;
		int length;

		// The bounds test magnitude because the sign goes in the header's low bit. For example,
		// -255 fits in one byte, while 300 needs two bytes: 0xC4 0x01 0x2C.
		if (value > -256 && value < 256) { // 1 byte payload
			header = 0xC2;
			length = 1;
		} else if (value > -65536 && value < 65536) { // 2 bytes payload
			header = 0xC4;
			length = 2;
		} else if (value > -4294967296L && value < 4294967296L) { // 4 bytes payload
			header = 0xC6;
			length = 4;
		} else { // 8 bytes payload
			header = 0xC8;
			length = 8;
		}

		long posValue = value;
		if (posValue < 0) {
			// For example, -5 gives header 0xC3 and payload 0x05.
			header |= 1; // Negative value => set lowest bit
			posValue = -posValue;
		}

		// Header byte for long
		this.buffer.write(header);

		// payload bytes
		for (int i = (length - 1) * 8; i >= 0; i -= 8) {
			// Writes the low `length` bytes, most significant first.
			this.buffer.write((int) (posValue >> i));
		}
	}

	private void encodeString(final String value) throws MessageSizeExceededException {
		byte[] data;
		try {
			data = value.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new IllegalStateException("No UTF-8 available here.", e);
		}
		if (data.length > MAX_BYTEARRAY_LENGTH) {
			throw new MessageSizeExceededException(String.format(
					"*Encoded* string size %d exceeds max. supported size of %d", data.length, MAX_BYTEARRAY_LENGTH));
		}

		// The upper six length bits share the 0x40 tag byte. For example, a 300-byte string starts
		// 0x41 0x2C.
		this.buffer.write(0x40 | (data.length >> 8));
		this.buffer.write((byte) (data.length & 0xff));

		this.buffer.write(data, 0, data.length);
	}

	private void encodeCompound(final CompoundAttribute value) throws MessageSyntaxException {
		if (value.size() > MAX_COMPOUND_LENGTH) {
			throw new MessageSizeExceededException(String.format(
					"Compound length %d exceeds max. supported length of %d", value.size(), MAX_COMPOUND_LENGTH));
		}

		// Up to 7 entries fit in the tag's low three bits, so 5 entries give 0x15. Larger counts
		// use the two-byte form: 300 gives 0x19 0x2C.
		if (value.size() <= 7) {
			this.buffer.write(0x10 | value.size());
		} else {
			this.buffer.write(0x18 | (value.size() >> 8));
			this.buffer.write((byte) (value.size() & 0xff));
		}
		this.encodeCompoundValues(value);
	}

	private void encodeCompoundValues(final CompoundAttribute value) throws MessageSyntaxException {
		// write all values sorted by id
		for (final Short id : new TreeSet<>(value.getValues().keySet())) {
			// Ids are checked one at a time, so pairs with lower ids are already in the buffer
			// when a bad id throws.
			if (id < 0 || id > 255) {
				throw new MessageSyntaxException(String.format("Compound attribute ID 0x%02X outside [0, 255]", id));
			}
			this.buffer.write(id);
			// A null value is passed on to encodeValue, which writes it as the 0x00 null marker.
			this.encodeValue(value.getOptional(id.shortValue()));
		}
	}

	private void encodeList(final ListAttribute value) throws MessageSyntaxException {
		if (value.size() > MAX_LIST_LENGTH) {
			throw new MessageSizeExceededException(String.format("List length %d exceeds max. supported length of %d",
					value.size(), MAX_LIST_LENGTH));
		}

		if (value.size() <= 7) {
			this.buffer.write(0x20 | value.size());
		} else {
			this.buffer.write(0x28 | (value.size() >> 8));
			this.buffer.write((byte) (value.size() & 0xff));
		}
		// Items are written in index order. Null entries are kept as 0x00, so positions survive.
		for (int i = 0; i < value.size(); i++) {
			this.encodeValue(value.getOptional(i));
		}
	}

	private void encodeBoolean(final boolean value) {
		// The low bit separates false from true, next to the long headers 0xC2–0xC9.
		this.buffer.write(value ? 0xC1 : 0xC0);
	}

	private void encodeByteArray(final byte[] value) throws MessageSizeExceededException {
		if (value.length > MAX_BYTEARRAY_LENGTH) {
			throw new MessageSizeExceededException(String.format("Array size %d exceeds max. supported size of %d",
					value.length, MAX_BYTEARRAY_LENGTH));
		}

		// This uses the same length layout as encodeString but with tag 0x80. For example, 5 bytes
		// give 0x80 0x05.
		this.buffer.write(0x80 | (value.length >> 8));
		this.buffer.write((byte) (value.length & 0xff));

		this.buffer.write(value, 0, value.length);
	}
}
