/*
 * Reports the outcome of an upload as an optional integer reference at element 1 and a required
 * status enum at element 2, mapped to and from a CompoundAttribute. encode requires status,
 * range-checks refid unless told not to, and writes both elements. decode checks presence and
 * nulls, then reads them, building the enum through ProtocolEnumRobinKakiUploadEndStatus.FACTORY.
 * The decoding constructor turns a received CompoundAttribute into a populated object in one step,
 * and conversion failures surface as MessageSyntaxException with the cause kept.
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
 * This message reports a successful/unsuccessful upload of information.
 * </p>
 */
public final class ProtocolBlockRobinKakiUploadEnd extends ProtocolBlockRobinKaki
{

	public static final short PROTOCOL_ID = 27;
	public static final String PROTOCOL_NAME = "RobinKaki";

	public static final short MESSAGE_ID = 6927;
	public static final String MESSAGE_DESCRIPTION = "Upload End";

	/**
	 * Only the status element must be present; refid may be missing, yet a refid element that is
	 * present with a null value is still rejected.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(2);
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;

	/**
	 * The refid contains the requestId of the requesting message.
	 */

	public Integer refid = null;

	/**
	 * This parameter indicates success of the operation. The field is required.
	 */

	public ProtocolEnumRobinKakiUploadEndStatus status = null;

	public ProtocolBlockRobinKakiUploadEnd()
	{
		super();
	}

	public ProtocolBlockRobinKakiUploadEnd(CompoundAttribute attributes) throws MessageSyntaxException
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
		checkRequired(status, "UploadEnd", "status");

		if (!ignoreRangeCheck)
		{
			// refid is range-checked even though it is optional, so this call receives null
			// whenever refid was never set.
			checkRange(NUMBERRANGE_REFID, refid, "UploadEnd", "refid");
		}

		CompoundAttribute compoundAttr = new CompoundAttribute();

		try
		{
			compoundAttr.putIntegerOptional(1, refid);
			compoundAttr.putEnum(2, status);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message 'UploadEnd': encoding error: " + e.getMessage(), e);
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
			// The FACTORY turns the stored value into a status constant; any error it raises is
			// wrapped by the catch below.
			status = compoundAttr.getEnumRequired(2, ProtocolEnumRobinKakiUploadEndStatus.FACTORY);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message 'UploadEnd': decoding error: " + e.getMessage(), e);
		}
	}

	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "refid", refid);
		toStringAttribute(toStringBuilder, 2, "status", status);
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
