package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee / GetCanPhyInfoResponse / MO
 */
public final class ProtocolBlockRobinLycheeGetCanPhyInfoResponse extends ProtocolBlockRobinLychee {
	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

	public static final String MESSAGE_DESCRIPTION = "GetCanPhyInfoResponse";

	/**
	 * GetCanPhyInfoRequest uses the previous ID, 7301.
	 */
	public static final short MESSAGE_ID = 7302;

	public static final short PROTOCOL_ID = 28;

	public static final String PROTOCOL_NAME = "RobinLychee";


	/*---------------------------------------------------------------------------------------------
	 * P R I V A T E   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

	/**
	 * These elements are not nullable.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS =
			ImmutableSortedSet.of(1, 2, 3);

	/**
	 * The message direction (MO, MT or MO_MT)
	 */
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;


	/**
	 * Elements' list length ranges
	 */
	public static final Range LISTLENGTHRANGE_CANINFO = RangesRobinLychee.LENGTH_CANINFOS;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

	/**
	 * Element 1 -- List of CAN information entries.
	 */
	public List<ProtocolStructRobinLycheeCanInfo> canInfo = null;


	/**
	 * Element 2 -- Indicates capability to supply CAN sensors.
	 */
	public Boolean canSensorSupplyCapable = null;


	/**
	 * Element 3 -- Indicates whether the CAN sensor supply is on.
	 */
	public Boolean canSensorSupplyOn = null;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T R U C T O R S
	 *--------------------------------------------------------------------------------------------*/

	public ProtocolBlockRobinLycheeGetCanPhyInfoResponse() {
		// EMPTY.
	}


	/**
	 * Decodes an ProtocolBlockRobinLycheeGetCanPhyInfoResponse from an attribute tree.
	 * Equivalent to instantiating the class with the default (do-nothing)
	 * constructor and immediately calling decode().
	 *
	 * @param compound Attribute tree containing the encoded block.
	 * @throws MessageSyntaxException If something is wrong with the compound attribute element.
	 */
	public ProtocolBlockRobinLycheeGetCanPhyInfoResponse(CompoundAttribute compound) throws MessageSyntaxException {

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


	// Checks the fields and encodes them into a compound attribute tree.
	@Override
	public CompoundAttribute encode(final boolean ignoreInvalidValues) throws MessageSyntaxException {

		// There is no checkRequired call, so all three fields may be null. Only the length of the
		// canInfo list is checked, and only when ignoreInvalidValues is false.
		if (!ignoreInvalidValues) {

			checkRange(LISTLENGTHRANGE_CANINFO, canInfo, "GetCanPhyInfoResponse", "canInfo");
		}

		final CompoundAttribute compound = new CompoundAttribute();

		try {
			// ignoreInvalidValues is passed to the list encoder as well as used in the check
			// above.
			compound.putStructListOptional(1, canInfo, ignoreInvalidValues);
			// Each Boolean has three states here: null, true or false. All three are written
			// through the Optional putters.
			compound.putBooleanOptional(2, canSensorSupplyCapable);
			compound.putBooleanOptional(3, canSensorSupplyOn);
		} catch (final Exception e) {

			throw new MessageSyntaxException("/encode: message 'GetCanPhyInfoResponse': encoding error: "
					+ e.getMessage(), e);
		}

		// return the result.
		return compound;
	}


	/**
	 * Populates the fields of this object with values from an attribute tree.
	 *
	 * @param compound Compound attribute tree that is used as the input data source.
	 * @throws MessageSyntaxException If something is wrong with the compound attribute element.
	 */
	@Override
	public void decode(final CompoundAttribute compound) throws MessageSyntaxException {

		compound.setContext(this.getClass().getName());

		try {

			// This block has no REQUIRED_ELEMENTS set, so no element has to be present. Any of
			// elements 1 to 3 that is present must not be null.
			compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			// Each list entry is built through ProtocolStructRobinLycheeCanInfo.FACTORY. If a
			// later read fails, canInfo already holds the new list.
			canInfo = compound.getStructListOptional(1, ProtocolStructRobinLycheeCanInfo.FACTORY);
			canSensorSupplyCapable = compound.getBooleanOptional(2);
			canSensorSupplyOn = compound.getBooleanOptional(3);
		} catch (final Exception e) {

			throw new MessageSyntaxException("/decode: message 'GetCanPhyInfoResponse': decoding error: "
					+ e.getMessage(), e);
		}
	}


	@Override
	protected void toStringAttributes(final ToStringBuilder toStringBuilder) {

		// The order and element numbers match encode and decode.
		toStringAttribute(toStringBuilder, 1, "canInfo", canInfo);
		toStringAttribute(toStringBuilder, 2, "canSensorSupplyCapable", canSensorSupplyCapable);
		toStringAttribute(toStringBuilder, 3, "canSensorSupplyOn", canSensorSupplyOn);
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
