package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee / FlashDataRequest / MT
 */
public final class ProtocolBlockRobinLycheeFlashDataRequest extends ProtocolBlockRobinLychee {
	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    public static final String MESSAGE_DESCRIPTION = "FlashDataRequest";

    /**
     * FlashDataResponse uses 7252 and FlashDataFragment uses 7253. This is the only MT block of
     * the three.
     */
    public static final short MESSAGE_ID = 7251;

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
            ImmutableSortedSet.of(1, 2, 3);

    /**
     * The message direction (MO, MT or MO_MT)
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;


    /**
     * Elements' length ranges
     */
    public static final Range ELEMENTLENGTHRANGE_DEVNAME = RangesRobinLychee.LENGTH_FLASHDEVICENAME;


    /**
     * Elements' numeric ranges
     */
    public static final Range NUMBERRANGE_MAXSIZE = RangesRobinLychee.NUMBER_FLASHSIZE;
    /**
     * startOffset shares NUMBER_FLASHOFFSET with FlashDataFragment.offset, and maxSize shares
     * NUMBER_FLASHSIZE with FlashDataResponse.size. Editing either range in RangesRobinLychee
     * changes both blocks.
     */
    public static final Range NUMBERRANGE_STARTOFFSET = RangesRobinLychee.NUMBER_FLASHOFFSET;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    /**
     * Element 1 -- Flash device name
     */
    public String devName = null;


    /**
     * Element 2 -- Maximum flash data size to access
     */
    public java.lang.Long maxSize = null;


    /**
     * Element 3 -- Flash address (offset) to access
     */
    public java.lang.Long startOffset = null;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T R U C T O R S
	 *--------------------------------------------------------------------------------------------*/

    public ProtocolBlockRobinLycheeFlashDataRequest() {
        // EMPTY.
    }


    /**
     * Decodes an ProtocolBlockRobinLycheeFlashDataRequest from an attribute tree.
     * Equivalent to instantiating the class with the default (do-nothing)
     * constructor and immediately calling decode().
     *
     * @param compound Attribute tree containing the encoded block.
     * @throws MessageSyntaxException If something is wrong with the compound attribute element.
     */
    public ProtocolBlockRobinLycheeFlashDataRequest(CompoundAttribute compound) throws MessageSyntaxException {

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

        // Only devName is checked for presence. maxSize and startOffset may be left null and go
        // through the Optional putters below.
        checkRequired(devName, "FlashDataRequest", "devName");

        if (!ignoreInvalidValues) {

            // All three range checks are skipped when ignoreInvalidValues is true. devName is
            // checked by length, the two numbers by value.
            checkRange(ELEMENTLENGTHRANGE_DEVNAME, devName, "FlashDataRequest", "devName");

            checkRange(NUMBERRANGE_MAXSIZE, maxSize, "FlashDataRequest", "maxSize");

            checkRange(NUMBERRANGE_STARTOFFSET, startOffset, "FlashDataRequest", "startOffset");
        }

        final CompoundAttribute compound = new CompoundAttribute();

        // Any exception here is rethrown as MessageSyntaxException with the cause kept and a
        // prefix naming this message.
        try {
            compound.putString(1, devName);
            compound.putLongOptional(2, maxSize);
            compound.putLongOptional(3, startOffset);
        } catch (final Exception e) {

            throw new MessageSyntaxException("/encode: message 'FlashDataRequest': encoding error: "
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

            // Only element 1 has to be present. Elements 2 and 3 are also in
            // NOT_NULLABLE_ELEMENTS, so they may be absent but must not be null when present.
            compound.checkRequired(REQUIRED_ELEMENTS);
            compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            devName = compound.getStringRequired(1);
            // maxSize and startOffset are read with the Optional getters. If a later read fails,
            // fields assigned before it already hold their new values.
            maxSize = compound.getLongOptional(2);
            startOffset = compound.getLongOptional(3);
        } catch (final Exception e) {

            throw new MessageSyntaxException("/decode: message 'FlashDataRequest': decoding error: "
                    + e.getMessage(), e);
        }
    }


    @Override
    protected void toStringAttributes(final ToStringBuilder toStringBuilder) {

        // The order and element numbers match encode and decode.
        toStringAttribute(toStringBuilder, 1, "devName", devName);
        toStringAttribute(toStringBuilder, 2, "maxSize", maxSize);
        toStringAttribute(toStringBuilder, 3, "startOffset", startOffset);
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
