/*
 * Carries a connection state report sent in the MO direction, and converts it to and from a
 * CompoundAttribute keyed by element numbers 1 to 10. encode checks the three state fields with
 * checkRequired, runs range checks unless in test mode, then puts each field under its number.
 * decode sets the context, checks the element sets, and reads the same numbers back into the
 * public fields. The numbering in encode, decode and toStringAttributes must stay the same, or a
 * round trip would put values into the wrong fields. Any exception inside either try block is
 * rethrown as a MessageSyntaxException that names the message description.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Instances can be changed: every field is public, and each decode call assigns all ten of them
 * again.
 */
public final class ProtocolBlockRobinLimeConnectionStateResponse extends ProtocolBlockRobinLime {
	public static final short PROTOCOL_ID = 0x21; // = 33
	public static final String PROTOCOL_NAME = "RobinLime";
	/**
	 * 0x2102 = 0x21 * 256 + 0x02 = 8450, so the high byte repeats PROTOCOL_ID.
	 */
	public static final short MESSAGE_ID = 0x2102; // = 8450
	public static final String MESSAGE_DESCRIPTION = "ConnectionStateResponse";

   /** Required elements for message {@see ProtocolBlockRobinLimeConnectionStateResponse #PROTOCOL_NAME}, identified by {@link #getMessageDescription()}. */
//<auto>ON</auto>
   private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);
//<auto>OFF</auto>
   /** NOT Nullable elements for message {@see ProtocolBlockRobinLimeConnectionStateResponse #PROTOCOL_NAME}, identified by {@link #getMessageDescription()}. */
//<auto>ON</auto>
   private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
//<auto>OFF</auto>

	/**
	 *  the packet direction (from terminal, from server, both).
	 */
//<auto>ON</auto>
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
//<auto>OFF</auto>
	/** <ol>
	<li> tcp (RintnetConnectionState) State of TCP connection
	<li> tls (RintnetConnectionState) State of TLS connection
	<li> wtp (RintnetConnectionState) State of WTP connection
	<li> messages (uint16_t) Number of buffered messages
	<li> chunks (uint16_t) Number of allocated chunks
	<li> chunksUsed (uint16_t) Number of used chunks
	<li> deviceIp (<em>IpAddress</em>) WAP IP address
	<li> remoteIp (<em>IpAddress</em>) Remote IP
	<li> dns1 (<em>IpAddress</em>) Primary DNS
	<li> dns2 (<em>IpAddress</em>) Secundary DNS
	</ol> */
	public ProtocolEnumRobinLimeConnectionState tcp = null;
	public ProtocolEnumRobinLimeConnectionState tls = null;
	public ProtocolEnumRobinLimeConnectionState wtp = null;
	/**
	 * Boxed Integer rather than int, so it can stay null; encode writes it under element 4 with
	 * putIntegerOptional and, outside test mode, checks it against NUMBERRANGE_MESSAGES.
	 */
	public Integer messages = null;
	public Integer chunks = null;
	public Integer chunksUsed = null;
	/**
	 * Raw bytes for element 7; encode checks this field against the LENGTH_IPADDRESS range from
	 * RangesRobinLime.
	 */
	public byte[] deviceIp = null;
	public byte[] remoteIp = null;
	public byte[] dns1 = null;
	public byte[] dns2 = null;

	public ProtocolBlockRobinLimeConnectionStateResponse() {
	}

	/**
	 * Fills the fields straight from a received message, so a decoding failure makes the
	 * constructor throw MessageSyntaxException.
	 */
	public ProtocolBlockRobinLimeConnectionStateResponse(CompoundAttribute message) throws MessageSyntaxException {
		decode(message);
	}

//<auto>ON</auto>
   public static final Range NUMBERRANGE_MESSAGES = RangesRobinLime.NUMBER_UINT16_T;
   /**
    * The three counters share the uint16 number range, and the four address fields share the IP
    * address length range, all taken from RangesRobinLime.
    */
   public static final Range NUMBERRANGE_CHUNKS = RangesRobinLime.NUMBER_UINT16_T;
   public static final Range NUMBERRANGE_CHUNKSUSED = RangesRobinLime.NUMBER_UINT16_T;
   public static final Range ELEMENTLENGTHRANGE_DEVICEIP = RangesRobinLime.LENGTH_IPADDRESS;
   public static final Range ELEMENTLENGTHRANGE_REMOTEIP = RangesRobinLime.LENGTH_IPADDRESS;
   public static final Range ELEMENTLENGTHRANGE_DNS1 = RangesRobinLime.LENGTH_IPADDRESS;
   public static final Range ELEMENTLENGTHRANGE_DNS2 = RangesRobinLime.LENGTH_IPADDRESS;
