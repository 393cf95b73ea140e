/*
 * Encodes and decodes a block (message id 7238 of protocol 28) that sends a mandatory list of key
 * structs as attribute 1. encode runs checkRequired on keysToSet, may check the list length
 * against LENGTH_KVSKEYLIST, and writes it with putStructList, forwarding the strict flag. decode
 * checks that element 1 is present and not null, then rebuilds the list with
 * ProtocolStructRobinLycheeKvsKey.FACTORY. Exceptions from the attribute calls are rethrown as
 * MessageSyntaxException with the message description and cause.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeKvsSetValue extends ProtocolBlockRobinLychee {
    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";
    public static final short MESSAGE_ID = 7238;
    public static final String MESSAGE_DESCRIPTION = "KvsSetValue";
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
    /**
     * Element 1 is required on decode, matching the checkRequired call made in encode.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Shares the LENGTH_KVSKEYLIST range with the get request and response, so the same key-count
     * limit applies to all three.
     */
    public static final Range LISTLENGTHRANGE_KEYSTOSET = RangesRobinLychee.LENGTH_KVSKEYLIST;

    //message block data elements
    public List<ProtocolStructRobinLycheeKvsKey> keysToSet = null;

    public ProtocolBlockRobinLycheeKvsSetValue() {
    }

    public ProtocolBlockRobinLycheeKvsSetValue(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        decode(messageBlockAttributeList);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean enforceStrictEncoding) throws MessageSyntaxException {
        //encoding checks
        checkRequired(keysToSet, MESSAGE_DESCRIPTION, "keysToSet");
        if (!enforceStrictEncoding) {
            // This check sits outside the try, so a range failure is not given the encoding-error
            // prefix.
            checkRange(LISTLENGTHRANGE_KEYSTOSET, keysToSet, MESSAGE_DESCRIPTION, "keysToSet");
        }

        CompoundAttribute retVal = new CompoundAttribute();
        try {
            // The non-optional put matches the mandatory element; the strict flag reaches the
            // encoding of each key struct list.
            retVal.putStructList(1, keysToSet, enforceStrictEncoding);
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
        }

        return retVal;
    }

    @Override
    public void decode(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        // With a null list, setContext throws a NullPointerException before the try, and it
        // reaches the caller unwrapped.
        messageBlockAttributeList.setContext(ProtocolBlockRobinLycheeKvsSetValue.class.getName());
        try {
            //checks
            messageBlockAttributeList.checkRequired(REQUIRED_ELEMENTS);
            // The required getter that follows builds keysToSet through the key struct's FACTORY
            // once both checks have passed.
            messageBlockAttributeList.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            //elements
            keysToSet = messageBlockAttributeList.getStructListRequired(1, ProtocolStructRobinLycheeKvsKey.FACTORY);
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
        // Id 1 must stay equal to the id in encode and decode.
        toStringAttribute(sb, 1, "keysToSet", keysToSet);
    }
}
