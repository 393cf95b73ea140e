package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee / GetCanPhyInfoRequest / MT
 */
public final class ProtocolBlockRobinLycheeGetCanPhyInfoRequest extends ProtocolBlockRobinLychee {
	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

	public static final String MESSAGE_DESCRIPTION = "GetCanPhyInfoRequest";

	/**
	 * GetCanPhyInfoResponse uses the next ID, 7302.
	 */
	public static final short MESSAGE_ID = 7301;

	public static final short PROTOCOL_ID = 28;

	public static final String PROTOCOL_NAME = "RobinLychee";


	/**
	 * The message direction (MO, MT or MO_MT)
	 */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T R U C T O R S
	 *--------------------------------------------------------------------------------------------*/

	public ProtocolBlockRobinLycheeGetCanPhyInfoRequest() {
		// EMPTY.
	}


	/**
	 * Decodes an ProtocolBlockRobinLycheeGetCanPhyInfoRequest from an attribute tree.
	 * Equivalent to instantiating the class with the default (do-nothing)
	 * constructor and immediately calling decode().
	 *
	 * @param compound Attribute tree containing the encoded block.
	 * @throws MessageSyntaxException If something is wrong with the compound attribute element.
	 */
	public ProtocolBlockRobinLycheeGetCanPhyInfoRequest(CompoundAttribute compound) throws MessageSyntaxException {

		decode(compound);
	}


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   A B S T R A C T   M E T H O D   I M P L E M E N T A T I O N S
	 *--------------------------------------------------------------------------------------------*/

	/**
	 * Returns the 'generic' message direction, i.e. MO, MT or MO+MT.
	 *
	 * @return Message direction, never null.
	 */
	@Override
	public MessageDirection getMessageDirection() {

		return MESSAGE_DIRECTION;
	}


	// This block has no elements, so it encodes to an empty compound attribute.
	@Override
	public CompoundAttribute encode(final boolean ignoreInvalidValues) throws MessageSyntaxException {

		// A new empty compound is returned on every call. ignoreInvalidValues has no effect
		// because there are no fields to check.
		return new CompoundAttribute();
	}


	/**
	 * Sets the decoding context; this block has no elements to read.
	 *
	 * @param compound Compound attribute tree that is used as the input data source.
	 * @throws MessageSyntaxException If something is wrong with the compound attribute element.
	 */
	@Override
	public void decode(final CompoundAttribute compound) throws MessageSyntaxException {

		// No element is read or checked, so a compound carrying elements still decodes without
		// error. Setting the context is the only change made to the input.
		compound.setContext(this.getClass().getName());
	}


	/**
	 * There is nothing to add to the string form, since the block has no fields.
	 */
	@Override
	protected void toStringAttributes(final ToStringBuilder toStringBuilder) {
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
