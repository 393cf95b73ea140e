/*
 * Holds the RobinLychee GetDebugOutputChannelResponse message, direction MO, whose only content is
 * the channel enum under element key 1. encode passes channel to checkRequired and then writes it
 * with putEnum into a new CompoundAttribute. decode checks that key 1 is present and not null,
 * then reads it back through the enum FACTORY. Both methods rewrap any exception raised inside
 * their try block as a MessageSyntaxException carrying MESSAGE_DESCRIPTION.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Protocol block for RobinLychee protocol message GetDebugOutputChannelResponse 
 */
public final class ProtocolBlockRobinLycheeGetDebugOutputChannelResponse extends ProtocolBlockRobinLychee {

    // Messages in the protocol.
    public static final String MESSAGE_DESCRIPTION = "GetDebugOutputChannelResponse";
    public static final short MESSAGE_ID = (short) 0x1c2c;
    public static final short PROTOCOL_ID = (short) 0x1c;
    public static final String PROTOCOL_NAME = "RobinLychee";
    // Elements of the message.
    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Key 1 is in both sets, so decode checks channel both for presence and for a null value
     * before reading it.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    // Message direction
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    // Attributes of the message.
    /**
     * Debug output channel
     */
    public ProtocolEnumRobinLycheeDebugOutChannel channel = null;
    public ProtocolBlockRobinLycheeGetDebugOutputChannelResponse() {
    }

    /**
     * Builds the block directly from a received attribute; a decode failure surfaces as a
     * MessageSyntaxException from this constructor.
     */
    public ProtocolBlockRobinLycheeGetDebugOutputChannelResponse(CompoundAttribute compoundAttribute) throws MessageSyntaxException {
        super();
        decode(compoundAttribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    public CompoundAttribute encode(boolean forSending) throws MessageSyntaxException {
        // Runs before the try block, so anything it throws is not rewrapped with the
        // encoding-error prefix below.
        checkRequired(channel, MESSAGE_DESCRIPTION, "channel");
        CompoundAttribute attribute = new CompoundAttribute();
        try {
            // Put channel...
            attribute.putEnum(1, channel);
        } catch (Exception cause) {
            // For example, if putEnum fails with message X, the thrown text is "/encode: message
            // 'GetDebugOutputChannelResponse': encoding error: X", and the original exception is
            // kept as the cause.
            throw new MessageSyntaxException("/encode: message \'" + MESSAGE_DESCRIPTION + "\': encoding error: " + cause.getMessage(), cause);
        }
        return attribute;
    }

    public void decode(CompoundAttribute attribute) throws MessageSyntaxException {
        attribute.setContext(this.getClass().getName());
        try {
            // Presence is checked before nullness, and getEnumRequired only runs after both checks
            // have returned.
            attribute.checkRequired(REQUIRED_ELEMENTS);
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            // channel...
            channel = attribute.getEnumRequired(1, ProtocolEnumRobinLycheeDebugOutChannel.FACTORY);
        } catch (Exception cause) {
            // Any failure, including one inside the FACTORY lookup, leaves with the "/decode: ...
            // decoding error:" prefix and the cause attached.
            throw new MessageSyntaxException("/decode: message \'" + MESSAGE_DESCRIPTION + "\': decoding error: " + cause.getMessage(), cause);
        }
    }

    /**
     * Uses key 1 and the name "channel", matching the key used by encode and decode.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
        // channel ...
        toStringAttribute(builder, 1, "channel", channel);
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
