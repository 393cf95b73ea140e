/*
 * Maps one message block (protocol id 28, message id 7304) between a CompoundAttribute and a
 * single public Timestamp field. encode writes the field as attribute 1 and decode reads attribute
 * 1 back into it. The fixed getters report the block's identity and direction constants to code
 * that handles the base type. Both directions turn any exception from the attribute calls into a
 * MessageSyntaxException that carries the message description and the original cause.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.Timestamp;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeGetTimeResponse extends ProtocolBlockRobinLychee {
    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";
    public static final short MESSAGE_ID = 7304;
    public static final String MESSAGE_DESCRIPTION = "GetTimeResponse";
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
    /**
     * Ids that checkIllegalNulls rejects as null during decode; unlike blocks that also pass a
     * required set to checkRequired, this block never demands that element 1 be present.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

    //message block data elements
    public Timestamp sysTimestamp = null;

    public ProtocolBlockRobinLycheeGetTimeResponse() {
    }

    /**
     * Decodes at once, so a construction that throws yields no instance.
     */
    public ProtocolBlockRobinLycheeGetTimeResponse(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        decode(messageBlockAttributeList);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean enforceStrictEncoding) throws MessageSyntaxException {
        CompoundAttribute retVal = new CompoundAttribute();
        try {
            // A null sysTimestamp is handed to the optional put as is.
            retVal.putTimestampOptional(1, sysTimestamp);
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
        }

        return retVal;
    }

    @Override
    public void decode(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        // setContext runs before the try, so a null list fails here with a NullPointerException
        // that is not wrapped in MessageSyntaxException.
        messageBlockAttributeList.setContext(ProtocolBlockRobinLycheeGetTimeResponse.class.getName());
        try {
            //checks
            messageBlockAttributeList.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            //elements
            sysTimestamp = messageBlockAttributeList.getTimestampOptional(1);
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
        }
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
        // Id 1 must stay in step with the id used in encode and decode.
        toStringAttribute(sb, 1, "sysTimestamp", sysTimestamp);
    }
}
