/*
 * Wraps a single ECO type result sent in the MO direction and stored in element 1 of a
 * CompoundAttribute. encode passes ecoType to checkRequired and writes it with putEnum. decode
 * checks that element 1 is present and not null, then rebuilds ecoType through the FACTORY of
 * ProtocolEnumRobinLimeEcoType. There are no range constants, so encode does the same work whether
 * isTestOrSimulator is true or false. Failures inside either try block become a
 * MessageSyntaxException prefixed with "/encode" or "/decode" and the description.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLimeEcoType extends ProtocolBlockRobinLime {
	public static final short PROTOCOL_ID = 0x21; // = 33
	public static final String PROTOCOL_NAME = "RobinLime";
	/**
	 * 0x2116 = 8470; like the other blocks in this package, its high byte repeats PROTOCOL_ID
	 * 0x21.
	 */
	public static final short MESSAGE_ID = 0x2116; // = 8470
	public static final String MESSAGE_DESCRIPTION = "Configured ECO type result";

   /** Required elements for message {@see ProtocolBlockRobinLimeEcoType #PROTOCOL_NAME}, identified by {@link #getMessageDescription()}. */
//<auto>ON</auto>
   private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
//<auto>OFF</auto>
   /** NOT Nullable elements for message {@see ProtocolBlockRobinLimeEcoType #PROTOCOL_NAME}, identified by {@link #getMessageDescription()}. */
//<auto>ON</auto>
   private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
//<auto>OFF</auto>

	/**
	 *  the packet direction (from terminal, from server, both).
	 */
//<auto>ON</auto>
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
//<auto>OFF</auto>
	/** <ol>
	<li> ecoType (ProtocolEnumRobinLimeEcoType)
	</ol> */
	public ProtocolEnumRobinLimeEcoType ecoType = null;

	public ProtocolBlockRobinLimeEcoType() {
	}

	/**
	 * Decodes at construction, so a message that fails the element checks makes the constructor
	 * throw.
	 */
	public ProtocolBlockRobinLimeEcoType(CompoundAttribute message) throws MessageSyntaxException {
		decode(message);
	}

	@Override
	public MessageDirection getMessageDirection() {
		return MESSAGE_DIRECTION;
	}

	@Override
	public CompoundAttribute encode(boolean isTestOrSimulator) throws MessageSyntaxException {
//<auto>ON</auto>
      checkRequired(ecoType, MESSAGE_DESCRIPTION, "ecoType");
		// Built after checkRequired on ecoType; the isTestOrSimulator flag has no effect here
		// because there is nothing to range-check.
		CompoundAttribute message = new CompoundAttribute();
		try {
			message.putEnum(1, ecoType);
			return message;
		} catch (Exception e) {
         throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}
//<auto>OFF</auto>
	}

	@Override
	public void decode(CompoundAttribute message) throws MessageSyntaxException {
		// Called outside the try, so an exception from setContext reaches the caller without the
		// decoding prefix.
		message.setContext(getClass().getName());
		try {
//<auto>ON</auto>
         message.checkRequired(REQUIRED_ELEMENTS);
         message.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
         // Read only after both set checks have returned; the FACTORY turns the stored value into
         // a ProtocolEnumRobinLimeEcoType.
         ecoType = message.getEnumRequired(1, ProtocolEnumRobinLimeEcoType.FACTORY);
//<auto>OFF</auto>
		} catch (Exception e) {
         throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

//<auto>ON</auto>
   @Override
   protected void toStringAttributes(ToStringBuilder toStringBuilder) {
      // Element 1 is printed under the name ecoType, matching the number used by encode and
      // decode.
      toStringAttribute(toStringBuilder, 1, "ecoType", ecoType);
   }
//<auto>OFF</auto>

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
