/*
 * Models the RobinLychee GetModemSimInformationRequest message, which has no elements. encode
 * gives back a new empty CompoundAttribute, and decode does no more than set the attribute's
 * context to this class name. The getters return the static constants, so each instance reports
 * the same description, ids, protocol name and direction MT.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Protocol block for RobinLychee protocol message GetModemSimInformationRequest 
 */
public final class ProtocolBlockRobinLycheeGetModemSimInformationRequest extends ProtocolBlockRobinLychee {

    // Messages in the protocol.
    public static final String MESSAGE_DESCRIPTION = "GetModemSimInformationRequest";
    public static final short MESSAGE_ID = (short) 0x1c80;
    public static final short PROTOCOL_ID = (short) 0x1c;
    public static final String PROTOCOL_NAME = "RobinLychee";
    // Message direction
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    public ProtocolBlockRobinLycheeGetModemSimInformationRequest() {
    }

    /**
     * Decoding constructor that calls decode after super(); a MessageSyntaxException from decode
     * is thrown from here.
     */
    public ProtocolBlockRobinLycheeGetModemSimInformationRequest(CompoundAttribute compoundAttribute) throws MessageSyntaxException {
        super();
        decode(compoundAttribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    /**
     * Creates an empty attribute on every call; forSending is ignored because nothing is checked
     * or written.
     */
    public CompoundAttribute encode(boolean forSending) throws MessageSyntaxException {
        CompoundAttribute attribute = new CompoundAttribute();
        return attribute;
    }

    /**
     * Reads no element, so the context set here is the only effect on the attribute.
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
     * Left empty because there are no attributes to print.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
    }
}
