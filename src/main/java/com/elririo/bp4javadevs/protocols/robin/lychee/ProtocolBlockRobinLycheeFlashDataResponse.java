package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee / FlashDataResponse / MO
 */
public final class ProtocolBlockRobinLycheeFlashDataResponse extends ProtocolBlockRobinLychee {
	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    public static final String MESSAGE_DESCRIPTION = "FlashDataResponse";

    /**
     * FlashDataRequest uses 7251 and FlashDataFragment uses 7253 under the same protocol ID.
     */
    public static final short MESSAGE_ID = 7252;

    public static final short PROTOCOL_ID = 28;

    public static final String PROTOCOL_NAME = "RobinLychee";


	/*---------------------------------------------------------------------------------------------
     * P R I V A T E   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    /**
     * These element IDs are required.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS =
            ImmutableSortedSet.of(1, 2);


    /**
     * These elements are not nullable.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS =
            ImmutableSortedSet.of(1, 2);

    /**
     * The message direction (MO, MT or MO_MT)
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;


    /**
     * Elements' numeric ranges
     */
    public static final Range NUMBERRANGE_SIZE = RangesRobinLychee.NUMBER_FLASHSIZE;
    /**
     * size shares NUMBER_FLASHSIZE with FlashDataRequest.maxSize. count has its own block-count
     * range.
     */
    public static final Range NUMBERRANGE_COUNT = RangesRobinLychee.NUMBER_FLASHBLOCKCOUNT;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    /**
     * Element 1 -- Total size of all blocks together
     */
    public java.lang.Long size = null;


    /**
     * Element 2 -- Block count
     */
    public java.lang.Integer count = null;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T R U C T O R S
	 *--------------------------------------------------------------------------------------------*/

    public ProtocolBlockRobinLycheeFlashDataResponse() {
        // EMPTY.
    }


    /**
     * Decodes an ProtocolBlockRobinLycheeFlashDataResponse from an attribute tree.
     * Equivalent to instantiating the class with the default (do-nothing)
     * constructor and immediately calling decode().
     *
     * @param compound Attribute tree containing the encoded block.
     * @throws MessageSyntaxException If something is wrong with the compound attribute element.
     */
    public ProtocolBlockRobinLycheeFlashDataResponse(CompoundAttribute compound) throws MessageSyntaxException {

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

        // Both fields are checked for presence even when ignoreInvalidValues is true. Only the
        // range checks can be skipped.
        checkRequired(size, "FlashDataResponse", "size");
        checkRequired(count, "FlashDataResponse", "count");

        if (!ignoreInvalidValues) {

            // No check ties size to count. Each value is range-checked on its own.
            checkRange(NUMBERRANGE_SIZE, size, "FlashDataResponse", "size");
            checkRange(NUMBERRANGE_COUNT, count, "FlashDataResponse", "count");
        }

        final CompoundAttribute compound = new CompoundAttribute();

        try {
            // size is written as a long and count as an integer. Changing either field's type
            // needs the matching put here and get in decode.
            compound.putLong(1, size);
            compound.putInteger(2, count);
        } catch (final Exception e) {

            throw new MessageSyntaxException("/encode: message 'FlashDataResponse': encoding error: "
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

            // Both elements must be present and non-null. The two sets list the same IDs.
            compound.checkRequired(REQUIRED_ELEMENTS);
            compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // If reading count fails, size already holds the value just read.
            size = compound.getLongRequired(1);
            count = compound.getIntegerRequired(2);
        } catch (final Exception e) {

            throw new MessageSyntaxException("/decode: message 'FlashDataResponse': decoding error: "
                    + e.getMessage(), e);
        }
    }


    @Override
    protected void toStringAttributes(final ToStringBuilder toStringBuilder) {

        toStringAttribute(toStringBuilder, 1, "size", size);
        toStringAttribute(toStringBuilder, 2, "count", count);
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
