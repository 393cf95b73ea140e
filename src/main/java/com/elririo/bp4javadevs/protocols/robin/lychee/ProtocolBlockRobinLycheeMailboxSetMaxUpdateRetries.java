package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * Message MailboxSetMaxUpdateRetries, MT, Protocol RobinLychee (28)
 *
 */
public final class ProtocolBlockRobinLycheeMailboxSetMaxUpdateRetries extends
		ProtocolBlockRobinLychee
{

	/**
	 * Message description: "MailboxSetUpdateRetryCounter"
	 */
	public static final String MESSAGE_DESCRIPTION = "MailboxSetUpdateRetryCounter";

	/**
	 * Message id: MailboxSetMaxUpdateRetries (7247)
	 */
	public static final short MESSAGE_ID = 7247;

	/**
	 * Protocol id: RobinLychee (28)
	 */
	public static final short PROTOCOL_ID = 28;

	/**
	 * Protocol name: "RobinLychee"
	 */
	public static final String PROTOCOL_NAME = "RobinLychee";

	// elements required for message validation
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet
			.of(
					// Element 1: maxUpdateRetries
					1);

	// elements that must not be null
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet
			.of(
					// Element 1: maxUpdateRetries
					1);

	// Message direction which parameterizes this block
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	// Element 1: max update retries

	// range check for number-valued element
	public static final Range NUMBERRANGE_MAXUPDATERETRIES = RangesRobinLychee.NUMBER_MBRETRIES;

	/**
	 * The field is null until it is set or decoded, and encode rejects it while null. It is only
	 * assigned once getIntegerRequired has returned.
	 */
	public Integer maxUpdateRetries = null;

	// Constructor: new message block object for encoding/decoding
	public ProtocolBlockRobinLycheeMailboxSetMaxUpdateRetries()
	{
	}

	// Constructor: decode incoming compound attribute into new message object
	public ProtocolBlockRobinLycheeMailboxSetMaxUpdateRetries(
			CompoundAttribute attr)
					throws MessageSyntaxException
	{
		// The class is final, so this always runs this class's decode. A failed decode throws and
		// returns no object.
		decode(attr);
	}

	@Override
	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}

	/**
	 * Encodes this message block to compound attribute
	 *
	 * @param ignoreRanges
	 *            no range check if true, else range check
	 * @return encoding data
	 */
	@Override
	public CompoundAttribute encode(boolean ignoreRanges)
			throws MessageSyntaxException
	{
		// check required elements
		checkRequired(maxUpdateRetries, "MailboxSetMaxUpdateRetries",
				"maxUpdateRetries");

		// check range of mandatory elements
		if (!ignoreRanges)
		{

			// This runs after checkRequired, so the value is never null here, and it is skipped
			// when ignoreRanges is true. NUMBER_MBRETRIES also bounds updateRetriesLeft in the
			// response message 7249.
			checkRange( /* range */ NUMBERRANGE_MAXUPDATERETRIES,
					/* value */ maxUpdateRetries,
					/* message */ "MailboxSetMaxUpdateRetries",
					/* element */ "maxUpdateRetries");

		}

		// The attribute is created only after both checks, so a failed check never yields a
		// partial attribute.
		CompoundAttribute attr = new CompoundAttribute();

		// put element 1 into attribute
		try
		{

			// Element 1, element class: MANDATORY_PARAMETER

			attr.putInteger( /* element number */ 1, /* value */ maxUpdateRetries);

		} catch (Exception exc)
		{
			// Any failure from putInteger is rethrown as MessageSyntaxException, with the cause
			// kept and the message name prefixed.
			throw new MessageSyntaxException(
					"/encode: message 'MailboxSetMaxUpdateRetries': encoding error: "
							+ exc.getMessage(),
					exc);
		}

		return attr;
	}

	/**
	 * Decodes the given compound attribute and fills the message block object.
	 *
	 * @param attr
	 *            object to be decoded
	 * @throws MessageSyntaxException
	 *             if encoded data violates protocol or value range specs
	 */
	@Override
	public void decode(CompoundAttribute attr)
			throws MessageSyntaxException
	{
		// Set context for attribute processing.
		attr.setContext(getClass().getName());

		// decode the attribute elements
		try
		{

			// check presence and correctness of required elements
			attr.checkRequired(REQUIRED_ELEMENTS);

			// check elements that must not be null
			attr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			// Element 1: value in attribute? (element class:
			// MANDATORY_PARAMETER)
			maxUpdateRetries = attr.getIntegerRequired( /* element number */ 1);

		} catch (Exception exc)
		{
			// Required, null and integer decoding failures are wrapped alike. Decode applies no
			// range check, so a received value outside NUMBER_MBRETRIES is kept. On failure,
			// maxUpdateRetries keeps its earlier value.
			throw new MessageSyntaxException(
					"/decode: message 'MailboxSetMaxUpdateRetries': decoding error: "
							+ exc.getMessage(),
					exc);
		}
	}

	@Override
	protected void toStringAttributes(ToStringBuilder b)
	{

		// Element number 1 must match the number used in encode and decode.
		toStringAttribute(b, 1, "maxUpdateRetries", maxUpdateRetries);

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
