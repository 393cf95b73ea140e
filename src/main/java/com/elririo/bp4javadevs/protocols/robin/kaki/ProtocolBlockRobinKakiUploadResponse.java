/*
 * Answers an upload request with an optional refid at element 1, a required status enum at element
 * 2 and a required total size at element 3, converted to and from a CompoundAttribute. encode
 * checks both required fields first, then the ranges of refid and totalUploadSize unless
 * ignoreRangeCheck is set, and writes the three elements in number order. decode checks that
 * elements 2 and 3 exist and that no present element is null, then reads them, building status
 * through ProtocolEnumRobinKakiUploadRequestStatus.FACTORY. Failures inside either conversion step
 * become a MessageSyntaxException naming the message.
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
 * This message answers an upload request with its status and the total upload size.
 * </p>
 */
public final class ProtocolBlockRobinKakiUploadResponse extends ProtocolBlockRobinKaki
{

	public static final short PROTOCOL_ID = 27;
	public static final String PROTOCOL_NAME = "RobinKaki";

	public static final short MESSAGE_ID = 6925;
	public static final String MESSAGE_DESCRIPTION = "Upload Response";

	/**
	 * Elements 2 and 3 must be present; element 1 may be missing, but all three are rejected if
	 * present with a null value.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(2, 3);
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;
	public static final Range NUMBERRANGE_TOTALUPLOADSIZE = RangesRobinKaki.NUMBER_TOTALUPLOADSIZE;

	/**
	 * The refid contains the requestId of the requesting message.
	 */

	public Integer refid = null;

	/**
	 * The status of the upload request. The field is required.
	 */

	public ProtocolEnumRobinKakiUploadRequestStatus status = null;

	/**
	 * The TotalUploadSize contains the total amount of bytes to be uploaded. The field is required.
	 */

	public Integer totalUploadSize = null;

	public ProtocolBlockRobinKakiUploadResponse()
	{
		super();
	}

	public ProtocolBlockRobinKakiUploadResponse(CompoundAttribute attributes) throws MessageSyntaxException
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
		// The required checks come first and run even when ignoreRangeCheck is true; they sit
		// outside the try, so what they throw is not rewrapped.
		checkRequired(status, "UploadResponse", "status");
		checkRequired(totalUploadSize, "UploadResponse", "totalUploadSize");

		if (!ignoreRangeCheck)
		{
			checkRange(NUMBERRANGE_REFID, refid, "UploadResponse", "refid");
			checkRange(NUMBERRANGE_TOTALUPLOADSIZE, totalUploadSize, "UploadResponse", "totalUploadSize");
		}

		CompoundAttribute compoundAttr = new CompoundAttribute();

		try
		{
			// The element numbers written here must match those read in decode and printed in
			// toStringAttributes, or a round trip would put values into the wrong fields.
			compoundAttr.putIntegerOptional(1, refid);
			compoundAttr.putEnum(2, status);
			compoundAttr.putInteger(3, totalUploadSize);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message 'UploadResponse': encoding error: " + e.getMessage(), e);
		}

		return compoundAttr;
	}

	public void decode(CompoundAttribute compoundAttr) throws MessageSyntaxException
	{
		compoundAttr.setContext(this.getClass().getName());

		try
		{
			compoundAttr.checkRequired(REQUIRED_ELEMENTS);
			compoundAttr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			refid = compoundAttr.getIntegerOptional(1);
			status = compoundAttr.getEnumRequired(2, ProtocolEnumRobinKakiUploadRequestStatus.FACTORY);
			totalUploadSize = compoundAttr.getIntegerRequired(3);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message 'UploadResponse': decoding error: " + e.getMessage(), e);
		}
	}

	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "refid", refid);
		toStringAttribute(toStringBuilder, 2, "status", status);
		toStringAttribute(toStringBuilder, 3, "totalUploadSize", totalUploadSize);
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
