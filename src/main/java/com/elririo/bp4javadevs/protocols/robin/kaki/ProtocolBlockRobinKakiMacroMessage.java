/*
 * Carries a list of byte-array messages as attribute 1 of a CompoundAttribute for a message with
 * direction TO. Decode sets the public messageList field from a received compound. Encode checks
 * that the list is present, then optionally checks it against two ranges, the number of entries
 * and the length of each entry, before writing it. The remaining overrides return fixed identity
 * constants.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin-Kaki message "Macro Message".
 */
public final class ProtocolBlockRobinKakiMacroMessage
        extends ProtocolBlockRobinKaki
{
    /**
     * Macro Message "description" [mandatory].
     */
    public static final String MESSAGE_DESCRIPTION = "Macro Message";

    /**
     * Macro Message "message ID" [mandatory].
     */
    public static final short MESSAGE_ID = 6938;

    /**
     * Robin-Kaki "protocol ID" [mandatory].
     */
    public static final short PROTOCOL_ID = 27;

    /**
     * Robin-Kaki "protocol name" [mandatory].
     */
    public static final String PROTOCOL_NAME = "RobinKaki";

    /**
     * List of required attributes (by attribute ID). Not null!
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS =
            ImmutableSortedSet.of(1);

    /**
     * List of not nullable attributes (by attribute ID). Not null!
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS =
            ImmutableSortedSet.of(1);

    /**
     * Direction [mandatory]: TO.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.TO;

    /**
     * Range of the number of entries in messageList.
     */
    public static final Range LISTLENGTHRANGE_MESSAGELIST = RangesRobinKaki.LENGTH_MSG_LIST;

    /**
     * Length range of each entry in messageList.
     */
    public static final Range ELEMENTLENGTHRANGE_MESSAGELIST = RangesRobinKaki.LENGTH_MSG;

    /**
     * List of messages [mandatory].
     */
    public List<byte[]> messageList = null;

    /**
     * Empty constructor.
     */
    public ProtocolBlockRobinKakiMacroMessage()
    {}

    /**
     * Decodes the given attribute.
     * @param attribute the attribute
     * @throws MessageSyntaxException
     */
    public ProtocolBlockRobinKakiMacroMessage(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // A successful construction leaves messageList set from attribute 1. Decoding errors leave
        // the constructor as MessageSyntaxException.
        decode(attribute);
    }

    @Override
    public MessageDirection getMessageDirection()
    {
        return ProtocolBlockRobinKakiMacroMessage.MESSAGE_DIRECTION;
    }

    /**
     * Builds a new compound from messageList each time without changing the field.
     */
    @Override
    public CompoundAttribute encode(final boolean skipRangeChecks)
            throws MessageSyntaxException
    {
        // The presence check on the list runs even when skipRangeChecks is true. It sits outside
        // the try block, so its exception propagates without the encoding-error prefix.
        checkRequired(messageList,
                "MacroMessage",
                "messageList");

        // range checks
        if (!(skipRangeChecks))
        {
            // The same list is passed to checkRange twice, first with LENGTH_MSG_LIST, the range
            // for the number of entries, and then with LENGTH_MSG, the range for each entry's
            // length.
            checkRange(ProtocolBlockRobinKakiMacroMessage.LISTLENGTHRANGE_MESSAGELIST,
                    messageList,
                    "MacroMessage",
                    "messageList");
            // LENGTH_MSG is also the length range that the encapsulation message applies to its
            // single byte array.
            checkRange(ProtocolBlockRobinKakiMacroMessage.ELEMENTLENGTHRANGE_MESSAGELIST,
                    messageList,
                    "MacroMessage",
                    "messageList");
        }

        // compound element
        final CompoundAttribute attribute = new CompoundAttribute();
        try
        {
            // The whole list goes under attribute ID 1, the block's only attribute, and decode
            // reads that ID back with getMessageListRequired.
            attribute.putMessageList(1, this.messageList);
            return attribute;
        }
        catch (final Exception e)
        {
            // A put failure with message X becomes "/encode: message 'MacroMessage': encoding
            // error: X", with the original kept as the cause.
            throw new MessageSyntaxException(
                    "/encode: message 'MacroMessage': encoding error: " +
                            e.getMessage(), e);
        }
    }

    /**
     * Replaces messageList from the compound and also sets the compound's context to this class's
     * name.
     */
    @Override
    public void decode(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // structure context
        attribute.setContext(getClass().getName());
        try
        {
            // required/not nullable attributes checks
            attribute.checkRequired(ProtocolBlockRobinKakiMacroMessage.REQUIRED_ELEMENTS);
            // ID 1 is in both the required set and the not-nullable set, so the list attribute has
            // to be present and non-null.
            attribute.checkIllegalNulls(ProtocolBlockRobinKakiMacroMessage.NOT_NULLABLE_ELEMENTS);

            // decode attributes
            this.messageList = attribute.getMessageListRequired(1);
        }
        catch (final Exception e)
        {
            // Every failure in the try block, including the structure checks, is rewrapped here
            // with the decoding-error prefix.
            throw new MessageSyntaxException(
                    "/decode: message 'MacroMessage': decoding error: " +
                            e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // The list is labelled with attribute ID 1, matching the encoded layout.
        this.toStringAttribute(builder, 1, "messageList", messageList);
    }

    @Override
    public String getMessageDescription()
    {
        return ProtocolBlockRobinKakiMacroMessage.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId()
    {
        return ProtocolBlockRobinKakiMacroMessage.MESSAGE_ID;
    }

    @Override
    public short getProtocolId()
    {
        return ProtocolBlockRobinKakiMacroMessage.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName()
    {
        return ProtocolBlockRobinKakiMacroMessage.PROTOCOL_NAME;
    }
}
