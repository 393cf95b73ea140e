package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Mobile-terminated message 0x2103 of protocol 0x0021, with no attributes. It differs from
 * ActivationRequest only by its ID and name.
 */
public final class ProtocolBlockRobinLimeActivationStateRequest extends ProtocolBlockRobinLime
{

	/**
	 * Description of the ActivationStateRequest
	 * 
	 */
	public static final String MESSAGE_DESCRIPTION = "ActivationStateRequest";

	/**
	 * The protocol block ID for message (protocol block) ActivationStateRequest
	 * 
	 * @see #getMessageId()
	 */
	public static final short  MESSAGE_ID          = (short) 0x2103;

	/**
	 * The protocol ID for protocol RobinLime,
	 * which has ActivationStateRequest among its
	 * messages. See {@link MessageRegistryRobinLime}.
	 * 
	 * @see #getProtocolId()
	 */
	public static final short  PROTOCOL_ID         = (short) 0x0021;

	/**
	 * The protocol name for protocol RobinLime,
	 * which has ActivationStateRequest among its
	 * messages. See {@link MessageRegistryRobinLime}.
	 * 
	 * @see #getProtocolName()
	 */
	public static final String PROTOCOL_NAME       = "RobinLime";

	/**
	 * The message (protocol block) direction of the message (protocol block) ActivationStateRequest,
	 * mobile terminated.
	 * 
	 * @see #getMessageDirection()
	 */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	/**
	 * Constructs a ActivationStateRequest message.
	 *
	 */
	public ProtocolBlockRobinLimeActivationStateRequest()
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
	public ProtocolBlockRobinLimeActivationStateRequest( final CompoundAttribute attribute )
		throws MessageSyntaxException
		{
		super();
		// Nothing is actually read, so any compound attribute builds a valid message. A null
		// attribute throws a NullPointerException.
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
		// The message has no fields, so the returned compound is always empty and includeEmpty has
		// no effect.
		final CompoundAttribute compoundAttribute = new CompoundAttribute();

		return compoundAttribute;
		}

	@Override
	public void decode( final CompoundAttribute compoundAttribute )
		throws MessageSyntaxException
		{
		// Only the context name is recorded on the attribute; none of its contents are read or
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
	 * identifies the message (protocol block) ActivationStateRequest.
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
		return ProtocolBlockRobinLimeActivationStateRequest.PROTOCOL_ID;
	}
	/** @see #PROTOCOL_NAME */
	@Override
	public String getProtocolName()
	{
		// Returns "RobinLime", which is not the registry's "Robin / Lime".
		return ProtocolBlockRobinLimeActivationStateRequest.PROTOCOL_NAME;
	}
	/**
	 * Empty on purpose: the message has no attributes to add.
	 */
	@Override
	protected void toStringAttributes( final ToStringBuilder builder )
	{
	}
}
