/*
 * Models the MT-direction request for the configured ECO type, a message with no elements. encode
 * returns a new CompoundAttribute with nothing put into it, whatever isTestOrSimulator is. decode
 * only sets the message context, and toStringAttributes adds no attributes. As a result, the block
 * is told apart from others only by its direction, protocol and message constants.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLimeGetEcoType extends ProtocolBlockRobinLime {
	public static final short PROTOCOL_ID = 0x21; // = 33
	public static final String PROTOCOL_NAME = "RobinLime";
	/**
	 * 0x2115 = 8469, one below the 0x2116 of the ECO type result block.
	 */
	public static final short MESSAGE_ID = 0x2115; // = 8469
	public static final String MESSAGE_DESCRIPTION = "Configured ECO type request";

	/**
	 *  the packet direction (from terminal, from server, both).
	 */
//<auto>ON</auto>
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
//<auto>OFF</auto>
	// no elements.

	public ProtocolBlockRobinLimeGetEcoType() {
	}

	/**
	 * With no fields to fill, decoding here only records the class name as the message context.
	 */
	public ProtocolBlockRobinLimeGetEcoType(CompoundAttribute message) throws MessageSyntaxException {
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
		// The description string is the only text that sets this request apart from its empty
		// encoding.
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
