/*
 * Represents a device-status request whose only content is an optional request identifier, refid,
 * held as element 1 of a CompoundAttribute. encode checks refid against the ID range unless told
 * to skip, then writes it with an optional put. decode runs only the null check, since nothing is
 * required, and reads element 1 back into refid. Because the decoding constructor delegates to
 * decode, a malformed attribute makes construction throw.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Block factory class for blocks of type Device Status Request (message ID 0x1B02, protocol ID 0x1B, protocol name RobinKaki).
 */
public final class ProtocolBlockRobinKakiDeviceStatusRequest extends ProtocolBlockRobinKaki {

    // message ID is 0x1B02
    @SuppressWarnings("PointlessArithmeticExpression")
    public static final short MESSAGE_ID = (short)(0x1B << 8) + 0x02;

    /**
     * 27 is 0x1B, the high byte of MESSAGE_ID: 0x1B << 8 is 6912, and adding 0x02 gives 6914,
     * which is 0x1B02.
     */
    public static final short PROTOCOL_ID = 27;

    public static final String PROTOCOL_NAME = "RobinKaki";

    public static final String MESSAGE_DESCRIPTION = "Device Status Request";

    /**
     * Element 1 is null-checked on decode but is not required, so there is no checkRequired step.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;

    /**
     * Attribute D1: Request identifier.
     */
    public Integer refid = null;

    /**
     * Default constructor. Use to construct a block without attributes.
     */
    public ProtocolBlockRobinKakiDeviceStatusRequest() {
    }

    /**
     * Constructor for decoding the block from a compound attribute.
     * @param attribute compound attribute to decode
     * @throws MessageSyntaxException in case decoding fails
     */
    public ProtocolBlockRobinKakiDeviceStatusRequest(CompoundAttribute attribute) throws MessageSyntaxException {
        decode(attribute);
    }

    @Override
    public short getProtocolId() {
        return PROTOCOL_ID;
    }

    @Override
    public short getMessageId() {
        return MESSAGE_ID;
    }

    @Override
    public String getProtocolName() {
        return PROTOCOL_NAME;
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public String getMessageDescription() {
        return MESSAGE_DESCRIPTION;
    }

    @Override
    public CompoundAttribute encode(boolean a_skipNumberRangeChecks)
            throws MessageSyntaxException {
        final String context_ = "DeviceStatusRequest";

        // check number ranges
        if (!a_skipNumberRangeChecks) {
            // This is the only validation encode performs, and setting the flag to true removes it
            // entirely.
            checkRange(NUMBERRANGE_REFID, refid, context_, "refid");
        }

        final CompoundAttribute attribute = new CompoundAttribute();
        try {
            // An optional put is used because refid stays null on a block built with the default
            // constructor.
            attribute.putIntegerOptional(1, refid);
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message '"+context_+"': encoding error: "+e.getMessage(), e);
        }
        return attribute;
    }

    @Override
    public void decode(final CompoundAttribute attribute) throws MessageSyntaxException {
        // The context is the full class name, unlike the short message name that encode puts in
        // its error text.
        final String context_ = getClass().getName();
        attribute.setContext(context_);
        try {

            // check illegal nulls
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode attributes
            this.refid = attribute.getIntegerOptional(1);
        } catch (Exception e) {
            // Any failure from the null check or the getter is rethrown as a
            // MessageSyntaxException, keeping the original exception as its cause.
            throw new MessageSyntaxException("/decode: message 'DeviceStatusRequest': decoding error: "+e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
         // Uses element number 1, matching encode and decode.
         toStringAttribute(builder, 1, "refid", this.refid);
    }
}
