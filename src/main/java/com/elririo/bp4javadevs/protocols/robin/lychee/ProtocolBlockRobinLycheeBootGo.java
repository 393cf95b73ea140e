package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * BootGo message: <br>
 * Message sent to the tracker. It carries no elements.
 */
public final class ProtocolBlockRobinLycheeBootGo extends ProtocolBlockRobinLychee
{
	/** the message id of this protocol block */
	public static final short MESSAGE_ID = 7230;
	/** a short description of the message */
	public static final String MESSAGE_DESCRIPTION = "BootGo";
	/** the name of the protocol */
	public static final String PROTOCOL_NAME = "RobinLychee";
	/** the id of the protocol */
	public static final short PROTOCOL_ID = 28;
	/** the direction of the message */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
	
	/**
	 * Initializes an empty BootGo.
	 */
	public ProtocolBlockRobinLycheeBootGo()
	{
	}
	
	/**
	 * Creates a new BootGo from a compound attribute.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */
	public ProtocolBlockRobinLycheeBootGo(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// Because the class is final, decode here always runs this class's own implementation,
		// even during construction.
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
		// skipChecks is ignored because there are no elements to check. A fresh empty compound is
		// returned on every call.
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
		// Setting the context is the only effect, and the contents of the compound are ignored. A
		// null compound throws NullPointerException here rather than MessageSyntaxException.
		compound.setContext(this.getClass().getName());
	}

	/**
	 * Empty because BootGo carries no elements to print.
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
