/*
 * Converts a protocol-25 message whose only content is a Timestamp under key 0x0001. encode checks
 * that time is set and writes it with putTimestamp. decode checks the required and non-nullable
 * key sets and then reads the timestamp back. Errors in either direction become
 * MessageSyntaxException naming the message, and the getters return the identifying constants.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.Timestamp;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiUploadFinished extends ProtocolBlockRobinKiwi {

    // SPEC - IDs

    public static final String MESSAGE_DESCRIPTION = "Upload Finished";

    public static final short MESSAGE_ID = 6416;

    public static final short PROTOCOL_ID = 25;

    public static final String PROTOCOL_NAME = "RobinKiwi";

    // SPEC - element validation sets

    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(0x0001);

    /**
     * Key 0x0001 is in both sets, so decoding fails if the timestamp is missing or present as
     * null.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(0x0001);

    // SPEC - metadata

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;


    // SPEC - message elements

    public Timestamp time = null;

    // life

    public ProtocolBlockRobinKiwiUploadFinished() {

    }

    public ProtocolBlockRobinKiwiUploadFinished(CompoundAttribute _source) throws MessageSyntaxException {
        // Decodes immediately. A message built with the no-argument constructor needs time
        // assigned before encode is called.
        decode(_source);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean _skipRangeChecks) throws MessageSyntaxException {

        // check 'requiredOut'
        checkRequired(time, "UploadFinished", "time");

        // Created only after the time check has passed. No range rules exist here, so
        // _skipRangeChecks is not consulted.
        CompoundAttribute _result = new CompoundAttribute();

        try {

            _result.putTimestamp(0x0001, time);

        } catch (Exception _e) {
            // Keeps the underlying exception as the cause, so the exact putTimestamp failure
            // remains visible.
            throw new MessageSyntaxException("/encode: message 'UploadFinished': encoding error: " + _e.getMessage(), _e);
        }

        return _result;

    }

    @Override
    public void decode(CompoundAttribute _source) throws MessageSyntaxException {

        // Called before entering the try block, so any exception thrown by setContext propagates
        // unwrapped.
        _source.setContext(this.getClass().getName());

        try {

            // check for required elements according to 'requiredOut'
            _source.checkRequired(REQUIRED_ELEMENTS);

            // check for illegal NULL elements (elements that are set to NULL and at the same time in 'notNullableOut')
            _source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // element 'time'
            time = _source.getTimestampRequired(0x0001);

        } catch (Exception _e) {
            // Covers failures from the key-set checks as well as from getTimestampRequired.
            throw new MessageSyntaxException("/decode: message 'UploadFinished': decoding error: " + _e.getMessage(), _e);
        }

    }

    @Override
    protected void toStringAttributes(ToStringBuilder _sb) {

        toStringAttribute(_sb, 0x0001, "time", time);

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
