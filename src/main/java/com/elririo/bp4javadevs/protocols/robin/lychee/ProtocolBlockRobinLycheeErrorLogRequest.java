package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ErrorLogRequest message:<br>
 * Send this message to retrieve portions of the error log.
 */
public final class ProtocolBlockRobinLycheeErrorLogRequest extends ProtocolBlockRobinLychee
{
	/** the message id of this protocol block */
	public static final short MESSAGE_ID = 7259;
	/** a short description of the message */
	public static final String MESSAGE_DESCRIPTION = "ErrorLogRequest";
	/** the name of the protocol */
	public static final String PROTOCOL_NAME = "RobinLychee";
	/** the id of the protocol */
	public static final short PROTOCOL_ID = 28;
	/** the direction of the message */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	/**
	 * offset:<br>
	 *  valid range of the index of the first error log entry to return
	 */
	public final static Range NUMBERRANGE_OFFSET = RangesRobinLychee.NUMBER_ERRLOGCOUNT;

	/**
	 * numberOfEntries:<br>
	 *  valid range of the number of error log entries to return
	 */
	public final static Range NUMBERRANGE_NUMBEROFENTRIES = RangesRobinLychee.NUMBER_ERRLOGCOUNT;

	/**
	 * id:<br>
	 *  valid range of the error log id
	 */
	public final static Range NUMBERRANGE_ID = RangesRobinLychee.NUMBER_ERRLOGID;
	
	/** the elements that must not be null */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = 
		ImmutableSortedSet.of(1, 2, 3);
	

	/**
	 * The fields start null and encode has no required check. decode, however, rejects null values
	 * at keys 1, 2 and 3 through NOT_NULLABLE_ELEMENTS.
	 */
	public Integer offset = null;
	public Integer numberOfEntries = null;
	public Long id = null;
	
	/**
	 * Initializes an empty ErrorLogRequest.
	 */
	public ProtocolBlockRobinLycheeErrorLogRequest()
	{
	}
	
	/**
	 * Creates a new ErrorLogRequest from a compound attribute.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */
	public ProtocolBlockRobinLycheeErrorLogRequest(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// The class is final, so decode here cannot be a subclass override running on a half-built
		// object.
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
	 * Encodes this block to a compound attribute.
	 * 
	 * @param skipChecks 	true: skip the range checks; false: check all values against their valid ranges
	 * @return compOut The encoded parameter set in a compound attribute that's ready for message creation.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given internal values
	 */
	@Override
	public CompoundAttribute encode(final boolean skipChecks) throws MessageSyntaxException
	{
		// Only the range checks depend on skipChecks. When it is true, values outside their ranges
		// are not checked here.
		if (!skipChecks)
		{
			// offset and numberOfEntries are checked against the same range, NUMBER_ERRLOGCOUNT.
			checkRange(NUMBERRANGE_OFFSET, this.offset, MESSAGE_DESCRIPTION, "offset");
			checkRange(NUMBERRANGE_NUMBEROFENTRIES, this.numberOfEntries, MESSAGE_DESCRIPTION, "numberOfEntries");
			checkRange(NUMBERRANGE_ID, this.id, MESSAGE_DESCRIPTION, "id");
		}
		final CompoundAttribute compOut = new CompoundAttribute();
		try
		{
			// Keys 1, 2 and 3 must match those read in decode and printed in toStringAttributes.
			compOut.putIntegerOptional(1, this.offset);
			compOut.putIntegerOptional(2, this.numberOfEntries);
			compOut.putLongOptional(3, this.id);
		}
		catch (Exception se)
		{
			// Any exception from the putters is rethrown as MessageSyntaxException, with the
			// message description and the original as cause.
			throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + se.getMessage(), se);
		}
		return compOut;
	}

	/**
	 * Decodes this block from a compound attribute. The given compound attribute
	 * is checked for illegal null elements.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */	
	@Override
	public void decode(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// This runs outside the try, so a null compound gives a NullPointerException rather than a
		// MessageSyntaxException.
		compound.setContext(this.getClass().getName());
		try
		{
			// There is no REQUIRED_ELEMENTS set here, so only checkIllegalNulls is applied before
			// the reads.
			compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			this.offset =  compound.getIntegerOptional(1);
			this.numberOfEntries =  compound.getIntegerOptional(2);
			this.id =  compound.getLongOptional(3);
		}
		catch (Exception se)
		{
			// Failures in the check or the reads are wrapped with the message description, and the
			// original exception is kept as cause.
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + se.getMessage(), se);
		}
	}

	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
		toStringAttribute(builder, 1, "offset", this.offset);
		toStringAttribute(builder, 2, "numberOfEntries", this.numberOfEntries);
		toStringAttribute(builder, 3, "id", this.id);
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
