package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Tariff features change request, sent MT as RobinLime 33:8463. All three elements are optional,
 * so there is no REQUIRED_ELEMENTS set and encode has no checkRequired.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLimeTariffFeatureChangeRequest extends ProtocolBlockRobinLime
{
	public List<String> toBook = null;
	public List<String> toCancel = null;
	public String authentication = null;
	
	/**
	 * Each element may be absent, but if present it must not be null.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS
		= ImmutableSortedSet.of((Integer)1, 2, 3);

	public ProtocolBlockRobinLimeTariffFeatureChangeRequest()
	{	
	}
	
	/**
	 * Instantiates a new Tariff features change request message protocol block (RobinLime, 33:8463) and initializes it from a compound attribute
	 * @param source Source compound attribute to decode from
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	public ProtocolBlockRobinLimeTariffFeatureChangeRequest(final CompoundAttribute source) throws MessageSyntaxException
	{
		decode(source);
	}
	
	//
	// Message Direction
	//
	
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
	
	@Override
	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}
	
	//
	// Protocol Definition
	//
	
	public static final String MESSAGE_DESCRIPTION = "Tariff features change request message";
	public static final short MESSAGE_ID = 8463;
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
		// Each list gets two checks. The first is on its number of entries, the second is on the
		// length of each code in it.
		if (!ignoreLengthErrors)
		{
			checkRange(LISTLENGTHRANGE_TOBOOK, toBook, "TariffFeatureChangeRequest", "toBook");
			checkRange(ELEMENTLENGTHRANGE_TOBOOK, toBook, "TariffFeatureChangeRequest", "toBook");
			checkRange(LISTLENGTHRANGE_TOCANCEL, toCancel, "TariffFeatureChangeRequest", "toCancel");
			checkRange(ELEMENTLENGTHRANGE_TOCANCEL, toCancel, "TariffFeatureChangeRequest", "toCancel");
			checkRange(ELEMENTLENGTHRANGE_AUTHENTICATION, authentication, "TariffFeatureChangeRequest", "authentication");
		}
		
		final CompoundAttribute result = new CompoundAttribute();
		
		try
		{
			result.putStringListOptional(1, toBook);
			result.putStringListOptional(2, toCancel);
			result.putStringOptional(3, authentication);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message 'TariffFeatureChangeRequest': encoding error: " + e.getMessage(), e);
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
			// Only the null rule is checked, because none of the elements is required.
			source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
					
			toBook = source.getStringListOptional(1);
			toCancel = source.getStringListOptional(2);
			authentication = source.getStringOptional(3);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message 'TariffFeatureChangeRequest': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
		toStringAttribute(builder, 1, "toBook", toBook);
		toStringAttribute(builder, 2, "toCancel", toCancel);
		toStringAttribute(builder, 3, "authentication", authentication);
	}

	//
	// Ranges
	//

	public static final Range LISTLENGTHRANGE_TOBOOK = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONCODELIST;
	/**
	 * toBook and toCancel share the same list and code-length limits, so a change to either
	 * RangesRobinLime constant affects both lists.
	 */
	public static final Range ELEMENTLENGTHRANGE_TOBOOK = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONCODE;
	public static final Range LISTLENGTHRANGE_TOCANCEL = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONCODELIST;
	public static final Range ELEMENTLENGTHRANGE_TOCANCEL = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONCODE;
	/**
	 * authentication has its own length limit, separate from the option codes.
	 */
	public static final Range ELEMENTLENGTHRANGE_AUTHENTICATION = RangesRobinLime.LENGTH_TARIFFUSERAUTH;
}
