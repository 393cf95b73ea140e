/*
 * Models a message with no payload elements, identified by protocol 28, message 7303 and direction
 * MT. encode gives back a new, empty CompoundAttribute and ignores optimistic. decode sets this
 * class name as the attribute's context and reads no element. The decoding constructor thus only
 * marks the given attribute, and leaves the new instance in the same state as one built without
 * arguments.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeGetTimeRequest extends ProtocolBlockRobinLychee
{
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
	public static final short MESSAGE_ID = 7303;
	public static final String MESSAGE_DESCRIPTION = "GetTimeRequest";
	/**
	 * The getters below return these constants, so every instance reports the same identity.
	 */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	public ProtocolBlockRobinLycheeGetTimeRequest()
	{
	}

	public ProtocolBlockRobinLycheeGetTimeRequest(final CompoundAttribute ca)
		throws MessageSyntaxException
	{
		// A MessageSyntaxException from decode propagates, so construction fails for a rejected
		// attribute.
		decode(ca);
	}

	//------------------//
	//protocolId
	//getProtocolId

	public short getProtocolId()
	{
		return PROTOCOL_ID;
	}

	//------------------//
	//protocolName
	//getProtocolName

	public java.lang.String getProtocolName()
	{
		return PROTOCOL_NAME;
	}

	//------------------//
	//messageId
	//getMessageId

	public short getMessageId()
	{
		return MESSAGE_ID;
	}

	//------------------//
	//messageDescription
	//getMessageDescription

	public java.lang.String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}

	//------------------//
	//messageDirection
	//getMessageDirection

	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}

	//------------------//
	//encode

	public CompoundAttribute encode(final boolean optimistic)
		throws MessageSyntaxException
	{
		// No checks come before this, because the message has no fields to require or range-check.
		final CompoundAttribute ca = new CompoundAttribute();

		try
		{
			return ca;
		} catch(Exception e)
		{
			throw new MessageSyntaxException(
				"/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: "
				+ e.getMessage(), e
			);
		}
	}

	//------------------//
	//decode

	public void decode(final CompoundAttribute ca)
		throws MessageSyntaxException
	{
		// This call sits outside the try, so its exceptions reach the caller unwrapped, unlike
		// errors in the block below.
		ca.setContext(getClass().getName());
		
		try
		{
		} catch(Exception e)
		{
			throw new MessageSyntaxException(
				"/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: "
				+ e.getMessage(), e
			);
		}
	}

	//------------------//
	//toStringAttributes

	protected void toStringAttributes(final ToStringBuilder builder)
	{
	}
}
