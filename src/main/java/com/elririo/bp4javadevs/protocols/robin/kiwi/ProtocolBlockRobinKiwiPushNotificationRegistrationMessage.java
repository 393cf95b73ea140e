/*
 * Converts a protocol-25 registration message made of an app id, a registration id, an optional
 * previous registration id, and a smartphone OS type enum, stored under keys 0x0001 to 0x0004.
 * encode checks the three mandatory fields, then writes all four, using an optional put for the
 * previous id. decode checks the required and non-nullable key sets, then reads the fields in key
 * order, rebuilding the enum through its FACTORY. Failures in either direction are rethrown as
 * MessageSyntaxException.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiPushNotificationRegistrationMessage extends ProtocolBlockRobinKiwi {

    // SPEC - IDs

    public static final String MESSAGE_DESCRIPTION = "Push Notification Message";

    public static final short MESSAGE_ID = 6406;

    public static final short PROTOCOL_ID = 25;

    public static final String PROTOCOL_NAME = "RobinKiwi";

    // SPEC - element validation sets

    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(0x0001, 0x0002, 0x0004);

    /**
     * Key 0x0003 is non-nullable but not required. An attribute may leave oldRegistrationId out
     * completely, but if the key is present its value must not be null.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(0x0001, 0x0002, 0x0003, 0x0004);

    // SPEC - metadata

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;


    // SPEC - message elements

    public String appId = null;
    public String registrationId = null;
    public String oldRegistrationId = null;
    /**
     * The enum is written with putEnum and decoded through
     * ProtocolEnumRobinKiwiSmartphoneOsType.FACTORY, so both ends must agree on that enum's
     * values.
     */
    public ProtocolEnumRobinKiwiSmartphoneOsType osType = null;

    // life

    public ProtocolBlockRobinKiwiPushNotificationRegistrationMessage() {

    }

    public ProtocolBlockRobinKiwiPushNotificationRegistrationMessage(CompoundAttribute _source) throws MessageSyntaxException {
        // Populates all four fields from _source. The no-argument constructor leaves them null
        // until the caller assigns them.
        decode(_source);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean _skipRangeChecks) throws MessageSyntaxException {

        // check 'requiredOut'
        checkRequired(appId, "PushNotificationRegistrationMessage", "appId");
        checkRequired(registrationId, "PushNotificationRegistrationMessage", "registrationId");
        // oldRegistrationId gets no required check, which matches its absence from
        // REQUIRED_ELEMENTS.
        checkRequired(osType, "PushNotificationRegistrationMessage", "osType");

        CompoundAttribute _result = new CompoundAttribute();

        try {

            _result.putString(0x0001, appId);
            _result.putString(0x0002, registrationId);
            // Optional put for key 0x0003, the only element that may be left unset when encoding.
            _result.putStringOptional(0x0003, oldRegistrationId);
            _result.putEnum(0x0004, osType);

        } catch (Exception _e) {
            // Any exception from the put calls, such as a failure while writing the enum, is
            // wrapped here with the message name and the original cause.
            throw new MessageSyntaxException("/encode: message 'PushNotificationRegistrationMessage': encoding error: " + _e.getMessage(), _e);
        }

        return _result;

    }

    @Override
    public void decode(CompoundAttribute _source) throws MessageSyntaxException {

        // This runs before the try block, so a null _source is not wrapped as a
        // MessageSyntaxException.
        _source.setContext(this.getClass().getName());

        // Fields are assigned one at a time. If a later read fails, for example on osType, then
        // appId and registrationId already hold the new values when the exception leaves.
        try {

            // check for required elements according to 'requiredOut'
            _source.checkRequired(REQUIRED_ELEMENTS);

            // check for illegal NULL elements (elements that are set to NULL and at the same time in 'notNullableOut')
            _source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // element 'appId'
            appId = _source.getStringRequired(0x0001);

            // element 'registrationId'
            registrationId = _source.getStringRequired(0x0002);

            // element 'oldRegistrationId'
            oldRegistrationId = _source.getStringOptional(0x0003);

            // element 'osType'
            osType = _source.getEnumRequired(0x0004, ProtocolEnumRobinKiwiSmartphoneOsType.FACTORY);

        } catch (Exception _e) {
            throw new MessageSyntaxException("/decode: message 'PushNotificationRegistrationMessage': decoding error: " + _e.getMessage(), _e);
        }

    }

    @Override
    protected void toStringAttributes(ToStringBuilder _sb) {

        toStringAttribute(_sb, 0x0001, "appId", appId);
        toStringAttribute(_sb, 0x0002, "registrationId", registrationId);
        toStringAttribute(_sb, 0x0003, "oldRegistrationId", oldRegistrationId);
        // All four elements appear in the text form, including oldRegistrationId when it is null.
        toStringAttribute(_sb, 0x0004, "osType", osType);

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
