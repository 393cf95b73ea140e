/*
 * Defines message id 7245 of protocol 28 as a block with no data elements. It encodes to an empty
 * attribute list, and decoding only tags the incoming list with this class name as its context.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeMailboxGetFlagsRequest extends ProtocolBlockRobinLychee {
    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";
    public static final short MESSAGE_ID = 7245;
    public static final String MESSAGE_DESCRIPTION = "MailboxGetFlagsRequest";
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    public ProtocolBlockRobinLycheeMailboxGetFlagsRequest() {
    }

    public ProtocolBlockRobinLycheeMailboxGetFlagsRequest(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        decode(messageBlockAttributeList);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean enforceStrictEncoding) throws MessageSyntaxException {
        // No elements exist, so a new empty CompoundAttribute is returned whatever
        // enforceStrictEncoding says, and nothing here can throw.
        return new CompoundAttribute();
    }

    @Override
    public void decode(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        // No checks follow, so any attributes in the incoming list are neither read nor rejected.
        messageBlockAttributeList.setContext(ProtocolBlockRobinLycheeMailboxGetFlagsRequest.class.getName());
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
    }
}