//<auto>OFF</auto>

	@Override
	public MessageDirection getMessageDirection() {
		return MESSAGE_DIRECTION;
	}

	@Override
	public CompoundAttribute encode(boolean isTestOrSimulator) throws MessageSyntaxException {
//<auto>ON</auto>
      checkRequired(tcp, MESSAGE_DESCRIPTION, "tcp");
      checkRequired(tls, MESSAGE_DESCRIPTION, "tls");
      checkRequired(wtp, MESSAGE_DESCRIPTION, "wtp");
      // When isTestOrSimulator is true, only the checkRequired calls run, so out-of-range counters
      // or address lengths go into the CompoundAttribute unchanged.
      if (isTestOrSimulator) {
			//Ignore range checks in Test or simulation.
		} else {
         checkRange(NUMBERRANGE_MESSAGES, messages, MESSAGE_DESCRIPTION, "messages");
         checkRange(NUMBERRANGE_CHUNKS, chunks, MESSAGE_DESCRIPTION, "chunks");
         checkRange(NUMBERRANGE_CHUNKSUSED, chunksUsed, MESSAGE_DESCRIPTION, "chunksUsed");
         checkRange(ELEMENTLENGTHRANGE_DEVICEIP, deviceIp, MESSAGE_DESCRIPTION, "deviceIp");
         checkRange(ELEMENTLENGTHRANGE_REMOTEIP, remoteIp, MESSAGE_DESCRIPTION, "remoteIp");
         checkRange(ELEMENTLENGTHRANGE_DNS1, dns1, MESSAGE_DESCRIPTION, "dns1");
         checkRange(ELEMENTLENGTHRANGE_DNS2, dns2, MESSAGE_DESCRIPTION, "dns2");
		}
		// Created only after every check has returned, so a check that throws stops encode before
		// any element is written.
		CompoundAttribute message = new CompoundAttribute();
		try {
			message.putEnum(1, tcp);
			message.putEnum(2, tls);
			message.putEnum(3, wtp);
			// Elements 4 to 10 use the Optional put methods, while elements 1 to 3 use putEnum
			// after being checked as required.
			message.putIntegerOptional(4, messages);
			message.putIntegerOptional(5, chunks);
			message.putIntegerOptional(6, chunksUsed);
			message.putBytesOptional(7, deviceIp);
			message.putBytesOptional(8, remoteIp);
			message.putBytesOptional(9, dns1);
			message.putBytesOptional(10, dns2);
			return message;
		} catch (Exception e) {
         // For example, a failure in putEnum becomes "/encode: message 'ConnectionStateResponse':
         // encoding error: " followed by the cause's message, and the original exception is kept
         // as the cause.
         throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}
//<auto>OFF</auto>
	}

	@Override
	public void decode(CompoundAttribute message) throws MessageSyntaxException {
		// Runs before the try block, so an exception from setContext is not wrapped with the
		// decoding prefix.
		message.setContext(getClass().getName());
		try {
//<auto>ON</auto>
         message.checkRequired(REQUIRED_ELEMENTS);
         // Elements 1 to 3 are in both sets, while 4 to 10 are only in NOT_NULLABLE_ELEMENTS, so
         // they are not in the required set but are still passed to the null check.
         message.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
         // Each state is built through the shared FACTORY of ProtocolEnumRobinLimeConnectionState
         // from the value stored under its element number.
         tcp = message.getEnumRequired(1, ProtocolEnumRobinLimeConnectionState.FACTORY);
         tls = message.getEnumRequired(2, ProtocolEnumRobinLimeConnectionState.FACTORY);
         wtp = message.getEnumRequired(3, ProtocolEnumRobinLimeConnectionState.FACTORY);
			// Every field is assigned here, so optional values left over from an earlier decode on
			// the same object are replaced by whatever the new message returns.
			messages = message.getIntegerOptional(4);
			chunks = message.getIntegerOptional(5);
			chunksUsed = message.getIntegerOptional(6);
			deviceIp = message.getBytesOptional(7);
			remoteIp = message.getBytesOptional(8);
			dns1 = message.getBytesOptional(9);
			dns2 = message.getBytesOptional(10);
//<auto>OFF</auto>
		} catch (Exception e) {
         throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

//<auto>ON</auto>
   @Override
   protected void toStringAttributes(ToStringBuilder toStringBuilder) {
      // Passes each element number next to its name, so the printed form follows the same 1 to 10
      // numbering as encode and decode.
      toStringAttribute(toStringBuilder, 1, "tcp", tcp);
      toStringAttribute(toStringBuilder, 2, "tls", tls);
      toStringAttribute(toStringBuilder, 3, "wtp", wtp);
			toStringAttribute(toStringBuilder, 4, "messages", messages);
			toStringAttribute(toStringBuilder, 5, "chunks", chunks);
			toStringAttribute(toStringBuilder, 6, "chunksUsed", chunksUsed);
			toStringAttribute(toStringBuilder, 7, "deviceIp", deviceIp);
			toStringAttribute(toStringBuilder, 8, "remoteIp", remoteIp);
			toStringAttribute(toStringBuilder, 9, "dns1", dns1);
			toStringAttribute(toStringBuilder, 10, "dns2", dns2);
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
