package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * BootBreakResponse message: <br>
 * Response message sent by the tracker. It carries no elements.
 */
public final class ProtocolBlockRobinLycheeBootBreakResponse extends ProtocolBlockRobinLychee
{
	/** the message id of this protocol block */
	public static final short MESSAGE_ID = 7229;
	/** a short description of the message */
	public static final String MESSAGE_DESCRIPTION = "BootBreakResponse";
	/** the name of the protocol */
	public static final String PROTOCOL_NAME = "RobinLychee";
	/** the id of the protocol */
	public static final short PROTOCOL_ID = 28;
	/** the direction of the message */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
	
	/**
	 * Initializes an empty BootBreakResponse.
	 */
	public ProtocolBlockRobinLycheeBootBreakResponse()
	{
	}
	
	/**
	 * Creates a new BootBreakResponse from a compound attribute.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */
	public ProtocolBlockRobinLycheeBootBreakResponse(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// The class is final, so this decode call cannot reach a subclass override while the
		// object is still being built.
		decode(compound);
	}
	
	/**
	 * get the communication direction
	 */
	@Override
	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}

	/**
	 * Encodes this block to a compound attribute. The message has no elements,
	 * so an empty compound attribute is returned.
	 * 
	 * @param skipChecks 	true: skip the range checks; false: check all values against their valid ranges
	 * @return The encoded parameter set in a compound attribute that's ready for message creation.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given internal values
	 */
	@Override
	public CompoundAttribute encode(@SuppressWarnings("unused") final boolean skipChecks) throws MessageSyntaxException
	{
		// A new compound is built on every call, so a caller may fill it without touching other
		// messages. skipChecks has nothing to check because there are no elements.
		final CompoundAttribute result = new CompoundAttribute();
		// never throws
		return result;
	}

	/**
	 * Decodes this block from a compound attribute. No check of the given compound
	 * attribute for required elements or null arrays is done.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */	
	@Override
	public void decode(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// Only the context is set, and the contents of the compound are never read, so extra
		// elements pass silently. setContext is called directly, so a null compound gives a
		// NullPointerException, not a MessageSyntaxException.
		compound.setContext(this.getClass().getName());
	}

	/**
	 * Empty because BootBreakResponse has no elements to list.
	 */
	@Override
	protected void toStringAttributes(@SuppressWarnings("unused") final ToStringBuilder builder)
	{
	}
	
	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}

	@Override
	public short getMessageId()
	{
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
}
