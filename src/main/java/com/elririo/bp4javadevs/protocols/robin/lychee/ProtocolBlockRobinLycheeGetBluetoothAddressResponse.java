package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee / GetBluetoothAddressResponse / MO
 */
public final class ProtocolBlockRobinLycheeGetBluetoothAddressResponse extends ProtocolBlockRobinLychee {
	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    public static final String MESSAGE_DESCRIPTION = "GetBluetoothAddressResponse";

    /**
     * GetBluetoothAddressRequest uses the previous ID, 7182.
     */
    public static final short MESSAGE_ID = 7183;

    public static final short PROTOCOL_ID = 28;

    public static final String PROTOCOL_NAME = "RobinLychee";


	/*---------------------------------------------------------------------------------------------
     * P R I V A T E   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    /**
     * These element IDs are required.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS =
            ImmutableSortedSet.of(1);


    /**
     * These elements are not nullable.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS =
            ImmutableSortedSet.of(1);

    /**
     * The message direction (MO, MT or MO_MT)
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;


    /**
     * Elements' length ranges
     */
    public static final Range ELEMENTLENGTHRANGE_ADDRESS = RangesRobinLychee.LENGTH_BTADDRESS;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    /**
     * Element 1 -- Bluetooth chip address
     */
    public byte[] address = null;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T R U C T O R S
	 *--------------------------------------------------------------------------------------------*/

    public ProtocolBlockRobinLycheeGetBluetoothAddressResponse() {
        // EMPTY.
    }


    /**
     * Decodes an ProtocolBlockRobinLycheeGetBluetoothAddressResponse from an attribute tree.
     * Equivalent to instantiating the class with the default (do-nothing)
     * constructor and immediately calling decode().
     *
     * @param compound Attribute tree containing the encoded block.
     * @throws MessageSyntaxException If something is wrong with the compound attribute element.
     */
    public ProtocolBlockRobinLycheeGetBluetoothAddressResponse(CompoundAttribute compound) throws MessageSyntaxException {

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

        // address is checked for presence even when ignoreInvalidValues is true. The length check
        // against LENGTH_BTADDRESS is the only part that can be skipped.
        checkRequired(address, "GetBluetoothAddressResponse", "address");

        if (!ignoreInvalidValues) {

            // This checks the array length, not the byte values.
            checkRange(ELEMENTLENGTHRANGE_ADDRESS, address, "GetBluetoothAddressResponse", "address");
        }

        final CompoundAttribute compound = new CompoundAttribute();

        // Any exception here is rethrown as MessageSyntaxException with the cause kept and a
        // prefix naming this message.
        try {
            compound.putBytes(1, address);
        } catch (final Exception e) {

            throw new MessageSyntaxException("/encode: message 'GetBluetoothAddressResponse': encoding error: "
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

            // Element 1 must be present and must not be null.
            compound.checkRequired(REQUIRED_ELEMENTS);
            compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            address = compound.getBytesRequired(1);
        } catch (final Exception e) {

            throw new MessageSyntaxException("/decode: message 'GetBluetoothAddressResponse': decoding error: "
                    + e.getMessage(), e);
        }
    }


    @Override
    protected void toStringAttributes(final ToStringBuilder toStringBuilder) {

        // Element number 1 matches the ID used in encode and decode.
        toStringAttribute(toStringBuilder, 1, "address", address);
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
