/*
 * Carries the LINK 105 configuration result, a single uint8 resultCode in element 1, sent in the
 * MO direction. encode passes resultCode to checkRequired. Outside test or simulator mode it then
 * checks the code against the uint8 range from RangesRobinLime, and it writes the value with
 * putInteger. decode requires element 1, passes it to the null check, and reads it with
 * getIntegerRequired. toStringAttributes prints the code under the same element number.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLimeLink105ConfigResult extends ProtocolBlockRobinLime {
	public static final short PROTOCOL_ID = 0x21; // = 33
	public static final String PROTOCOL_NAME = "RobinLime";
	/**
	 * 0x2114 = 8468, placed between the 0x2113 of the current configuration block and the 0x2115
	 * of the ECO type request.
	 */
	public static final short MESSAGE_ID = 0x2114; // = 8468
	public static final String MESSAGE_DESCRIPTION = "LINK 105 (Robin ECO) configuration result";

   /** Required elements for message {@see ProtocolBlockRobinLimeLink105ConfigResult #PROTOCOL_NAME}, identified by {@link #getMessageDescription()}. */
//<auto>ON</auto>
   private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
//<auto>OFF</auto>
   /** NOT Nullable elements for message {@see ProtocolBlockRobinLimeLink105ConfigResult #PROTOCOL_NAME}, identified by {@link #getMessageDescription()}. */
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
	<li> resultCode (uint8)
	</ol> */
	public Integer resultCode = null;

	public ProtocolBlockRobinLimeLink105ConfigResult() {
	}

	/**
	 * Decodes at construction, so a missing or null element 1 makes the constructor throw
	 * MessageSyntaxException.
	 */
	public ProtocolBlockRobinLimeLink105ConfigResult(CompoundAttribute message) throws MessageSyntaxException {
		decode(message);
	}

//<auto>ON</auto>
   public static final Range NUMBERRANGE_RESULTCODE = RangesRobinLime.NUMBER_UINT8_T;
//<auto>OFF</auto>

	@Override
	public MessageDirection getMessageDirection() {
		return MESSAGE_DIRECTION;
	}

	@Override
	public CompoundAttribute encode(boolean isTestOrSimulator) throws MessageSyntaxException {
//<auto>ON</auto>
      checkRequired(resultCode, MESSAGE_DESCRIPTION, "resultCode");
      // In test or simulator mode, a value such as 300, outside the uint8 range, is not checked
      // here and goes to putInteger as it is.
      if (isTestOrSimulator) {
			//Ignore range checks in Test or simulation.
		} else {
         checkRange(NUMBERRANGE_RESULTCODE, resultCode, MESSAGE_DESCRIPTION, "resultCode");
		}
		CompoundAttribute message = new CompoundAttribute();
		try {
			// Uses the non-optional putInteger, because resultCode is both required and not
			// nullable for this message.
			message.putInteger(1, resultCode);
			return message;
		} catch (Exception e) {
         // Wraps any put failure, for example as "/encode: message 'LINK 105 (Robin ECO)
         // configuration result': encoding error: " plus the cause's message.
         throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}
//<auto>OFF</auto>
	}

	@Override
	public void decode(CompoundAttribute message) throws MessageSyntaxException {
		// Called before the try, so an exception from setContext reaches the caller without the
		// decoding prefix.
		message.setContext(getClass().getName());
		try {
//<auto>ON</auto>
         message.checkRequired(REQUIRED_ELEMENTS);
         message.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			// Uses the Required getter because element 1 is in REQUIRED_ELEMENTS, and it is read
			// only after both set checks have returned.
			resultCode = message.getIntegerRequired(1);
//<auto>OFF</auto>
		} catch (Exception e) {
         throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

//<auto>ON</auto>
   @Override
   protected void toStringAttributes(ToStringBuilder toStringBuilder) {
			// Prints the code under element number 1, matching encode and decode.
			toStringAttribute(toStringBuilder, 1, "resultCode", resultCode);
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
