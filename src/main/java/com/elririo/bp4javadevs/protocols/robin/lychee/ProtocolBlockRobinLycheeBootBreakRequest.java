/*
 * Represents message 0x1C3C of protocol 28, an MT request that carries no payload: encoding gives
 * an empty CompoundAttribute and decoding reads nothing. The registry creates it through the
 * no-argument constructor, while the CompoundAttribute constructor runs decode directly.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeBootBreakRequest
        extends ProtocolBlockRobinLychee {

    public static final short PROTOCOL_ID = 28;
    public static final short MESSAGE_ID = 0x1C3C;
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
    public static final String PROTOCOL_NAME = "RobinLychee";
    public static final String MESSAGE_DESCRIPTION = "BootBreakRequest";

    public ProtocolBlockRobinLycheeBootBreakRequest() {
    }

    public ProtocolBlockRobinLycheeBootBreakRequest(
            final CompoundAttribute dataAttr)
            throws MessageSyntaxException {
        decode(dataAttr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CompoundAttribute encode(final boolean minimal)
            throws MessageSyntaxException {
        // The minimal flag changes nothing because there are no fields to include or leave out;
        // each call builds a new attribute.
        return new CompoundAttribute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void decode(final CompoundAttribute dataAttr)
            throws MessageSyntaxException {
        // Only tags the attribute with this class's name as its context. No fields are read, so
        // any content in dataAttr is ignored and never causes a MessageSyntaxException here.
        dataAttr.setContext(getClass().getName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessageDescription() {
        return MESSAGE_DESCRIPTION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public short getMessageId() {
        return MESSAGE_ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public short getProtocolId() {
        return PROTOCOL_ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getProtocolName() {
        return PROTOCOL_NAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void toStringAttributes(
            final ToStringBuilder builder) {
        // nothing to add
    }

}
