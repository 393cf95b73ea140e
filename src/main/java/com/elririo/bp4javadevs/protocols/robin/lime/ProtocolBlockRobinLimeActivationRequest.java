package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Mobile-terminated message 0x2104 of protocol 0x0021. It has no attributes, so its body is always
 * empty.
 */
public final class ProtocolBlockRobinLimeActivationRequest extends ProtocolBlockRobinLime
{

	/**
	 * Description of the ActivationRequest
	 * 
	 */
	public static final String MESSAGE_DESCRIPTION = "ActivationRequest";

	/**
	 * The protocol block ID for message (protocol block) ActivationRequest
	 * 
	 * @see #getMessageId()
	 */
	public static final short  MESSAGE_ID          = (short) 0x2104;

	/**
	 * The protocol ID for protocol RobinLime,
	 * which has ActivationRequest among its
	 * messages. See {@link MessageRegistryRobinLime}.
	 * 
	 * @see #getProtocolId()
	 */
	public static final short  PROTOCOL_ID         = (short) 0x0021;

	/**
	 * The protocol name for protocol RobinLime,
	 * which has ActivationRequest among its
	 * messages. See {@link MessageRegistryRobinLime}.
	 * 
	 * @see #getProtocolName()
	 */
	public static final String PROTOCOL_NAME       = "RobinLime";

	/**
	 * The message (protocol block) direction of the message (protocol block) ActivationRequest,
	 * mobile terminated.
	 * 
	 * @see #getMessageDirection()
	 */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	/**
	 * Constructs a ActivationRequest message.
	 *
	 */
	public ProtocolBlockRobinLimeActivationRequest()
	{
		super();
	}

	/**
	 * Constructs a message by decoding the attribute.
	 * See {@link #decode(CompoundAttribute)} for details.
	 * 
	 * @param attribute the attribute containing the message data
	 * 
	 * @throws MessageSyntaxException in case parsing the given
	 *         attribute failed in order to create a specific message
	 */
	public ProtocolBlockRobinLimeActivationRequest( final CompoundAttribute attribute )
		throws MessageSyntaxException
		{
		super();
		// Decoding reads no fields, so any compound attribute is accepted. A null attribute fails
		// at setContext with a NullPointerException.
		decode( attribute );
		}

	/**
	 * @see ProtocolBlockRobinLime#getMessageDirection()
	 */
	@Override
	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}

	@Override
	public CompoundAttribute encode( final boolean includeEmpty )
		throws MessageSyntaxException
		{
		// Nothing is added, so the result is empty whether or not includeEmpty is set.
		final CompoundAttribute compoundAttribute = new CompoundAttribute();

		return compoundAttribute;
		}

	@Override
	public void decode( final CompoundAttribute compoundAttribute )
		throws MessageSyntaxException
		{
		// The attribute only gets this class's name as its context; nothing in it is read or
		// checked.
		compoundAttribute.setContext( getClass().getName() );
		}

	/**
	 * Getter for the message (protocol block) description
	 * 
	 * @return the message description
	 */
	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}

	/**
	 * Getter for the message (protocol block) identifier that
	 * identifies the message (protocol block) ActivationRequest.
	 * 
	 * @see #MESSAGE_ID
	 * 
	 * @return the message identifier defined by {@link #MESSAGE_ID}.
	 */
	@Override
	public short getMessageId()
	{
		return MESSAGE_ID;
	}

	/** @see #PROTOCOL_ID */
	@Override
	public short getProtocolId()
	{
		return ProtocolBlockRobinLimeActivationRequest.PROTOCOL_ID;
	}
	/** @see #PROTOCOL_NAME */
	@Override
	public String getProtocolName()
	{
		// This "RobinLime" is not the registry's "Robin / Lime" name.
		return ProtocolBlockRobinLimeActivationRequest.PROTOCOL_NAME;
	}
	/**
	 * Left empty on purpose: there are no attributes to print.
	 */
	@Override
	protected void toStringAttributes( final ToStringBuilder builder )
	{
	}
}
