/*
 * Represents the ServiceSessionLogout message, which carries no data fields. encode always returns
 * a new, empty CompoundAttribute whatever encodeOnly is. decode only sets the data's context to
 * this class name and reads nothing from it. No attribute sets or ranges are declared, and
 * toStringAttributes adds nothing.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee ProtocolBlockRobinLycheeServiceSessionLogout implementation.
 **/
public final class ProtocolBlockRobinLycheeServiceSessionLogout extends ProtocolBlockRobinLychee {

    // message definitions
    public static final String MESSAGE_DESCRIPTION = "ServiceSessionLogout";
    public static final short MESSAGE_ID = 7284;

    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";

    /**
     * Generic message attributes.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.TO;

    /**
     * No fields to initialise, so the constructor only calls the base constructor.
     */
    public ProtocolBlockRobinLycheeServiceSessionLogout() {
        super();

    }

    /**
     * Calls decode, which only records the context on data.
     */
    public ProtocolBlockRobinLycheeServiceSessionLogout(CompoundAttribute data) throws MessageSyntaxException {
        super();

        decode(data);
    }

    @Override
    public String getMessageDescription() {
        return ProtocolBlockRobinLycheeServiceSessionLogout.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId() {
        return ProtocolBlockRobinLycheeServiceSessionLogout.MESSAGE_ID;
    }

    @Override
    public short getProtocolId() {
        return ProtocolBlockRobinLycheeServiceSessionLogout.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName() {
        return ProtocolBlockRobinLycheeServiceSessionLogout.PROTOCOL_NAME;
    }

    @Override
    public MessageDirection getMessageDirection() {
        return ProtocolBlockRobinLycheeServiceSessionLogout.MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean encodeOnly) throws MessageSyntaxException {

        // No required or range checks apply, because the message has no fields.
        return new CompoundAttribute();
    }

    @Override
    public void decode(CompoundAttribute data) throws MessageSyntaxException {

        // No checks run and no keys are read, so any elements in data are left untouched.
        data.setContext(this.getClass().getName());
    }

    @Override
    protected void toStringAttributes(ToStringBuilder sb) {

    }
}
