package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * Message MailboxUnsetFlags, MT, Protocol RobinLychee (28)
 *
 */
public final class ProtocolBlockRobinLycheeMailboxUnsetFlags extends
		ProtocolBlockRobinLychee
{

	/**
	 * Message description: "MailboxUnsetFlags"
	 */
	public static final String MESSAGE_DESCRIPTION = "MailboxUnsetFlags";

	/**
	 * Message id: MailboxUnsetFlags (7244)
	 */
	public static final short MESSAGE_ID = 7244;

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
					// Element 1: flagsToUnset
					1);

	// elements that must not be null
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet
			.of(
					// Element 1: flagsToUnset
					1);

	// Message direction which parameterizes this block
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	// Element 1: flags to be unset

	public static final Range LISTLENGTHRANGE_FLAGSTOUNSET = RangesRobinLychee.LENGTH_MBFLAGLIST;

	/**
	 * The field is null until it is set or decoded, and encode rejects it while null. The list
	 * object held here is the one handed to putEnumList. After decode it holds whatever
	 * getEnumListRequired returned.
	 */
	public List<ProtocolEnumRobinLycheeMbFlag> flagsToUnset = null;

	// Constructor: new message block object for encoding/decoding
	public ProtocolBlockRobinLycheeMailboxUnsetFlags()
	{
	}

	// Constructor: decode incoming compound attribute into new message object
	public ProtocolBlockRobinLycheeMailboxUnsetFlags(CompoundAttribute attr)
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
		checkRequired(flagsToUnset, "MailboxUnsetFlags", "flagsToUnset");

		// check range of outer list flagsToUnset

		if (!ignoreRanges)
		{
			// This checks only the list length against LENGTH_MBFLAGLIST, the same range
			// MailboxSetFlags uses. It runs after the null check and is skipped when ignoreRanges
			// is true.
			checkRange( /* range */ LISTLENGTHRANGE_FLAGSTOUNSET,
					/* value */ flagsToUnset,
					/* message */ "MailboxUnsetFlags",
					/* element */ "flagsToUnset");
		}

		// The attribute is created only after the required and length checks pass.
		CompoundAttribute attr = new CompoundAttribute();

		// put element 1 into attribute
		try
		{

			// Element 1, element class: MANDATORY_PARAMETER
			// ProtocolEnumRobinLycheeMbFlag put list into attribute
			attr.putEnumList( /* element number */ 1,

			/* value */ flagsToUnset);

		} catch (Exception exc)
		{
			// Any failure from putEnumList is rethrown as MessageSyntaxException, with the cause
			// kept.
			throw new MessageSyntaxException(
					"/encode: message 'MailboxUnsetFlags': encoding error: "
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
			flagsToUnset = attr.getEnumListRequired( /* element number */ 1,

					/* factory */ ProtocolEnumRobinLycheeMbFlag.FACTORY);

		} catch (Exception exc)
		{
			// Required, null and per-element decoding failures are wrapped alike. Decode applies
			// no length check, so a received list outside LENGTH_MBFLAGLIST is accepted. On
			// failure, flagsToUnset keeps its earlier value.
			throw new MessageSyntaxException(
					"/decode: message 'MailboxUnsetFlags': decoding error: "
							+ exc.getMessage(),
					exc);
		}
	}

	@Override
	protected void toStringAttributes(ToStringBuilder b)
	{

		// Element number 1 must match the number used in encode and decode.
		toStringAttribute(b, 1, "flagsToUnset", flagsToUnset);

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
