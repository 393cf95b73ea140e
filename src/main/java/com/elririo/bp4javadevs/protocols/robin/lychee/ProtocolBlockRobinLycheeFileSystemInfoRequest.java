package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * FileSystemInfoRequest message:<br>
 * Send this message to query file system information for a file.
 */
public final class ProtocolBlockRobinLycheeFileSystemInfoRequest extends ProtocolBlockRobinLychee
{
	/** the message id of this protocol block */
	public static final short MESSAGE_ID = 7265;
	/** a short description of the message */
	public static final String MESSAGE_DESCRIPTION = "FileSystemInfoRequest";
	/** the name of the protocol */
	public static final String PROTOCOL_NAME = "RobinLychee";
	/** the id of the protocol */
	public static final short PROTOCOL_ID = 28;
	/** the direction of the message */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	/**
	 * file:<br>
	 *  valid length range of the name of the file to query
	 */
	public final static Range ELEMENTLENGTHRANGE_FILE = RangesRobinLychee.LENGTH_FILENAME;

	/** the required elements */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = 
		ImmutableSortedSet.of(1);
	
	/** the elements that must not be null */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = 
		ImmutableSortedSet.of(1);
	
	/**
	 * The only element, required at key 1.
	 */
	public String file = null;
	
	/**
	 * Initializes an empty FileSystemInfoRequest.
	 */
	public ProtocolBlockRobinLycheeFileSystemInfoRequest()
	{
	}
	
	/**
	 * Creates a new FileSystemInfoRequest from a compound attribute.
	 * @param compound The compound attribute to take the data of the protocol block from.
	 * @throws MessageSyntaxException Thrown if there is a problem with the given compound attribute
	 */
	public ProtocolBlockRobinLycheeFileSystemInfoRequest(final CompoundAttribute compound) throws MessageSyntaxException
	{
		// The class is final, so decode here cannot be a subclass override running on a partly
		// built object.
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
		// The required check runs before the skipChecks test, so a null file is rejected even when
		// checks are skipped.
		checkRequired(this.file, MESSAGE_DESCRIPTION, "file");
		if (!skipChecks)
		{
			// This bounds the length of the file name, not its content. It is skipped when
			// skipChecks is true.
			checkRange(ELEMENTLENGTHRANGE_FILE, this.file, MESSAGE_DESCRIPTION, "file");
		}
		final CompoundAttribute compOut = new CompoundAttribute();
		try
		{
			// Key 1 must match the key read in decode and printed in toStringAttributes.
			compOut.putString(1, this.file);
		}
		catch (Exception se)
		{
			// Any exception from putString is rethrown as MessageSyntaxException, with the message
			// description and the original as cause.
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
		// This runs outside the try, so a null compound throws NullPointerException rather than
		// MessageSyntaxException.
		compound.setContext(this.getClass().getName());
		try
		{
			// The presence of key 1 is checked before its value is tested for null, and both
			// before the read.
			compound.checkRequired(REQUIRED_ELEMENTS);
			compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			this.file =  compound.getStringRequired(1);
		}
		catch (Exception se)
		{
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + se.getMessage(), se);
		}
	}

	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
		toStringAttribute(builder, 1, "file", this.file);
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
