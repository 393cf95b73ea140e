/*
 * Converts a protocol-25 message that carries a list of byte arrays under the single key 0x0001.
 * encode checks that messageList is set and writes the whole list in one putMessageList call.
 * decode validates the required and non-nullable key sets first and then reads the list back with
 * getMessageListRequired. Encoding and decoding errors are both rethrown as MessageSyntaxException
 * tagged with the message name.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiMacroMessage extends ProtocolBlockRobinKiwi {

    // SPEC - IDs

    public static final String MESSAGE_DESCRIPTION = "Macro Message";

    public static final short MESSAGE_ID = 6401;

    public static final short PROTOCOL_ID = 25;

    public static final String PROTOCOL_NAME = "RobinKiwi";

    // SPEC - element validation sets

    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(0x0001);

    /**
     * Key 0x0001 is both required and non-nullable, so an attribute without the list, or with a
     * null entry for it, fails decoding.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(0x0001);

    // SPEC - metadata

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.TO;


    // SPEC - message elements

    public List<byte[]> messageList = null;

    // life

    public ProtocolBlockRobinKiwiMacroMessage() {

    }

    public ProtocolBlockRobinKiwiMacroMessage(CompoundAttribute _source) throws MessageSyntaxException {
        // Decodes at construction time. Use the no-argument constructor to build an outgoing
        // message, and set messageList before calling encode.
        decode(_source);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean _skipRangeChecks) throws MessageSyntaxException {

        // check 'requiredOut'
        checkRequired(messageList, "MacroMessage", "messageList");

        // Nothing is written unless the required check above has passed. This message has no range
        // rules, so _skipRangeChecks changes nothing.
        CompoundAttribute _result = new CompoundAttribute();

        try {

            _result.putMessageList(0x0001, messageList);

        } catch (Exception _e) {
            // The cause is kept and the text starts with "/encode:" and the message name, so log
            // lines show which direction and which message failed.
            throw new MessageSyntaxException("/encode: message 'MacroMessage': encoding error: " + _e.getMessage(), _e);
        }

        return _result;

    }

    @Override
    public void decode(CompoundAttribute _source) throws MessageSyntaxException {

        // Because setContext sits outside the try block, an exception it throws is not turned into
        // a MessageSyntaxException.
        _source.setContext(this.getClass().getName());

        try {

            // check for required elements according to 'requiredOut'
            _source.checkRequired(REQUIRED_ELEMENTS);

            // check for illegal NULL elements (elements that are set to NULL and at the same time in 'notNullableOut')
            _source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // element 'messageList'
            messageList = _source.getMessageListRequired(0x0001);

        } catch (Exception _e) {
            // Every failure inside the block, including one from the key-set checks, reaches the
            // caller as this single exception type.
            throw new MessageSyntaxException("/decode: message 'MacroMessage': decoding error: " + _e.getMessage(), _e);
        }

    }

    @Override
    protected void toStringAttributes(ToStringBuilder _sb) {

        toStringAttribute(_sb, 0x0001, "messageList", messageList);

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

}
