package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ErrorLogClear message: <br>
 * Send this message to clear the error log.
 */
public final class ProtocolBlockRobinLycheeErrorLogClear extends ProtocolBlockRobinLychee
{
	/** the message id of this protocol block */
	public static final short MESSAGE_ID = 7261;
	/** a short description of the message */
	public static final String MESSAGE_DESCRIPTION = "ErrorLogClear";
	/** the name of the protocol */
	public static final String PROTOCOL_NAME = "RobinLychee";
	/** the id of the protocol */
	public static final short PROTOCOL_ID = 28;
	/** the direction of the message */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
	
	/**
	 * Initializes an empty ErrorLogClear.
	 */
	public ProtocolBlockRobinLycheeErrorLogClear()
	{
	}
	
	/**
	 * Creates a new ErrorLogClear from a compound attribute.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */
	public ProtocolBlockRobinLycheeErrorLogClear(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// The class is final, so decode called from the constructor cannot be an override from a
		// subclass.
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
		// No element means nothing to range-check, so skipChecks has no effect. Each call returns
		// its own new empty compound.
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
		// Only the context is set, and any elements present in the compound are not read. A null
		// compound fails here with NullPointerException, not MessageSyntaxException.
		compound.setContext(this.getClass().getName());
	}

	/**
	 * Nothing to add, since ErrorLogClear has no elements.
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
