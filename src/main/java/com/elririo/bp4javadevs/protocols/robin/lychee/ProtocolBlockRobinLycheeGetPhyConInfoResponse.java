/*
 * Carries a physical connection report with protocol 28, message 7306 and direction MO. It holds
 * an optional integer at key 1, an optional struct at key 2 and an optional list of structs at key
 * 3. No element is required, but decode rejects any of the three that is present with a null
 * value. encode range-checks the voltage and the list length unless optimistic is set, and passes
 * optimistic on to the struct encoders. decode builds the struct values through the FACTORY
 * objects of the struct types.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeGetPhyConInfoResponse extends ProtocolBlockRobinLychee
{
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
	public static final short MESSAGE_ID = 7306;
	public static final String MESSAGE_DESCRIPTION = "GetPhyConInfoResponse";
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	/**
	 * There is no REQUIRED_ELEMENTS set here: all three keys may be absent, but any key that is
	 * present must not be null.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(
		Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3)
	);

	public static final Range NUMBERRANGE_POWERSUPPLYVOLTAGE = RangesRobinLychee.NUMBER_VOLTAGE;
	/**
	 * This range limits the number of entries in ioPinStates, not the value of any single entry.
	 */
	public static final Range LISTLENGTHRANGE_IOPINSTATES = RangesRobinLychee.LENGTH_IOPINSTATES;

	/**
	 * A plain Integer rather than a Nullable wrapper, matching key 1 being optional but not
	 * nullable.
	 */
	public Integer powerSupplyVoltage = null;
	public ProtocolStructRobinLycheePinState ignitionPinState = null;
	public List<ProtocolStructRobinLycheeIoPinState> ioPinStates = null;

	public ProtocolBlockRobinLycheeGetPhyConInfoResponse()
	{
	}

	public ProtocolBlockRobinLycheeGetPhyConInfoResponse(final CompoundAttribute ca)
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
		// ignitionPinState has no range of its own and is not checked at this level.
		if(! optimistic)
		{
			checkRange(NUMBERRANGE_POWERSUPPLYVOLTAGE, powerSupplyVoltage, MESSAGE_DESCRIPTION, "powerSupplyVoltage");
			checkRange(LISTLENGTHRANGE_IOPINSTATES, ioPinStates, MESSAGE_DESCRIPTION, "ioPinStates");
		}
		final CompoundAttribute ca = new CompoundAttribute();

		try
		{
			ca.putIntegerOptional(1, powerSupplyVoltage);
			// optimistic is forwarded so that nested struct encoding runs in the same mode as this
			// block.
			ca.putStructOptional(2, ignitionPinState, optimistic);
			ca.putStructListOptional(3, ioPinStates, optimistic);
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
			// Only the null check runs on decode; unlike the modem status response, a missing key
			// is not an error here.
			ca.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			powerSupplyVoltage = ca.getIntegerOptional(1);
			// Keys 2 and 3 decode through the struct FACTORY objects, so they yield struct
			// instances and lists of them rather than raw attributes.
			ignitionPinState = ca.getStructOptional(2, ProtocolStructRobinLycheePinState.FACTORY);
			ioPinStates = ca.getStructListOptional(3, ProtocolStructRobinLycheeIoPinState.FACTORY);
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
		toStringAttribute(builder, 1, "powerSupplyVoltage", powerSupplyVoltage);
		toStringAttribute(builder, 2, "ignitionPinState", ignitionPinState);
		toStringAttribute(builder, 3, "ioPinStates", ioPinStates);
	}
}
