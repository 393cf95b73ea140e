/*
 * Carries a serial number with protocol 28, message 7176 and direction MO, as one required,
 * non-null string at key 1. encode checks that serial is set, checks it against
 * ELEMENTLENGTHRANGE_SERIAL unless optimistic is true, then writes it. decode checks that key 1 is
 * present and non-null before reading it back into serial. toStringAttributes prints the same key
 * and name.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeGetSerialNumberResponse extends ProtocolBlockRobinLychee
{
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
	public static final short MESSAGE_ID = 7176;
	public static final String MESSAGE_DESCRIPTION = "GetSerialNumberResponse";
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	/**
	 * Key 1 must be present in any decoded attribute.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));
	/**
	 * Key 1 must also be non-null, so an attribute holding key 1 with a null value is rejected.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));

	/**
	 * Range checked on serial in encode only, and only when optimistic is false; decode does not
	 * apply it.
	 */
	public static final Range ELEMENTLENGTHRANGE_SERIAL = RangesRobinLychee.LENGTH_SERIAL;

	/**
	 * Set by decode or by the caller; encode rejects it while it is still null.
	 */
	public String serial = null;

	public ProtocolBlockRobinLycheeGetSerialNumberResponse()
	{
	}

	public ProtocolBlockRobinLycheeGetSerialNumberResponse(final CompoundAttribute ca)
		throws MessageSyntaxException
	{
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
		// The required check is outside the optimistic test, so an unset serial fails in either
		// mode.
		checkRequired(serial, MESSAGE_DESCRIPTION, "serial");
		if(! optimistic)
		{
			checkRange(ELEMENTLENGTHRANGE_SERIAL, serial, MESSAGE_DESCRIPTION, "serial");
		}
		final CompoundAttribute ca = new CompoundAttribute();

		try
		{
			// Key 1 here must stay in step with the key read in decode and printed in
			// toStringAttributes.
			ca.putString(1, serial);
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
		ca.setContext(getClass().getName());
		
		try
		{
			// Both checks run before serial is assigned, so a missing or null key leaves the
			// previous value in place.
			ca.checkRequired(REQUIRED_ELEMENTS);
			ca.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			// Any exception from these calls is rethrown below with the message description
			// attached.
			serial = ca.getStringRequired(1);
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
		toStringAttribute(builder, 1, "serial", serial);
	}
}
