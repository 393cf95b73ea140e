/*
 * Carries one upload chunk: an integer size at element 1 and an optional byte array at element 2,
 * converted to and from a CompoundAttribute. A caller either fills the public fields and calls
 * encode, or passes a received CompoundAttribute to the constructor, which decodes it at once.
 * encode checks the required field, then optionally the ranges, then writes the elements; decode
 * checks element presence and nulls before reading. Any exception inside the conversion step is
 * rethrown as a MessageSyntaxException whose text names the message and keeps the original as its
 * cause.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <p>
 * This message is used to upload a Kiba Message. The field Upload size indicates the size of the Kiba Message.
 * </p>
 */
public final class ProtocolBlockRobinKakiUploadData extends ProtocolBlockRobinKaki
{

	public static final short PROTOCOL_ID = 27;
	public static final String PROTOCOL_NAME = "RobinKaki";

	public static final short MESSAGE_ID = 6926;
	public static final String MESSAGE_DESCRIPTION = "Upload Data";

	/**
	 * Element 1 must be present when decoding; element 2 may be absent, but NOT_NULLABLE_ELEMENTS
	 * still rejects it if it is present with a null value.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	public static final Range NUMBERRANGE_UPLOADSIZE = RangesRobinKaki.NUMBER_UPLOADSIZE;
	public static final Range ELEMENTLENGTHRANGE_KIBAMESSAGE = RangesRobinKaki.LENGTH_MSG;

	/**
	 * The uploadSize contains the size of the Kiba Message that is being uploaded. The field is required.
	 */

	public Integer uploadSize = null;

	/**
	 * The Kiba message contains the Kiba message that is being uploaded.
	 */

	public byte[] kibaMessage = null;

	public ProtocolBlockRobinKakiUploadData()
	{
		super();
	}

	public ProtocolBlockRobinKakiUploadData(CompoundAttribute attributes) throws MessageSyntaxException
	{
		super();
		decode(attributes);
	}

	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}

	public CompoundAttribute encode(boolean ignoreRangeCheck) throws MessageSyntaxException
	{
		// Runs before and outside the try, so what it throws is not rewrapped, and it runs even
		// when ignoreRangeCheck is true.
		checkRequired(uploadSize, "UploadData", "uploadSize");

		if (!ignoreRangeCheck)
		{
			checkRange(NUMBERRANGE_UPLOADSIZE, uploadSize, "UploadData", "uploadSize");
			// Each value is checked only against its own range; nothing here compares uploadSize
			// with the length of kibaMessage.
			checkRange(ELEMENTLENGTHRANGE_KIBAMESSAGE, kibaMessage, "UploadData", "kibaMessage");
		}

		CompoundAttribute compoundAttr = new CompoundAttribute();

		try
		{
			compoundAttr.putInteger(1, uploadSize);
			compoundAttr.putMessageOptional(2, kibaMessage);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message 'UploadData': encoding error: " + e.getMessage(), e);
		}

		return compoundAttr;
	}

	public void decode(CompoundAttribute compoundAttr) throws MessageSyntaxException
	{
		// The context is set before the try, so it is already in place for every check and read
		// that follows.
		compoundAttr.setContext(this.getClass().getName());

		try
		{
			compoundAttr.checkRequired(REQUIRED_ELEMENTS);
			compoundAttr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			uploadSize = compoundAttr.getIntegerRequired(1);
			kibaMessage = compoundAttr.getMessageOptional(2);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message 'UploadData': decoding error: " + e.getMessage(), e);
		}
	}

	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "uploadSize", uploadSize);
		toStringAttribute(toStringBuilder, 2, "kibaMessage", kibaMessage);
	}

	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}

	public short getMessageId()
	{
		return MESSAGE_ID;
	}

	public short getProtocolId()
	{
		return PROTOCOL_ID;
	}

	public String getProtocolName()
	{
		return PROTOCOL_NAME;
	}
}
