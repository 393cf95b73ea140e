/*
 * Represents the ServiceSessionLoginRequest message, whose single field is a
 * ProtocolEnumRobinLycheeLoginLevel stored under element key 1. encode checks that the field is
 * set and writes it with putEnum. decode checks that key 1 is present and not null, then rebuilds
 * the enum through its FACTORY. encodeOnly is accepted but unused, since the message declares no
 * length ranges. Its direction constant is the same as the auth request's.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee ProtocolBlockRobinLycheeServiceSessionLoginRequest implementation.
 **/
public final class ProtocolBlockRobinLycheeServiceSessionLoginRequest extends ProtocolBlockRobinLychee {

    // message definitions
    public static final String MESSAGE_DESCRIPTION = "ServiceSessionLoginRequest";
    public static final short MESSAGE_ID = 7280;

    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";

    /**
     * Attribute sets
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Key 1 is both required and non-nullable, so decode rejects data without a level or with a
     * null level.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

    /**
     * Generic message attributes.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    /**
     * Public and mutable; assigned by decode or by the caller before encode, under element key 1.
     */
    public ProtocolEnumRobinLycheeLoginLevel level;

    public ProtocolBlockRobinLycheeServiceSessionLoginRequest() {
        super();

        this.level = null;
    }

    /**
     * Runs decode at once, so a MessageSyntaxException from decode propagates out of the
     * constructor.
     */
    public ProtocolBlockRobinLycheeServiceSessionLoginRequest(CompoundAttribute data) throws MessageSyntaxException {
        super();

        decode(data);
    }

    @Override
    public String getMessageDescription() {
        return ProtocolBlockRobinLycheeServiceSessionLoginRequest.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId() {
        return ProtocolBlockRobinLycheeServiceSessionLoginRequest.MESSAGE_ID;
    }

    @Override
    public short getProtocolId() {
        return ProtocolBlockRobinLycheeServiceSessionLoginRequest.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName() {
        return ProtocolBlockRobinLycheeServiceSessionLoginRequest.PROTOCOL_NAME;
    }

    @Override
    public MessageDirection getMessageDirection() {
        return ProtocolBlockRobinLycheeServiceSessionLoginRequest.MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean encodeOnly) throws MessageSyntaxException {
        // The only check before writing; nothing depends on encodeOnly here.
        checkRequired(this.level, ProtocolBlockRobinLycheeServiceSessionLoginRequest.MESSAGE_DESCRIPTION, "level");

        CompoundAttribute data = new CompoundAttribute();
        try {
            data.putEnum(1, this.level);

            return data;

        } catch (Exception e) {
            // A failure while writing is rewrapped, e.g. "/encode: message
            // 'ServiceSessionLoginRequest': encoding error: " plus the cause's message.
            throw new MessageSyntaxException("/encode: message '" + getMessageDescription() + "': encoding error: " + e.getMessage(), e);
        }
    }

    @Override
    public void decode(CompoundAttribute data) throws MessageSyntaxException {

        // Set before the try, so the context is in place for the checks and the read.
        data.setContext(this.getClass().getName());

        try {
            data.checkRequired(ProtocolBlockRobinLycheeServiceSessionLoginRequest.REQUIRED_ELEMENTS);
            data.checkIllegalNulls(ProtocolBlockRobinLycheeServiceSessionLoginRequest.NOT_NULLABLE_ELEMENTS);

            // The enum's FACTORY maps the stored value at key 1 back to a
            // ProtocolEnumRobinLycheeLoginLevel.
            this.level = data.getEnumRequired(1, ProtocolEnumRobinLycheeLoginLevel.FACTORY);

        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message '" + getMessageDescription() + "': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder sb) {
        toStringAttribute(sb, 1, "level", this.level);
    }
}
