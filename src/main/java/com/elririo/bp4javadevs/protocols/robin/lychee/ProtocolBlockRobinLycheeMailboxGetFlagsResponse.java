/*
 * Encodes and decodes a response block (message id 7246 of protocol 28) that holds an optional
 * list of flag enum values as attribute 1. encode may check the list against the LENGTH_MBFLAGLIST
 * range and writes it with putEnumListOptional. decode rejects a null element 1 and rebuilds the
 * list through ProtocolEnumRobinLycheeMbFlag.FACTORY. Exceptions from the attribute calls are
 * rethrown as MessageSyntaxException naming the message and keeping the cause.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeMailboxGetFlagsResponse extends ProtocolBlockRobinLychee {
    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";
    public static final short MESSAGE_ID = 7246;
    public static final String MESSAGE_DESCRIPTION = "MailboxGetFlagsResponse";
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
    /**
     * Only nullness is checked on decode; there is no required set, so element 1 is not demanded.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Range passed to checkRange together with the flags list in encode.
     */
    public static final Range LISTLENGTHRANGE_FLAGS = RangesRobinLychee.LENGTH_MBFLAGLIST;

    //message block data elements
    public List<ProtocolEnumRobinLycheeMbFlag> flags = null;

    public ProtocolBlockRobinLycheeMailboxGetFlagsResponse() {
    }

    public ProtocolBlockRobinLycheeMailboxGetFlagsResponse(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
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
            // Runs outside the try, so a failure here keeps its own message without the
            // encoding-error prefix.
            checkRange(LISTLENGTHRANGE_FLAGS, flags, MESSAGE_DESCRIPTION, "flags");
        }

        CompoundAttribute retVal = new CompoundAttribute();
        try {
            // Unlike the struct lists, no strict flag is passed; a null flags list goes to the
            // optional put unchanged.
            retVal.putEnumListOptional(1, flags);
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
        }

        return retVal;
    }

    @Override
    public void decode(CompoundAttribute messageBlockAttributeList) throws MessageSyntaxException {
        messageBlockAttributeList.setContext(ProtocolBlockRobinLycheeMailboxGetFlagsResponse.class.getName());
        // Inside this try the optional enum-list getter maps each raw value of element 1 through
        // ProtocolEnumRobinLycheeMbFlag.FACTORY, and any failure there is wrapped as a decoding
        // error.
        try {
            //checks
            messageBlockAttributeList.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            //elements
            flags = messageBlockAttributeList.getEnumListOptional(1, ProtocolEnumRobinLycheeMbFlag.FACTORY);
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
        toStringAttribute(sb, 1, "flags", flags);
    }
}
