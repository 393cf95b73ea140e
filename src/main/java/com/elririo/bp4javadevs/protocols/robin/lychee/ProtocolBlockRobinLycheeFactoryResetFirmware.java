package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * FactoryResetFirmware message:<br>
 * Message sent to the tracker. It carries no elements.
 */
public final class ProtocolBlockRobinLycheeFactoryResetFirmware extends ProtocolBlockRobinLychee
{
	/** the message id of this protocol block */
	public static final short MESSAGE_ID = 7206;
	/** a short description of the message */
	public static final String MESSAGE_DESCRIPTION = "FactoryResetFirmware";
	/** the name of the protocol */
	public static final String PROTOCOL_NAME = "RobinLychee";
	/** the id of the protocol */
	public static final short PROTOCOL_ID = 28;
	/** the direction of the message */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
	
	/**
	 * Initializes an empty FactoryResetFirmware.
	 */
	public ProtocolBlockRobinLycheeFactoryResetFirmware()
	{
	}
	
	/**
	 * Creates a new FactoryResetFirmware from a compound attribute.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */
	public ProtocolBlockRobinLycheeFactoryResetFirmware(final CompoundAttribute compound) throws MessageSyntaxException
	{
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
		compound.setContext(this.getClass().getName());
	}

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
