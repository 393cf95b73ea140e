package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Tariff features change response, sent MO as RobinLime 33:8464. Its single element is a required,
 * non-nullable list of status structs.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLimeTariffFeatureChangeResponse extends ProtocolBlockRobinLime
{
	public List<ProtocolStructRobinLimeTariffFeatureStatus> status = null;
	
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS
		= ImmutableSortedSet.of((Integer)1);

	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS
		= ImmutableSortedSet.of((Integer)1);

	public ProtocolBlockRobinLimeTariffFeatureChangeResponse()
	{	
	}
	
	/**
	 * Instantiates a new Tariff features change response message protocol block (RobinLime, 33:8464) and initializes it from a compound attribute
	 * @param source Source compound attribute to decode from
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	public ProtocolBlockRobinLimeTariffFeatureChangeResponse(final CompoundAttribute source) throws MessageSyntaxException
	{
		decode(source);
	}
	
	//
	// Message Direction
	//
	
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
	
	@Override
	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}
	
	//
	// Protocol Definition
	//
	
	public static final String MESSAGE_DESCRIPTION = "Tariff features change response message";
	public static final short MESSAGE_ID = 8464;
	public static final short PROTOCOL_ID = 33;
	public static final String PROTOCOL_NAME = "RobinLime";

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
	
	//
	// Encoder
	//
	
	/**
	 * Encodes the current contents of this protocol block as an CompoundAttribute
	 * @param ignoreLengthErrors Ignore length errors?
	 * @return CompoundAttribute instance containing a representation of the contents of this protocol block
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	@Override
	public CompoundAttribute encode(boolean ignoreLengthErrors) throws MessageSyntaxException
	{
		// status must be set before encoding, unlike every element of the request.
		checkRequired(status, "TariffFeatureChangeResponse", "status");
		
		if (!ignoreLengthErrors)
		{
			// Only the number of entries is checked here. Each struct's own limits are left to the
			// list encoding below.
			checkRange(LISTLENGTHRANGE_STATUS, status, "TariffFeatureChangeResponse", "status");
		}
		
		final CompoundAttribute result = new CompoundAttribute();
		
		try
		{
			// ignoreLengthErrors is passed down, so each status struct follows the same choice as
			// this block.
			result.putStructList(1, status, ignoreLengthErrors);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message 'TariffFeatureChangeResponse': encoding error: " + e.getMessage(), e);
		}

		return result;
	}
	
	//
	// Decoder
	//
	
	/**
	 * Fills our contents from an compound attribute
	 * @param source Compound attribute we will decode
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	@Override
	public void decode(final CompoundAttribute source) throws MessageSyntaxException
	{
		source.setContext(this.getClass().getName());
		
		try
		{
			// Presence and null checks run first, so the read below only happens once element 1 is
			// known to be there and non-null.
			source.checkRequired(REQUIRED_ELEMENTS);
			source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
					
			// The FACTORY builds one status struct for each entry in the list.
			status = source.getStructListRequired(1, ProtocolStructRobinLimeTariffFeatureStatus.FACTORY);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message 'TariffFeatureChangeResponse': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
		toStringAttribute(builder, 1, "status", status);
	}

	//
	// Ranges
	//

	public static final Range LISTLENGTHRANGE_STATUS = RangesRobinLime.LENGTH_TARIFFFEATURESTATUSLIST;
}
