/*
 * Represents the ServiceSessionAuthResponse message, whose single field is a
 * ProtocolEnumRobinLycheeAuthResult stored under element key 1. encode checks that the field is
 * set and writes it with putEnum. decode checks that key 1 is present and not null, then rebuilds
 * the enum value through the enum's FACTORY. No length ranges are declared, so encodeOnly has no
 * effect on what encode does.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee ProtocolBlockRobinLycheeServiceSessionAuthResponse implementation.
 **/
public final class ProtocolBlockRobinLycheeServiceSessionAuthResponse extends ProtocolBlockRobinLychee {

    // message definitions
    public static final String MESSAGE_DESCRIPTION = "ServiceSessionAuthResponse";
    public static final short MESSAGE_ID = 7283;

    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";

    /**
     * Attribute sets
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Key 1 is both required and non-nullable, so decode fails when the result is absent or null.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

    /**
     * Generic message attributes.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    /**
     * Public and mutable; set by decode or by the caller before encode, and stored under element
     * key 1.
     */
    public ProtocolEnumRobinLycheeAuthResult result;

    public ProtocolBlockRobinLycheeServiceSessionAuthResponse() {
        super();

        this.result = null;
    }

    /**
     * Decodes at construction, so a MessageSyntaxException from decode is thrown from this
     * constructor.
     */
    public ProtocolBlockRobinLycheeServiceSessionAuthResponse(CompoundAttribute data) throws MessageSyntaxException {
        super();

        decode(data);
    }

    @Override
    public String getMessageDescription() {
        return ProtocolBlockRobinLycheeServiceSessionAuthResponse.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId() {
        return ProtocolBlockRobinLycheeServiceSessionAuthResponse.MESSAGE_ID;
    }

    @Override
    public short getProtocolId() {
        return ProtocolBlockRobinLycheeServiceSessionAuthResponse.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName() {
        return ProtocolBlockRobinLycheeServiceSessionAuthResponse.PROTOCOL_NAME;
    }

    @Override
    public MessageDirection getMessageDirection() {
        return ProtocolBlockRobinLycheeServiceSessionAuthResponse.MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean encodeOnly) throws MessageSyntaxException {
        // The required check is the only check; there is no encodeOnly branch because the field
        // has no declared range.
        checkRequired(this.result, ProtocolBlockRobinLycheeServiceSessionAuthResponse.MESSAGE_DESCRIPTION, "result");

        CompoundAttribute data = new CompoundAttribute();
        try {
            data.putEnum(1, this.result);

            return data;

        } catch (Exception e) {
            // A failure while writing is rewrapped, e.g. "/encode: message
            // 'ServiceSessionAuthResponse': encoding error: " plus the cause's message.
            throw new MessageSyntaxException("/encode: message '" + getMessageDescription() + "': encoding error: " + e.getMessage(), e);
        }
    }

    @Override
    public void decode(CompoundAttribute data) throws MessageSyntaxException {

        // Set before the try, so it is not covered by the exception rewrapping below.
        data.setContext(this.getClass().getName());

        try {
            data.checkRequired(ProtocolBlockRobinLycheeServiceSessionAuthResponse.REQUIRED_ELEMENTS);
            data.checkIllegalNulls(ProtocolBlockRobinLycheeServiceSessionAuthResponse.NOT_NULLABLE_ELEMENTS);

            // FACTORY is what turns the stored value at key 1 back into a
            // ProtocolEnumRobinLycheeAuthResult.
            this.result = data.getEnumRequired(1, ProtocolEnumRobinLycheeAuthResult.FACTORY);

        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message '" + getMessageDescription() + "': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder sb) {
        toStringAttribute(sb, 1, "result", this.result);
    }
}
