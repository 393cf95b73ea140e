/*
 * Encodes and decodes a request block (message id 7236 of protocol 28) that holds an optional list
 * of key structs at attribute 1. encode may check the list against the key-list length range and
 * then gives the list and the strict flag to putStructListOptional. decode rejects a null element
 * 1 and rebuilds the list through the key struct's FACTORY. Exceptions from those attribute calls
 * surface as MessageSyntaxException with the message description.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeKvsGetValueRequest extends ProtocolBlockRobinLychee {
    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";
    public static final short MESSAGE_ID = 7236;
    public static final String MESSAGE_DESCRIPTION = "KvsGetValueRequest";
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
    /**
     * Only a null check is declared; with no required set, decode does not demand element 1.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * The response and set blocks use the same LENGTH_KVSKEYLIST range, so all three key lists
     * share one length limit.
     */
    public static final Range LISTLENGTHRANGE_KEYSTOGET = RangesRobinLychee.LENGTH_KVSKEYLIST;

    //message block data elements
    public List<ProtocolStructRobinLycheeKvsKey> keysToGet = null;

    public ProtocolBlockRobinLycheeKvsGetValueRequest() {
    }

    public ProtocolBlockRobinLycheeKvsGetValueRequest(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        decode(messageBlockAttributeList);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean enforceStrictEncoding) throws MessageSyntaxException {
        //encoding checks
        if (!enforceStrictEncoding) {
            // When it runs, this check is outside the try, so its failure is not re-wrapped.
            checkRange(LISTLENGTHRANGE_KEYSTOGET, keysToGet, MESSAGE_DESCRIPTION, "keysToGet");
        }

        CompoundAttribute retVal = new CompoundAttribute();
        try {
            // The strict flag is forwarded so the list encoding works under the same setting this
            // block received; a null list goes to the optional put unchanged.
            retVal.putStructListOptional(1, keysToGet, enforceStrictEncoding);
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
        }

        return retVal;
    }

    @Override
    public void decode(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        messageBlockAttributeList.setContext(ProtocolBlockRobinLycheeKvsGetValueRequest.class.getName());
        // The optional struct-list getter below fills keysToGet from element 1 using
        // ProtocolStructRobinLycheeKvsKey.FACTORY.
        try {
            //checks
            messageBlockAttributeList.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            //elements
            keysToGet = messageBlockAttributeList.getStructListOptional(1, ProtocolStructRobinLycheeKvsKey.FACTORY);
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
        // Id 1 must match the id used in encode and decode.
        toStringAttribute(sb, 1, "keysToGet", keysToGet);
    }
}
