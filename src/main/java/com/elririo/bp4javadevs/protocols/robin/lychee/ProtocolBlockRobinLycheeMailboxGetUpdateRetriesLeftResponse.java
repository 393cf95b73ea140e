package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message MailboxGetUpdateRetriesLeftResponse, MO, Protocol RobinLychee (28)
 *
 */
public final class ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftResponse
	extends ProtocolBlockRobinLychee {

	/**
	 * Message description: "MailboxGetUpdateRetriesLeftResponse"
	 */
	public static final String MESSAGE_DESCRIPTION = "MailboxGetUpdateRetriesLeftResponse";

	/**
	 * Message id: MailboxGetUpdateRetriesLeftResponse (7249)
	 */
	public static final short MESSAGE_ID = 7249;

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
					// Element 1: updateRetriesLeft
					1);

	// elements that must not be null
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet
			.of(
					// Element 1: updateRetriesLeft
					1);

	// Message direction which parameterizes this block
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	// Element 1: update retries left

	// Range check for 'updateRetriesLeft' : NUMBER_MBRETRIES
	public static final Range NUMBERRANGE_UPDATERETRIESLEFT = RangesRobinLychee.NUMBER_MBRETRIES;

	/**
	 * The field is null until it is set or decoded. Encode rejects it while null. It is only
	 * assigned once getIntegerRequired has returned.
	 */
	public Integer updateRetriesLeft = null;

	// Constructor: new message block object for encoding/decoding
	public ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftResponse() {
	}

	// Constructor: decode incoming compound attribute into new message object
	public ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftResponse(
			CompoundAttribute attr)
					throws MessageSyntaxException {
		// The class is final, so this always runs this class's decode. A failed decode throws and
		// returns no object.
		decode(attr);
	}

	@Override
	public MessageDirection getMessageDirection() {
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
			throws MessageSyntaxException {
		// check required elements
		checkRequired(updateRetriesLeft,
		      "MailboxGetUpdateRetriesLeftResponse", "updateRetriesLeft");

		// check range of mandatory elements
		if (!ignoreRanges) {

			// This runs only after checkRequired has passed, so the value is never null here. It
			// is skipped entirely when ignoreRanges is true. NUMBER_MBRETRIES is the same range
			// that bounds maxUpdateRetries in MailboxSetMaxUpdateRetries.
			checkRange( /* range */ NUMBERRANGE_UPDATERETRIESLEFT,
					/* value */ updateRetriesLeft,
			        /* message */ "MailboxGetUpdateRetriesLeftResponse",
			        /* element */ "updateRetriesLeft");

		}

		// The attribute is created only after both checks, so a failed check never yields a
		// partial attribute.
		CompoundAttribute attr = new CompoundAttribute();

		// put element 1 into attribute
		try {

			// Element 1, element class: MANDATORY_PARAMETER

			attr.putInteger( /* element number */ 1, /* value */ updateRetriesLeft);

		} catch (Exception exc) {
			// Any failure from putInteger is rethrown as MessageSyntaxException. The cause is kept
			// and the message name is prefixed.
			throw new MessageSyntaxException(
			      "/encode: message 'MailboxGetUpdateRetriesLeftResponse': encoding error: "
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
			throws MessageSyntaxException {

		// Set context for attribute processing.
		attr.setContext(getClass().getName());

		// decode the attribute elements
		try {

			// check presence and correctness of required elements
			attr.checkRequired(REQUIRED_ELEMENTS);

			// check elements that must not be null
			attr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			// Element 1: value in attribute? (element class:
			// MANDATORY_PARAMETER)
			updateRetriesLeft = attr.getIntegerRequired( /* element number */ 1);

		} catch (Exception exc) {
			// Failures from checkRequired, checkIllegalNulls and getIntegerRequired are all
			// wrapped the same way. The context was set before the try, so it stays set on
			// failure. Decode applies no range check, so a received value is kept even outside
			// NUMBER_MBRETRIES. On failure, updateRetriesLeft keeps its earlier value.
			throw new MessageSyntaxException(
			      "/decode: message 'MailboxGetUpdateRetriesLeftResponse': decoding error: "
			            + exc.getMessage(),
			      exc);
		}
	}

	@Override
	protected void toStringAttributes(ToStringBuilder b) {

		// Element number 1 must match the number used in encode and decode.
		toStringAttribute(b, 1, "updateRetriesLeft", updateRetriesLeft);

	}

	@Override
	public String getMessageDescription() {
		return MESSAGE_DESCRIPTION;
	}

	@Override
	public short getMessageId() {
		return MESSAGE_ID;
	}

	@Override
	public short getProtocolId() {
		return PROTOCOL_ID;
	}

	@Override
	public String getProtocolName() {
		return PROTOCOL_NAME;
	}

}
