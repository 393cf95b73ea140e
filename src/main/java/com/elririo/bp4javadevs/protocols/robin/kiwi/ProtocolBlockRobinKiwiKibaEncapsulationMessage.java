/*
 * Converts one protocol-25 message to and from a CompoundAttribute whose single element, key
 * 0x0001, holds an opaque byte array. encode first requires kibaMessage to be set and then writes
 * it. decode first checks the attribute against the required and non-nullable key sets and then
 * reads the bytes back into the public field. Both directions rethrow any failure as a
 * MessageSyntaxException that names the message, and the getters return the class constants that
 * identify it.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiKibaEncapsulationMessage extends ProtocolBlockRobinKiwi {

    // SPEC - IDs

    public static final String MESSAGE_DESCRIPTION = "Kiba Encapsulation Message";

    public static final short MESSAGE_ID = 6402;

    public static final short PROTOCOL_ID = 25;

    public static final String PROTOCOL_NAME = "RobinKiwi";

    // SPEC - element validation sets

    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(0x0001);

    /**
     * Key 0x0001 is in both sets, so a decoded attribute must contain that key and its value must
     * not be null.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(0x0001);

    // SPEC - metadata

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.TO;


    // SPEC - message elements

    public byte[] kibaMessage = null;

    // life

    public ProtocolBlockRobinKiwiKibaEncapsulationMessage() {

    }

    public ProtocolBlockRobinKiwiKibaEncapsulationMessage(CompoundAttribute _source) throws MessageSyntaxException {
        // The decoding constructor fills the field straight from _source. The no-argument
        // constructor leaves kibaMessage null, so the caller must set it before encode.
        decode(_source);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean _skipRangeChecks) throws MessageSyntaxException {

        // check 'requiredOut'
        checkRequired(kibaMessage, "KibaEncapsulationMessage", "kibaMessage");

        // The attribute is built only after the required check has run. _skipRangeChecks is never
        // read because this message defines no ranges.
        CompoundAttribute _result = new CompoundAttribute();

        try {

            _result.putMessage(0x0001, kibaMessage);

        } catch (Exception _e) {
            // The failure is wrapped with the message name prefixed and the original exception
            // kept as the cause, so callers only need to handle MessageSyntaxException.
            throw new MessageSyntaxException("/encode: message 'KibaEncapsulationMessage': encoding error: " + _e.getMessage(), _e);
        }

        return _result;

    }

    @Override
    public void decode(CompoundAttribute _source) throws MessageSyntaxException {

        // setContext runs before the try block, so a null _source ends up as a
        // NullPointerException rather than a MessageSyntaxException.
        _source.setContext(this.getClass().getName());

        try {

            // check for required elements according to 'requiredOut'
            _source.checkRequired(REQUIRED_ELEMENTS);

            // check for illegal NULL elements (elements that are set to NULL and at the same time in 'notNullableOut')
            _source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // element 'kibaMessage'
            kibaMessage = _source.getMessageRequired(0x0001);

        } catch (Exception _e) {
            throw new MessageSyntaxException("/decode: message 'KibaEncapsulationMessage': decoding error: " + _e.getMessage(), _e);
        }

    }

    @Override
    protected void toStringAttributes(ToStringBuilder _sb) {

        toStringAttribute(_sb, 0x0001, "kibaMessage", kibaMessage);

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
