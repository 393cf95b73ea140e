/*
 * Models the RobinLychee GetDebugOutputChannelRequest message, which has no elements. encode
 * builds an empty CompoundAttribute, and decode only sets the attribute's context to this class
 * name. The overridden getters return the static constants, so every instance reports the same
 * description, message id, protocol id, protocol name and direction MT.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Protocol block for RobinLychee protocol message GetDebugOutputChannelRequest 
 */
public final class ProtocolBlockRobinLycheeGetDebugOutputChannelRequest extends ProtocolBlockRobinLychee {

    // Messages in the protocol.
    public static final String MESSAGE_DESCRIPTION = "GetDebugOutputChannelRequest";
    public static final short MESSAGE_ID = (short) 0x1c2b;
    public static final short PROTOCOL_ID = (short) 0x1c;
    public static final String PROTOCOL_NAME = "RobinLychee";
    // Message direction
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    public ProtocolBlockRobinLycheeGetDebugOutputChannelRequest() {
    }

    /**
     * Decoding constructor that runs decode on the given attribute, so a MessageSyntaxException
     * thrown from decode means no instance is returned.
     */
    public ProtocolBlockRobinLycheeGetDebugOutputChannelRequest(CompoundAttribute compoundAttribute) throws MessageSyntaxException {
        super();
        decode(compoundAttribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    /**
     * Returns a new empty CompoundAttribute on each call; forSending changes nothing because there
     * are no elements to check or write.
     */
    public CompoundAttribute encode(boolean forSending) throws MessageSyntaxException {
        CompoundAttribute attribute = new CompoundAttribute();
        return attribute;
    }

    /**
     * Only sets the context to the class name and reads no element, so any elements in the
     * attribute are ignored.
     */
    public void decode(CompoundAttribute attribute) throws MessageSyntaxException {
        attribute.setContext(this.getClass().getName());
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

    /**
     * Adds nothing to the builder because the message has no attributes.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
    }
}
