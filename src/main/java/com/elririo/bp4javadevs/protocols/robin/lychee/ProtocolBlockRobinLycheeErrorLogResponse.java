package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ErrorLogResponse message:<br>
 * This is the response to the Error Log Request message.
 */
public final class ProtocolBlockRobinLycheeErrorLogResponse extends ProtocolBlockRobinLychee
{
	/** the message id of this protocol block */
	public static final short MESSAGE_ID = 7260;
	/** a short description of the message */
	public static final String MESSAGE_DESCRIPTION = "ErrorLogResponse";
	/** the name of the protocol */
	public static final String PROTOCOL_NAME = "RobinLychee";
	/** the id of the protocol */
	public static final short PROTOCOL_ID = 28;
	/** the direction of the message */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	/**
	 * header:<br>
	 *  valid length range of the header
	 */
	public final static Range ELEMENTLENGTHRANGE_HEADER = RangesRobinLychee.LENGTH_ERRLOGHEADER;

	/**
	 * offset:<br>
	 *  valid range of the offset
	 */
	public final static Range NUMBERRANGE_OFFSET = RangesRobinLychee.NUMBER_ERRLOGCOUNT;

	/**
	 * entries:<br>
	 *  valid length range of the list of error log entries
	 */
	public final static Range LISTLENGTHRANGE_ENTRIES = RangesRobinLychee.LENGTH_ERRLOGLIST;

	/** the required elements */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = 
		ImmutableSortedSet.of(1);
	
	/** the elements that must not be null */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = 
		ImmutableSortedSet.of(1, 2, 3);
	
	/**
	 * Only header is required (key 1). offset and entries may stay null for encode, although
	 * decode rejects null values at keys 2 and 3.
	 */
	public String header = null;
	public Integer offset = null;
	public List<ProtocolStructRobinLycheeErrLogEntry> entries = null;

	
	/**
	 * Initializes an empty ErrorLogResponse.
	 */
	public ProtocolBlockRobinLycheeErrorLogResponse()
	{
	}
	
	/**
	 * Creates a new ErrorLogResponse from a compound attribute.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */
	public ProtocolBlockRobinLycheeErrorLogResponse(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// The class is final, so decode called from the constructor cannot reach a subclass
		// override.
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
	 * Encodes this block to a compound attribute. Missing required elements lead 
	 * to a MessageSyntaxException, regardless of skipChecks.
	 * 
	 * @param skipChecks 	true: skip the range checks; false: check all values against their valid ranges
	 * @return compOut The encoded parameter set in a compound attribute that's ready for message creation.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given internal values
	 */
	@Override
	public CompoundAttribute encode(final boolean skipChecks) throws MessageSyntaxException
	{
		// The required check runs before the skipChecks test, so skipChecks never lets a null
		// header through.
		checkRequired(this.header, MESSAGE_DESCRIPTION, "header");
		if (!skipChecks)
		{
			// For header and entries these ranges bound the length; for offset they bound the
			// value.
			checkRange(ELEMENTLENGTHRANGE_HEADER, this.header, MESSAGE_DESCRIPTION, "header");
			checkRange(NUMBERRANGE_OFFSET, this.offset, MESSAGE_DESCRIPTION, "offset");
			checkRange(LISTLENGTHRANGE_ENTRIES, this.entries, MESSAGE_DESCRIPTION, "entries");
		}
		final CompoundAttribute compOut = new CompoundAttribute();
		try
		{
			// putString for key 1 against the optional putters for keys 2 and 3 mirrors
			// REQUIRED_ELEMENTS, where only key 1 is mandatory.
			compOut.putString(1, this.header);
			compOut.putIntegerOptional(2, this.offset);
			// skipChecks is handed down to the entry structs as well, so they follow the same
			// checking choice.
			compOut.putStructListOptional(3, this.entries, skipChecks);
		}
		catch (Exception se)
		{
			// Any exception from the putters is wrapped with the message description and keeps the
			// original as cause.
			throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + se.getMessage(), se);
		}
		return compOut;
	}

	/**
	 * Decodes this block from a compound attribute. The given compound attribute
	 * is checked for required elements and illegal null elements.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */	
	@Override
	public void decode(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// This runs outside the try, so a null compound throws NullPointerException, not
		// MessageSyntaxException.
		compound.setContext(this.getClass().getName());
		try
		{
			// The presence of key 1 is checked first, then null values at keys 1 to 3, and only
			// then are the fields read.
			compound.checkRequired(REQUIRED_ELEMENTS);
			compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			this.header =  compound.getStringRequired(1);
			this.offset =  compound.getIntegerOptional(2);
			// FACTORY turns each list item into a ProtocolStructRobinLycheeErrLogEntry.
			this.entries =  compound.getStructListOptional(3, ProtocolStructRobinLycheeErrLogEntry.FACTORY);
		}
		catch (Exception se)
		{
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + se.getMessage(), se);
		}
	}

	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
		toStringAttribute(builder, 1, "header", this.header);
		toStringAttribute(builder, 2, "offset", this.offset);
		toStringAttribute(builder, 3, "entries", this.entries);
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
