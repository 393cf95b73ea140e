package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;
import com.elririo.bp4javadevs.range.RangeViolationException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Base for message blocks. The no-argument encode overloads delegate with validate=false.
 */
public abstract class ProtocolBlock extends ProtocolContainer implements IProtocolBlock {

	@Override
	public CompoundAttribute encode() throws MessageSyntaxException {
		return this.encode(false);
	}

	@Override
	public byte[] encodeBytes() throws MessageSyntaxException {
		return this.encodeBytes(false);
	}

	@Override
	public byte[] encodeBytes(boolean validate) throws MessageSyntaxException {
		// The bytes are the two-byte message ID followed by the compound's id/value pairs.
		return FleetecBinaryProtocolEncoder.encode(this.getMessageId(), this.encode(validate));
	}

	/**
	 * Final, so subclasses change decoding only through decode(CompoundAttribute).
	 */
	@Override
	public final void decodeBytes(final byte[] message) throws MessageSyntaxException {
		// Only the decoded compound is passed on. The message ID read from the bytes is not used
		// here.
		this.decode(FleetecBinaryProtocolDecoder.decode(message).getMessage());
	}
	
	
	@Override
	protected void toStringContainer(ToStringBuilder builder) {
		builder.append("msgid", "0x" + StringUtil.toHexString(this.getMessageId()));
		
	}

	/**
	 * Checks if a given value is null, which is not allowed for required fields.
	 * @param value The value to check
	 * @param messageName The name of the protocol block (for error message)
	 * @param attributeName The name of the field that is not allowed to be null (for error message)
	 */
	protected void checkRequired(final Object value, final String messageName, final String attributeName)
			throws MessageSyntaxException {
		// Only null is rejected. Empty strings and zero values pass.
		if (value == null) {
			throw new MessageSyntaxException("/encode: message '" + messageName + "': required attribute '"
					+ attributeName + "' not set");
		}
	}

	/**
	 * Checks if a given value is within given range. Throws an Exception if not.
	 * @param range The range that is checked against
	 * @param value The value to check
	 * @param messageName The name of the block (for the error message)
	 * @param attributeName The name of the checked field (for error message)
	 */
	protected void checkRange(final Range range, final Object value, final String messageName,
			final String attributeName) throws MessageSyntaxException {
		try {
			range.checkRange(value);
		} catch (final RangeViolationException e) {
			throw new MessageSyntaxException("/encode: message '" + messageName + "': attribute '" + attributeName
					+ "' outside permitted range; permitted: " + range + ", details: " + e.getMessage(), e);
		}
	}
	
	
}
