/*
 * Models the RobinLychee GetFirmwareVersionInformationRequest message, which has no elements.
 * encode returns an empty CompoundAttribute, and decode does nothing but set the attribute's
 * context to this class name. The getters return the static constants, so each instance reports
 * the same description, message id, protocol id, name and direction MT.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Protocol block for RobinLychee protocol message GetFirmwareVersionInformationRequest 
 */
public final class ProtocolBlockRobinLycheeGetFirmwareVersionInformationRequest extends ProtocolBlockRobinLychee {

    // Messages in the protocol.
    public static final String MESSAGE_DESCRIPTION = "GetFirmwareVersionInformationRequest";
    public static final short MESSAGE_ID = (short) 0x1c01;
    public static final short PROTOCOL_ID = (short) 0x1c;
    public static final String PROTOCOL_NAME = "RobinLychee";
    // Message direction
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    public ProtocolBlockRobinLycheeGetFirmwareVersionInformationRequest() {
    }

    /**
     * Decoding constructor that calls decode right after super(), so an exception from decode
     * propagates out of the constructor.
     */
    public ProtocolBlockRobinLycheeGetFirmwareVersionInformationRequest(CompoundAttribute compoundAttribute) throws MessageSyntaxException {
        super();
        decode(compoundAttribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    /**
     * Builds a new empty attribute per call; forSending is unused because there is nothing to
     * check or encode.
     */
    public CompoundAttribute encode(boolean forSending) throws MessageSyntaxException {
        CompoundAttribute attribute = new CompoundAttribute();
        return attribute;
    }

    /**
     * Reads no element; the context is the only change made to the passed attribute.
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
     * Empty because the message carries no attributes to print.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
    }
}
