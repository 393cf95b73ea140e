package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * Empty message to confirm that the peer device is responsive.<br>
 * Message PingResponse, MO, Protocol RobinLychee (28)
 *
 */
public final class ProtocolBlockRobinLycheePingResponse extends
		ProtocolBlockRobinLychee
{

	/**
	 * Message description: "PingResponse"
	 */
	public static final String MESSAGE_DESCRIPTION = "PingResponse";

	/**
	 * Message id: PingResponse (7201)
	 */
	public static final short MESSAGE_ID = 7201;

	/**
	 * Protocol id: RobinLychee (28)
	 */
	public static final short PROTOCOL_ID = 28;

	/**
	 * Protocol name: "RobinLychee"
	 */
	public static final String PROTOCOL_NAME = "RobinLychee";

	// Message direction which parameterizes this block
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	// Constructor: new message block object for encoding/decoding
	public ProtocolBlockRobinLycheePingResponse()
	{
	}

	// Constructor: decode incoming compound attribute into new message object
	public ProtocolBlockRobinLycheePingResponse(CompoundAttribute attr)
			throws MessageSyntaxException
	{
		// The class is final, so this always runs this class's decode. That decode only sets the
		// context, so any elements present in attr are not read.
		decode(attr);
	}

	@Override
	public MessageDirection getMessageDirection()
	{
		// The ping response is MO, the opposite of PingRequest, message 7200.
		return MESSAGE_DIRECTION;
	}

	/**
	 * Encodes this message block to compound attribute
	 *
	 * @param ignoreRanges
	 *            no range check if true, else range check
	 * @return encoding data
	 */
	@Override
	public CompoundAttribute encode(boolean ignoreRanges)
			throws MessageSyntaxException
	{
		// The message carries no elements, so each call returns a fresh empty attribute and
		// ignoreRanges has no effect.
		CompoundAttribute attr = new CompoundAttribute();
		return attr;
	}

	/**
	 * Decodes the given compound attribute and fills the message block object.
	 *
	 * @param attr
	 *            object to be decoded
	 * @throws MessageSyntaxException
	 *             if encoded data violates protocol or value range specs
	 */
	@Override
	public void decode(CompoundAttribute attr)
			throws MessageSyntaxException
	{

		// Set context for attribute processing.
		attr.setContext(getClass().getName());

	}

	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}

	@Override
	public short getMessageId()
	{
		// The ping response uses 7201, one above PingRequest's 7200, both under protocol 28.
		return MESSAGE_ID;
	}

	@Override
	public short getProtocolId()
	{
		return PROTOCOL_ID;
	}

	@Override
	public String getProtocolName()
	{
		return PROTOCOL_NAME;
	}

	/**
	 * There are no elements, so nothing is appended to the builder.
	 */
	@Override
	protected void toStringAttributes(ToStringBuilder b)
	{
	}

}
