/*
 * Represents one RobinLime request message (protocol 33, message 8461, direction MT) with a single
 * string element, uiLangCode, stored under element id 1. encode checks the field's length range
 * unless told to skip it, then writes the field into a new CompoundAttribute. decode does the
 * reverse, and the attribute constructor runs decode at once, so a received attribute becomes a
 * filled object. The getters report the fixed protocol and message constants, and
 * toStringAttributes hands the field to the inherited string builder.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Tariff features status request message
 */
public final class ProtocolBlockRobinLimeTariffFeatureStatusRequest extends ProtocolBlockRobinLime {
    /**
     * Message id: 8461
     */
    public static final short MESSAGE_ID = 8461;
    /**
     * Message description: Tariff features status request message
     */
    public static final String MESSAGE_DESCRIPTION = "Tariff features status request message";
    /**
     * Protocol id: 33
     */
    public static final short PROTOCOL_ID = 33;
    /**
     * Protocol name: RobinLime
     */
    public static final String PROTOCOL_NAME = "RobinLime";
    /**
     * Message direction: MT
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    /**
     * Element 1 is given to checkIllegalNulls on decode, but no required check is made, so the
     * element may be left out of the attribute.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

    /**
     * Length of element: uiLangCode
     */
    public static final Range ELEMENTLENGTHRANGE_UILANGCODE = RangesRobinLime.LENGTH_LANGCODE;
    /**
     * element id: 1
     */
    public String uiLangCode = null;

    public ProtocolBlockRobinLimeTariffFeatureStatusRequest() {
    }

    /**
     * Used for incoming data: a decoding failure comes out of this constructor as
     * MessageSyntaxException, so no partly decoded instance is returned.
     */
    public ProtocolBlockRobinLimeTariffFeatureStatusRequest(final CompoundAttribute attribute)
            throws MessageSyntaxException {
        decode(attribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(final boolean skipRangeChecks)
            throws MessageSyntaxException {
        if (!skipRangeChecks) {
            // The range check sits outside the try block, so whatever it throws is not rewrapped
            // with the encoding prefix below.
            checkRange(ELEMENTLENGTHRANGE_UILANGCODE, uiLangCode, "TariffFeatureStatusRequest", "uiLangCode");
        }
        final CompoundAttribute attribute = new CompoundAttribute();
        try {
            attribute.putStringOptional(1, uiLangCode);
        } catch (final Exception e) {
            // A failure while writing is rethrown as MessageSyntaxException that names this
            // message, with the original exception kept as the cause.
            throw new MessageSyntaxException("/encode: message 'TariffFeatureStatusRequest': encoding error: "
                    + e.getMessage(), e);
        }
        return attribute;
    }

    @Override
    public void decode(final CompoundAttribute attribute)
            throws MessageSyntaxException {
        attribute.setContext(getClass().getName());
        try {
            // The null check runs before the field is read, so uiLangCode is assigned only after
            // the attribute passes it.
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            uiLangCode = attribute.getStringOptional(1);
        } catch (final Exception e) {
            throw new MessageSyntaxException("/decode: message 'TariffFeatureStatusRequest': decoding error: "
                    + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder) {
        toStringAttribute(builder, 1, "uiLangCode", uiLangCode);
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
