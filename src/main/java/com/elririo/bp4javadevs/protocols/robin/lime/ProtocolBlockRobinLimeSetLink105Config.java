package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.Nullable;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Set LINK 105 configuration, sent MT as RobinLime 33:8466. Element numbers 1 to 4 must stay the
 * same across encode, decode and toStringAttributes.
 */
public final class ProtocolBlockRobinLimeSetLink105Config extends ProtocolBlockRobinLime
{
	public Nullable<byte[]> bluetoothAddress = null;
	public Integer engineSize_ccm = null;
	public Integer enginePower_kw = null;
	public String cak = null;
	
	/**
	 * Elements 1 to 3 must be present when decoding. Element 4 (cak) may be absent.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS
		= ImmutableSortedSet.of((Integer)1, 2, 3);

	/**
	 * Element 1 is missing here, so bluetoothAddress may be present with a null value. That is why
	 * it is held in a Nullable wrapper. Element 4 may be absent, but if present it must not be
	 * null.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS
		= ImmutableSortedSet.of((Integer)2, 3, 4);

	public ProtocolBlockRobinLimeSetLink105Config()
	{	
	}
	
	/**
	 * Instantiates a new Set LINK 105 (Robin ECO) configuration protocol block (RobinLime, 33:8466) and initializes it from a compound attribute
	 * @param source Source compound attribute to decode from
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	public ProtocolBlockRobinLimeSetLink105Config(final CompoundAttribute source) throws MessageSyntaxException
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
	
	public static final String MESSAGE_DESCRIPTION = "Set LINK 105 (Robin ECO) configuration";
	public static final short MESSAGE_ID = 8466;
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
		// All three must be set before encoding. To send a null address, set the wrapper, not the
		// field itself, to carry the null.
		checkRequired(bluetoothAddress, "SetLink105Config", "bluetoothAddress");
		checkRequired(engineSize_ccm, "SetLink105Config", "engineSize_ccm");
		checkRequired(enginePower_kw, "SetLink105Config", "enginePower_kw");
		
		// Range checks run only when length errors are not ignored. The required checks above
		// always run.
		if (!ignoreLengthErrors)
		{
			checkRange(ELEMENTLENGTHRANGE_BLUETOOTHADDRESS, bluetoothAddress, "SetLink105Config", "bluetoothAddress");
			checkRange(NUMBERRANGE_ENGINESIZE_CCM, engineSize_ccm, "SetLink105Config", "engineSize_ccm");
			checkRange(NUMBERRANGE_ENGINEPOWER_KW, enginePower_kw, "SetLink105Config", "enginePower_kw");
			checkRange(ELEMENTLENGTHRANGE_CAK, cak, "SetLink105Config", "cak");
		}
		
		final CompoundAttribute result = new CompoundAttribute();
		
		// Any failure while writing elements is rethrown as MessageSyntaxException, with the
		// message name added.
		try
		{
			result.putBytesNullable(1, bluetoothAddress);
			result.putInteger(2, engineSize_ccm);
			result.putInteger(3, enginePower_kw);
			result.putStringOptional(4, cak);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message 'SetLink105Config': encoding error: " + e.getMessage(), e);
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
		// The context is set before the checks so that it is in place for every failure that
		// follows.
		source.setContext(this.getClass().getName());
		
		try
		{
			// Presence and null rules are checked before any field is assigned.
			source.checkRequired(REQUIRED_ELEMENTS);
			source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
					
			bluetoothAddress = source.getBytesRequiredNullable(1);
			engineSize_ccm = source.getIntegerRequired(2);
			enginePower_kw = source.getIntegerRequired(3);
			cak = source.getStringOptional(4);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message 'SetLink105Config': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
		toStringAttribute(builder, 1, "bluetoothAddress", bluetoothAddress);
		toStringAttribute(builder, 2, "engineSize_ccm", engineSize_ccm);
		toStringAttribute(builder, 3, "enginePower_kw", enginePower_kw);
		toStringAttribute(builder, 4, "cak", cak);
	}

	//
	// Ranges
	//

	public static final Range ELEMENTLENGTHRANGE_BLUETOOTHADDRESS = RangesRobinLime.LENGTH_BLUETOOTHADDRESS;
	/**
	 * Engine size and engine power share the same unsigned 16-bit range.
	 */
	public static final Range NUMBERRANGE_ENGINESIZE_CCM = RangesRobinLime.NUMBER_UINT16_T;
	public static final Range NUMBERRANGE_ENGINEPOWER_KW = RangesRobinLime.NUMBER_UINT16_T;
	public static final Range ELEMENTLENGTHRANGE_CAK = RangesRobinLime.LENGTH_CAK;
}
