package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee / FlashDataFragment / MO
 */
public final class ProtocolBlockRobinLycheeFlashDataFragment extends ProtocolBlockRobinLychee {
	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T A N T   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    public static final String MESSAGE_DESCRIPTION = "FlashDataFragment";

    /**
     * FlashDataRequest and FlashDataResponse use the adjacent IDs 7251 and 7252 under the same
     * protocol ID.
     */
    public static final short MESSAGE_ID = 7253;

    /**
     * Every RobinLychee block here shares protocol ID 28 and the name "RobinLychee". Among these
     * constants, MESSAGE_ID is the one that tells the blocks apart.
     */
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
    public static final Range NUMBERRANGE_OFFSET = RangesRobinLychee.NUMBER_FLASHOFFSET;


    /**
     * Elements' length ranges
     */
    public static final Range ELEMENTLENGTHRANGE_BLOCK = RangesRobinLychee.LENGTH_FLASHBLOCK;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   F I E L D S
	 *--------------------------------------------------------------------------------------------*/

    /**
     * Element 1 -- Flash address
     */
    public Long offset = null;


    /**
     * Element 2 -- One block of flash device data
     */
    public byte[] block = null;


	/*---------------------------------------------------------------------------------------------
	 * P U B L I C   C O N S T R U C T O R S
	 *--------------------------------------------------------------------------------------------*/

    public ProtocolBlockRobinLycheeFlashDataFragment() {
        // EMPTY.
    }


    /**
     * Decodes an ProtocolBlockRobinLycheeFlashDataFragment from an attribute tree.
     * Equivalent to instantiating the class with the default (do-nothing)
     * constructor and immediately calling decode().
     *
     * @param compound Attribute tree containing the encoded block.
     * @throws MessageSyntaxException If something is wrong with the compound attribute element.
     */
    public ProtocolBlockRobinLycheeFlashDataFragment(CompoundAttribute compound) throws MessageSyntaxException {

        // Same behaviour as decode(). A missing or null offset or block ends in a
        // MessageSyntaxException.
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

        // The presence checks run whatever ignoreInvalidValues says. Only the range checks below
        // can be skipped.
        checkRequired(offset, "FlashDataFragment", "offset");
        checkRequired(block, "FlashDataFragment", "block");

        if (!ignoreInvalidValues) {

            // offset uses the same NUMBER_FLASHOFFSET range as FlashDataRequest.startOffset. block
            // is checked by its length, not by its byte values.
            checkRange(NUMBERRANGE_OFFSET, offset, "FlashDataFragment", "offset");
            checkRange(ELEMENTLENGTHRANGE_BLOCK, block, "FlashDataFragment", "block");
        }

        final CompoundAttribute compound = new CompoundAttribute();

        // Any exception while building the tree is rethrown as MessageSyntaxException with the
        // original kept as cause. Its message is prefixed with "/encode: message
        // 'FlashDataFragment': encoding error: ".
        try {
            compound.putLong(1, offset);
            compound.putBytes(2, block);
        } catch (final Exception e) {

            throw new MessageSyntaxException("/encode: message 'FlashDataFragment': encoding error: "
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

        // The context is set on the caller's compound before any check runs, and outside the try
        // block.
        compound.setContext(this.getClass().getName());

        try {

            // Elements 1 and 2 must both be present and non-null. REQUIRED_ELEMENTS and
            // NOT_NULLABLE_ELEMENTS list the same IDs.
            compound.checkRequired(REQUIRED_ELEMENTS);
            compound.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // Fields are assigned one at a time. If reading element 2 fails, offset already holds
            // the new value while block keeps its old one.
            offset = compound.getLongRequired(1);
            block = compound.getBytesRequired(2);
        } catch (final Exception e) {

            throw new MessageSyntaxException("/decode: message 'FlashDataFragment': decoding error: "
                    + e.getMessage(), e);
        }
    }


    @Override
    protected void toStringAttributes(final ToStringBuilder toStringBuilder) {

        // The element numbers passed here match the IDs used in encode and decode.
        toStringAttribute(toStringBuilder, 1, "offset", offset);
        toStringAttribute(toStringBuilder, 2, "block", block);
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
