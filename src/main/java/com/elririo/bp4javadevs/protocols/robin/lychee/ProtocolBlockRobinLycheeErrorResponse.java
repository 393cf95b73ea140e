package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ErrorResponse message:<br>
 * Error response sent by the tracker.
 */
public final class ProtocolBlockRobinLycheeErrorResponse extends ProtocolBlockRobinLychee
{
	/** the message id of this protocol block */
	public static final short MESSAGE_ID = 7422;
	/** a short description of the message */
	public static final String MESSAGE_DESCRIPTION = "ErrorResponse";
	/** the name of the protocol */
	public static final String PROTOCOL_NAME = "RobinLychee";
	/** the id of the protocol */
	public static final short PROTOCOL_ID = 28;
	/** the direction of the message */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	/**
	 * id:<br>
	 *  valid range of the id
	 */
	public final static Range NUMBERRANGE_ID = RangesRobinLychee.NUMBER_ID;

	/**
	 * error:<br>
	 *  valid range of the error number
	 */
	public final static Range NUMBERRANGE_ERROR = RangesRobinLychee.NUMBER_ERROR;

	/** the required elements */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = 
		ImmutableSortedSet.of(1, 2);
	
	/** the elements that must not be null */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = 
		ImmutableSortedSet.of(1, 2);
	
	/**
	 * Both fields are required. encode rejects a null in either one whatever skipChecks says, and
	 * decode demands keys 1 and 2.
	 */
	public Integer id = null;
	public Integer error = null;

	/**
	 * Initializes an empty ErrorResponse.
	 */
	public ProtocolBlockRobinLycheeErrorResponse()
	{
	}
	
	/**
	 * Creates a new ErrorResponse from a compound attribute.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */
	public ProtocolBlockRobinLycheeErrorResponse(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// The class is final, so this decode call always runs this class's implementation during
		// construction.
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
		// Required checks run before the skipChecks test, so skipping checks never lets a null id
		// or error reach the compound.
		checkRequired(this.id, MESSAGE_DESCRIPTION, "id");
		checkRequired(this.error, MESSAGE_DESCRIPTION, "error");
		if (!skipChecks)
		{
			// id is checked against NUMBER_ID and error against NUMBER_ERROR. Both checks are
			// skipped when skipChecks is true.
			checkRange(NUMBERRANGE_ID, this.id, MESSAGE_DESCRIPTION, "id");
			checkRange(NUMBERRANGE_ERROR, this.error, MESSAGE_DESCRIPTION, "error");
		}
		final CompoundAttribute compOut = new CompoundAttribute();
		try
		{
			// Keys 1 and 2 must match those read in decode and printed in toStringAttributes.
			compOut.putInteger(1, this.id);
			compOut.putInteger(2, this.error);
		}
		catch (Exception se)
		{
			// Any exception from the putters is rethrown as MessageSyntaxException, keeping the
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
		// This runs outside the try, so a null compound gives a NullPointerException instead of a
		// MessageSyntaxException.
		compound.setContext(this.getClass().getName());
		try
		{
			// Presence is checked before null values, and both before reading, so the required
			// getters run only on keys that passed both checks.
			compound.checkRequired(REQUIRED_ELEMENTS);
			compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			this.id =  compound.getIntegerRequired(1);
			this.error =  compound.getIntegerRequired(2);
		}
		catch (Exception se)
		{
			// Any failure in the checks or the reads is wrapped with the message description and
			// the original cause.
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + se.getMessage(), se);
		}
	}

	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
		toStringAttribute(builder, 1, "id", this.id);
		toStringAttribute(builder, 2, "error", this.error);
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
