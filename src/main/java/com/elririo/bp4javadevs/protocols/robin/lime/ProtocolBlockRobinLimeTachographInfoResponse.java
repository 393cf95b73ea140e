/*
 * Holds the fields of the TachographInfoResponse message and converts them to and from a
 * CompoundAttribute keyed by element numbers 1 to 7. encode checks that the required fields are
 * set, optionally checks string lengths, then writes each field under its number. decode checks
 * presence and nulls on the source first, then reads each number back into its field. encode,
 * decode and toStringAttributes each list the same numbers and names, so all three must change
 * together when an element is added or renumbered.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

@SuppressWarnings("unused")
public final class ProtocolBlockRobinLimeTachographInfoResponse extends ProtocolBlockRobinLime
{
	/**
	 * Fields map to element numbers 1 to 7 in declaration order, except that isReceivingData is
	 * element 7 although declared last after vrn, which is element 6.
	 */
	public Boolean isConfigured = null;
	public Boolean isConnected = null;
	public String tachographModel = null;
	public String tachographVersion = null;
	public String vin = null;
	public ProtocolStructRobinLimeVrnInfo vrn = null;
	public Boolean isReceivingData = null;
	
	/**
	 * Elements 1, 2 and 7 must be present in a decoded source; these are the same three Boolean
	 * fields that encode checks with checkRequired.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS
		= ImmutableSortedSet.of((Integer)1, 2, 7);

	/**
	 * All seven numbers are listed, so an optional element 3 to 6 may be absent, but if it is
	 * present it must not carry a null value.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS
		= ImmutableSortedSet.of((Integer)1, 2, 3, 4, 5, 6, 7);

	public ProtocolBlockRobinLimeTachographInfoResponse()
	{	
	}
	
	/**
	 * Instantiates a new TachographInfoResponse protocol block (RobinLime, 33:8460) and initializes it from a compound attribute
	 * @param source Source compound attribute to decode from
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	public ProtocolBlockRobinLimeTachographInfoResponse(final CompoundAttribute source) throws MessageSyntaxException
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
	
	public static final String MESSAGE_DESCRIPTION = "TachographInfoResponse";
	public static final short MESSAGE_ID = 8460;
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
		checkRequired(isConfigured, "TachographInfoResponse", "isConfigured");
		checkRequired(isConnected, "TachographInfoResponse", "isConnected");
		checkRequired(isReceivingData, "TachographInfoResponse", "isReceivingData");
		
		// Only the three strings have length ranges; the Boolean fields have none, and vrn's
		// contents are checked inside putStructOptional, which receives the same flag.
		if (!ignoreLengthErrors)
		{
			checkRange(ELEMENTLENGTHRANGE_TACHOGRAPHMODEL, tachographModel, "TachographInfoResponse", "tachographModel");
			checkRange(ELEMENTLENGTHRANGE_TACHOGRAPHVERSION, tachographVersion, "TachographInfoResponse", "tachographVersion");
			checkRange(ELEMENTLENGTHRANGE_VIN, vin, "TachographInfoResponse", "vin");
		}
		
		final CompoundAttribute result = new CompoundAttribute();
		
		try
		{
			result.putBoolean(1, isConfigured);
			result.putBoolean(2, isConnected);
			result.putStringOptional(3, tachographModel);
			result.putStringOptional(4, tachographVersion);
			result.putStringOptional(5, vin);
			// Passing ignoreLengthErrors on lets the nested VrnInfo struct follow the same length
			// policy as this block.
			result.putStructOptional(6, vrn, ignoreLengthErrors);
			result.putBoolean(7, isReceivingData);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message 'TachographInfoResponse': encoding error: " + e.getMessage(), e);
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
			// Presence and null checks run before any field is read, but if a later get call
			// throws, the fields read before it keep their new values and the rest keep their old
			// ones.
			source.checkRequired(REQUIRED_ELEMENTS);
			source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
					
			isConfigured = source.getBooleanRequired(1);
			isConnected = source.getBooleanRequired(2);
			tachographModel = source.getStringOptional(3);
			tachographVersion = source.getStringOptional(4);
			vin = source.getStringOptional(5);
			// The struct's FACTORY builds the nested VrnInfo from element 6 when that element is
			// present.
			vrn = source.getStructOptional(6, ProtocolStructRobinLimeVrnInfo.FACTORY);
			isReceivingData = source.getBooleanRequired(7);
		}
		catch (Exception e)
		{
			// Any exception from the checks or the get calls is wrapped here, with the message
			// name added in front of its text.
			throw new MessageSyntaxException("/decode: message 'TachographInfoResponse': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
		// The numbers passed here must match the element numbers used in encode and decode, so the
		// printed output lines up with the wire elements.
		toStringAttribute(builder, 1, "isConfigured", isConfigured);
		toStringAttribute(builder, 2, "isConnected", isConnected);
		toStringAttribute(builder, 3, "tachographModel", tachographModel);
		toStringAttribute(builder, 4, "tachographVersion", tachographVersion);
		toStringAttribute(builder, 5, "vin", vin);
		toStringAttribute(builder, 6, "vrn", vrn);
		toStringAttribute(builder, 7, "isReceivingData", isReceivingData);
	}

	//
	// Ranges
	//

	public static final Range ELEMENTLENGTHRANGE_TACHOGRAPHMODEL = RangesRobinLime.LENGTH_TACHOGRAPHMODEL;
	public static final Range ELEMENTLENGTHRANGE_TACHOGRAPHVERSION = RangesRobinLime.LENGTH_TACHOGRAPHVERSION;
	public static final Range ELEMENTLENGTHRANGE_VIN = RangesRobinLime.LENGTH_VIN;
}
