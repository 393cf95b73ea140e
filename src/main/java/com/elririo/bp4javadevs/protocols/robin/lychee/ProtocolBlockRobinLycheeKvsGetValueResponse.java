/*
 * Encodes and decodes a response block (message id 7237 of protocol 28) whose one mandatory
 * element is a list of key structs at attribute 1. encode first runs checkRequired on the list,
 * may run a length check, and then writes it with the non-optional putStructList, forwarding the
 * strict flag. decode demands that element 1 be present and non-null, then rebuilds the list
 * through ProtocolStructRobinLycheeKvsKey.FACTORY. Failures inside the attribute calls become
 * MessageSyntaxException naming the message.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeKvsGetValueResponse extends ProtocolBlockRobinLychee {
    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";
    public static final short MESSAGE_ID = 7237;
    public static final String MESSAGE_DESCRIPTION = "KvsGetValueResponse";
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
    /**
     * Element 1 must be present, unlike in the matching request, where the list is optional.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Same LENGTH_KVSKEYLIST range as the request's key list.
     */
    public static final Range LISTLENGTHRANGE_KEYSGOT = RangesRobinLychee.LENGTH_KVSKEYLIST;

    //message block data elements
    public List<ProtocolStructRobinLycheeKvsKey> keysGot = null;

    public ProtocolBlockRobinLycheeKvsGetValueResponse() {
    }

    public ProtocolBlockRobinLycheeKvsGetValueResponse(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        decode(messageBlockAttributeList);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean enforceStrictEncoding) throws MessageSyntaxException {
        //encoding checks
        checkRequired(keysGot, MESSAGE_DESCRIPTION, "keysGot");
        if (!enforceStrictEncoding) {
            checkRange(LISTLENGTHRANGE_KEYSGOT, keysGot, MESSAGE_DESCRIPTION, "keysGot");
        }

        // checkRequired and checkRange have already run outside the try, so only failures from
        // putStructList get the encoding-error prefix.
        CompoundAttribute retVal = new CompoundAttribute();
        try {
            // The required put is used because keysGot is mandatory here; the strict flag passes
            // through to the struct encoding.
            retVal.putStructList(1, keysGot, enforceStrictEncoding);
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
        }

        return retVal;
    }

    @Override
    public void decode(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        messageBlockAttributeList.setContext(ProtocolBlockRobinLycheeKvsGetValueResponse.class.getName());
        try {
            //checks
            messageBlockAttributeList.checkRequired(REQUIRED_ELEMENTS);
            // After both checks pass, the required getter builds keysGot from element 1 using the
            // key struct's FACTORY; any failure there is wrapped below.
            messageBlockAttributeList.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            //elements
            keysGot = messageBlockAttributeList.getStructListRequired(1, ProtocolStructRobinLycheeKvsKey.FACTORY);
        } catch (Exception e) {
            // The cause is kept, so a failure inside one struct's decoding can still be traced
            // through getCause.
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
        // Id 1 ties the printed field to the same element used in encode and decode.
        toStringAttribute(sb, 1, "keysGot", keysGot);
    }
}
