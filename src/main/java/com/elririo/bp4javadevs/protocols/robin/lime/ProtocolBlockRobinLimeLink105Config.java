/*
 * Holds the current LINK 105 configuration sent in the MO direction: a required flag in element 1
 * and three optional values in elements 2 to 4. encode passes cakNeeded to checkRequired. Unless
 * isTestOrSimulator is set, it then checks the Bluetooth address against a length range and the
 * two engine values against the uint16 range, and finally writes the four elements. decode
 * reverses this through the same element numbers. REQUIRED_ELEMENTS holds only 1, while
 * NOT_NULLABLE_ELEMENTS holds 1 to 4.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLimeLink105Config extends ProtocolBlockRobinLime {
	public static final short PROTOCOL_ID = 0x21; // = 33
	public static final String PROTOCOL_NAME = "RobinLime";
	/**
	 * 0x2113 = 8467; its high byte repeats PROTOCOL_ID 0x21.
	 */
	public static final short MESSAGE_ID = 0x2113; // = 8467
	public static final String MESSAGE_DESCRIPTION = "Current LINK 105 configuration";

   /** Required elements for message {@see ProtocolBlockRobinLimeLink105Config #PROTOCOL_NAME}, identified by {@link #getMessageDescription()}. */
//<auto>ON</auto>
   private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
//<auto>OFF</auto>
   /** NOT Nullable elements for message {@see ProtocolBlockRobinLimeLink105Config #PROTOCOL_NAME}, identified by {@link #getMessageDescription()}. */
//<auto>ON</auto>
   private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4);
//<auto>OFF</auto>

	/**
	 *  the packet direction (from terminal, from server, both).
	 */
//<auto>ON</auto>
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
//<auto>OFF</auto>
	/** <ol>
	<li> cakNeeded (flag)
	<li> bluetoothAddress (<em>bytes</em>) BT address
	<li> engineSize_ccm (uint16) Engine size
	<li> enginePower_kw (uint16) Engine power
	</ol> */
	public Boolean cakNeeded = null;
	/**
	 * Written under element 2; encode checks this field against the LENGTH_BLUETOOTHADDRESS range
	 * rather than a number range.
	 */
	public byte[] bluetoothAddress = null;
	/**
	 * Boxed so it can be null; outside test mode it is checked against the uint16 range before
	 * being written under element 3.
	 */
	public Integer engineSize_ccm = null;
	public Integer enginePower_kw = null;

	public ProtocolBlockRobinLimeLink105Config() {
	}

	/**
	 * Fills the fields from a received message; any decoding failure surfaces from this
	 * constructor as MessageSyntaxException.
	 */
	public ProtocolBlockRobinLimeLink105Config(CompoundAttribute message) throws MessageSyntaxException {
		decode(message);
	}

//<auto>ON</auto>
   public static final Range ELEMENTLENGTHRANGE_BLUETOOTHADDRESS = RangesRobinLime.LENGTH_BLUETOOTHADDRESS;
   /**
    * Both engine values use the same NUMBER_UINT16_T range as the counters in the connection state
    * block.
    */
   public static final Range NUMBERRANGE_ENGINESIZE_CCM = RangesRobinLime.NUMBER_UINT16_T;
   public static final Range NUMBERRANGE_ENGINEPOWER_KW = RangesRobinLime.NUMBER_UINT16_T;
//<auto>OFF</auto>

	@Override
	public MessageDirection getMessageDirection() {
		return MESSAGE_DIRECTION;
	}

	@Override
	public CompoundAttribute encode(boolean isTestOrSimulator) throws MessageSyntaxException {
//<auto>ON</auto>
      checkRequired(cakNeeded, MESSAGE_DESCRIPTION, "cakNeeded");
      // In test or simulator mode, a Bluetooth address of any length and engine values outside
      // uint16 pass straight through to the put calls.
      if (isTestOrSimulator) {
			//Ignore range checks in Test or simulation.
		} else {
         checkRange(ELEMENTLENGTHRANGE_BLUETOOTHADDRESS, bluetoothAddress, MESSAGE_DESCRIPTION, "bluetoothAddress");
         checkRange(NUMBERRANGE_ENGINESIZE_CCM, engineSize_ccm, MESSAGE_DESCRIPTION, "engineSize_ccm");
         checkRange(NUMBERRANGE_ENGINEPOWER_KW, enginePower_kw, MESSAGE_DESCRIPTION, "enginePower_kw");
		}
		// Created only after the checks, so a failed check throws before any element is written.
		CompoundAttribute message = new CompoundAttribute();
		try {
			// Uses putBoolean, not an Optional put, because element 1 is the only required
			// element; elements 2 to 4 use Optional puts.
			message.putBoolean(1, cakNeeded);
			message.putBytesOptional(2, bluetoothAddress);
			message.putIntegerOptional(3, engineSize_ccm);
			message.putIntegerOptional(4, enginePower_kw);
			return message;
		} catch (Exception e) {
         throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}
//<auto>OFF</auto>
	}

	@Override
	public void decode(CompoundAttribute message) throws MessageSyntaxException {
		// Runs outside the try, so an exception from setContext is not given the decoding prefix.
		message.setContext(getClass().getName());
		try {
//<auto>ON</auto>
         message.checkRequired(REQUIRED_ELEMENTS);
         // Elements 2 to 4 are not in the required set but are in the not-nullable set, so they
         // can be missing yet are still passed to the null check.
         message.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
         // The only Required getter here, which matches REQUIRED_ELEMENTS holding just element 1.
         cakNeeded = message.getBooleanRequired(1);
			// Each optional field is assigned on every decode, so values from an earlier message
			// on the same object are replaced.
			bluetoothAddress = message.getBytesOptional(2);
			engineSize_ccm = message.getIntegerOptional(3);
			enginePower_kw = message.getIntegerOptional(4);
//<auto>OFF</auto>
		} catch (Exception e) {
         throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

//<auto>ON</auto>
   @Override
   protected void toStringAttributes(ToStringBuilder toStringBuilder) {
      // Names and numbers follow the 1 to 4 order used by encode and decode.
      toStringAttribute(toStringBuilder, 1, "cakNeeded", cakNeeded);
			toStringAttribute(toStringBuilder, 2, "bluetoothAddress", bluetoothAddress);
			toStringAttribute(toStringBuilder, 3, "engineSize_ccm", engineSize_ccm);
			toStringAttribute(toStringBuilder, 4, "enginePower_kw", enginePower_kw);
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
