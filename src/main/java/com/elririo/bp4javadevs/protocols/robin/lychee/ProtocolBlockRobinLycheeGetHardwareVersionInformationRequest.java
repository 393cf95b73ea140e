/*
 * Models the RobinLychee GetHardwareVersionInformationRequest message, which has no elements.
 * encode returns a fresh empty CompoundAttribute, and decode only sets the attribute's context to
 * this class name. Each getter returns one of the static constants, so each instance reports the
 * same description, ids, protocol name and direction MT.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Protocol block for RobinLychee protocol message GetHardwareVersionInformationRequest 
 */
public final class ProtocolBlockRobinLycheeGetHardwareVersionInformationRequest extends ProtocolBlockRobinLychee {

    // Messages in the protocol.
    public static final String MESSAGE_DESCRIPTION = "GetHardwareVersionInformationRequest";
    public static final short MESSAGE_ID = (short) 0x1c03;
    public static final short PROTOCOL_ID = (short) 0x1c;
    public static final String PROTOCOL_NAME = "RobinLychee";
    // Message direction
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    public ProtocolBlockRobinLycheeGetHardwareVersionInformationRequest() {
    }

    /**
     * Decoding constructor; it runs decode after super(), so a MessageSyntaxException from decode
     * is thrown from the constructor.
     */
    public ProtocolBlockRobinLycheeGetHardwareVersionInformationRequest(CompoundAttribute compoundAttribute) throws MessageSyntaxException {
        super();
        decode(compoundAttribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    /**
     * Returns a new empty attribute each time; forSending has no effect because there are no
     * elements.
     */
    public CompoundAttribute encode(boolean forSending) throws MessageSyntaxException {
        CompoundAttribute attribute = new CompoundAttribute();
        return attribute;
    }

    /**
     * Sets only the context and reads nothing, so elements in the attribute are not examined.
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
     * Nothing to add, since the message has no attributes.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
    }
}
