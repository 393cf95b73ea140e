/*
 * Models the MT-direction request for the LINK 105 configuration, a message with no elements.
 * encode returns a new CompoundAttribute with nothing put into it, whatever isTestOrSimulator is.
 * decode only records the class name as context, and toStringAttributes adds no attributes. The
 * block is therefore told apart only by its direction, protocol and message constants.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLimeGetLink105Config extends ProtocolBlockRobinLime {
	public static final short PROTOCOL_ID = 0x21; // = 33
	public static final String PROTOCOL_NAME = "RobinLime";
	/**
	 * 0x2111 = 8465; its high byte repeats PROTOCOL_ID 0x21.
	 */
	public static final short MESSAGE_ID = 0x2111; // = 8465
	public static final String MESSAGE_DESCRIPTION = "Get LINK 105 (Robin ECO) configuration";

	/**
	 *  the packet direction (from terminal, from server, both).
	 */
//<auto>ON</auto>
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
//<auto>OFF</auto>
	// no elements.

	public ProtocolBlockRobinLimeGetLink105Config() {
	}

	/**
	 * Decoding reads no elements, so this constructor only sets the message context on the given
	 * attribute.
	 */
	public ProtocolBlockRobinLimeGetLink105Config(CompoundAttribute message) throws MessageSyntaxException {
		decode(message);
	}

	@Override
	public MessageDirection getMessageDirection() {
		return MESSAGE_DIRECTION;
	}

	@Override
	public CompoundAttribute encode(boolean isTestOrSimulator) throws MessageSyntaxException {
//<auto>ON</auto>
      CompoundAttribute message = new CompoundAttribute();
      try {
         // Nothing is put into the attribute, so the encoded form holds no elements from this
         // block.
         return message;
      } catch (Exception e) {
         throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
      }
//<auto>OFF</auto>
	}

	@Override
	public void decode(CompoundAttribute message) throws MessageSyntaxException {
		// Runs before the try block; no element is checked or read afterwards.
		message.setContext(getClass().getName());
		try {
//<auto>ON</auto>
//<auto>OFF</auto>
		} catch (Exception e) {
         throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

//<auto>ON</auto>
   @Override
   protected void toStringAttributes(ToStringBuilder toStringBuilder) {
//<auto>OFF</auto>
   }

	@Override
	public String getMessageDescription() {
		return MESSAGE_DESCRIPTION;
	}
	
	@Override
	public short getMessageId() {
		return MESSAGE_ID;
	}

	@Override
	public short getProtocolId() {
		return PROTOCOL_ID;
	}

	@Override
	public String getProtocolName() {
		return PROTOCOL_NAME;
	}
}
