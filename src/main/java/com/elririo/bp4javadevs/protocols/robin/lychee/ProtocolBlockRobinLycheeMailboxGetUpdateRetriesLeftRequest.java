package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message MailboxGetUpdateRetriesLeftRequest, MT, Protocol RobinLychee (28)
 *
 */
public final class ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftRequest
	extends ProtocolBlockRobinLychee {

	/**
	 * Message description: "MailboxGetUpdateRetriesLeftRequest"
	 */
	public static final String MESSAGE_DESCRIPTION = "MailboxGetUpdateRetriesLeftRequest";

	/**
	 * Message id: MailboxGetUpdateRetriesLeftRequest (7248)
	 */
	public static final short MESSAGE_ID = 7248;

	/**
	 * Protocol id: RobinLychee (28)
	 */
	public static final short PROTOCOL_ID = 28;

	/**
	 * Protocol name: "RobinLychee"
	 */
	public static final String PROTOCOL_NAME = "RobinLychee";

	// Message direction which parameterizes this block
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

	// Constructor: new message block object for encoding/decoding
	public ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftRequest() {
	}

	// Constructor: decode incoming compound attribute into new message object
	public ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftRequest(
			CompoundAttribute attr)
					throws MessageSyntaxException {
		// The class is final, so this constructor always runs this class's own decode. If decode
		// throws, no object is returned.
		decode(attr);
	}

	@Override
	public MessageDirection getMessageDirection() {
		// Requests travel MT. The matching response class, message 7249, declares MO.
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
		// The message has no elements, so each call returns a fresh empty attribute and
		// ignoreRanges has no effect.
		CompoundAttribute attr = new CompoundAttribute();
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

	}

	@Override
	public String getMessageDescription() {
		return MESSAGE_DESCRIPTION;
	}

	@Override
	public short getMessageId() {
		// The request id is 7248 and the response uses 7249, both under protocol 28.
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

	/**
	 * There are no elements, so nothing is appended to the builder.
	 */
	@Override
	protected void toStringAttributes(ToStringBuilder b) {
	}

}
