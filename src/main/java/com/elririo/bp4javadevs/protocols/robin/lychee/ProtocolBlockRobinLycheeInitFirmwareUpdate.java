/*
 * Carries two mandatory values, a Long size and a byte array, as attributes 1 and 2 of a
 * CompoundAttribute for message id 7221 of protocol 28. encode checks that both fields are set,
 * may test them against ranges taken from RangesRobinLychee, and then builds the attribute list.
 * decode checks that both ids are present and non-null before reading them with the required
 * getters. Errors raised inside the attribute calls come back as MessageSyntaxException naming the
 * message and keeping the cause.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeInitFirmwareUpdate extends ProtocolBlockRobinLychee {
    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";
    public static final short MESSAGE_ID = 7221;
    public static final String MESSAGE_DESCRIPTION = "InitFirmwareUpdate";
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
    /**
     * Ids decode demands in the incoming list; both elements of this block are listed.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2);
    /**
     * Same ids again, checked for null after the presence check.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);
    /**
     * Reuses the NUMBER_FILESIZE range; it is public so callers can test a size themselves before
     * encoding.
     */
    public static final Range NUMBERRANGE_FIRMWARESIZE = RangesRobinLychee.NUMBER_FILESIZE;
    /**
     * Range that encode passes to checkRange together with firmwareMetaData.
     */
    public static final Range ELEMENTLENGTHRANGE_FIRMWAREMETADATA = RangesRobinLychee.LENGTH_FIRMWAREMETADATA;

    //message block data elements
    public Long firmwareSize = null;
    /**
     * Holds whatever array reference it was given; decode replaces it with the array returned by
     * getBytesRequired.
     */
    public byte[] firmwareMetaData = null;

    public ProtocolBlockRobinLycheeInitFirmwareUpdate() {
    }

    public ProtocolBlockRobinLycheeInitFirmwareUpdate(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        decode(messageBlockAttributeList);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean enforceStrictEncoding) throws MessageSyntaxException {
        //encoding checks
        checkRequired(firmwareSize, MESSAGE_DESCRIPTION, "firmwareSize");
        // The required checks run before the try, so anything they throw leaves encode without the
        // encoding-error prefix.
        checkRequired(firmwareMetaData, MESSAGE_DESCRIPTION, "firmwareMetaData");
        if (!enforceStrictEncoding) {
            checkRange(NUMBERRANGE_FIRMWARESIZE, firmwareSize, MESSAGE_DESCRIPTION, "firmwareSize");
            checkRange(ELEMENTLENGTHRANGE_FIRMWAREMETADATA, firmwareMetaData, MESSAGE_DESCRIPTION, "firmwareMetaData");
        }

        CompoundAttribute retVal = new CompoundAttribute();
        try {
            // Ids 1 and 2 here must match decode and toStringAttributes, or a round trip would
            // swap or lose the fields.
            retVal.putLong(1, firmwareSize);
            retVal.putBytes(2, firmwareMetaData);
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
        }

        return retVal;
    }

    @Override
    public void decode(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        messageBlockAttributeList.setContext(ProtocolBlockRobinLycheeInitFirmwareUpdate.class.getName());
        try {
            //checks
            messageBlockAttributeList.checkRequired(REQUIRED_ELEMENTS);
            // checkRequired runs first, so a list that lacks an id fails on presence before
            // nullness is looked at.
            messageBlockAttributeList.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            //elements
            firmwareSize = messageBlockAttributeList.getLongRequired(1);
            // If this read fails after firmwareSize was assigned, a decode on an existing instance
            // keeps the new size beside the old metadata.
            firmwareMetaData = messageBlockAttributeList.getBytesRequired(2);
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
        }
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

    //TO_STRING
    @Override
    protected void toStringAttributes(ToStringBuilder sb) {
        toStringAttribute(sb, 1, "firmwareSize", firmwareSize);
        // The array goes to toStringAttribute as is; how it is rendered is left to the base class.
        toStringAttribute(sb, 2, "firmwareMetaData", firmwareMetaData);
    }
}
