/*
 * Asks for an upload, carrying only an optional integer refid at element 1 that is mapped to and
 * from a CompoundAttribute. Among these upload messages it is the one block whose direction is MT;
 * the data, end and response blocks are MO. encode has no required field, so it only optionally
 * range-checks refid before writing it, and decode rejects a null-valued element 1 before reading
 * it.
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
 * Requests the uploading of information.
 * </p>
 */
public final class ProtocolBlockRobinKakiUploadRequest extends ProtocolBlockRobinKaki
{

	public static final short PROTOCOL_ID = 27;
	public static final String PROTOCOL_NAME = "RobinKaki";

	public static final short MESSAGE_ID = 6924;
	public static final String MESSAGE_DESCRIPTION = "Upload Request";

	/**
	 * There is no REQUIRED_ELEMENTS set here, so a CompoundAttribute without element 1 decodes
	 * successfully and leaves refid null.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;

	/**
	 * The refid is the ID number used to separate different uploads.
	 */

	public Integer refid = null;

	public ProtocolBlockRobinKakiUploadRequest()
	{
		super();
	}

	public ProtocolBlockRobinKakiUploadRequest(CompoundAttribute attributes) throws MessageSyntaxException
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
		if (!ignoreRangeCheck)
		{
			checkRange(NUMBERRANGE_REFID, refid, "UploadRequest", "refid");
		}

		CompoundAttribute compoundAttr = new CompoundAttribute();

		try
		{
			compoundAttr.putIntegerOptional(1, refid);
		}
		catch (Exception e)
		{
			// The caught exception is kept as the cause; if its message is null, string
			// concatenation puts the text null into the new message.
			throw new MessageSyntaxException("/encode: message 'UploadRequest': encoding error: " + e.getMessage(), e);
		}

		return compoundAttr;
	}

	public void decode(CompoundAttribute compoundAttr) throws MessageSyntaxException
	{
		compoundAttr.setContext(this.getClass().getName());

		try
		{
			// With no required elements, this null check is the only validation before the read.
			compoundAttr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			refid = compoundAttr.getIntegerOptional(1);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message 'UploadRequest': decoding error: " + e.getMessage(), e);
		}
	}

	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "refid", refid);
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
