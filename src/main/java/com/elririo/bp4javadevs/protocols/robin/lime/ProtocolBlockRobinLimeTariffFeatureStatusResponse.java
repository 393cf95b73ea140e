/*
 * Represents the RobinLime reply (protocol 33, message 8462, direction MO), which carries the
 * tariff feature types list, the feature options list and the change protection enum under element
 * ids 1, 2 and 3. encode requires all three fields to be set, optionally checks the two list
 * lengths, and writes the struct lists and the enum into a new CompoundAttribute. decode first
 * checks that every element is present and non-null, then rebuilds the fields through the struct
 * and enum FACTORY objects. The attribute constructor decodes at once, so an instance built from
 * received data is either complete or not built at all.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Tariff features status response message
 */
public final class ProtocolBlockRobinLimeTariffFeatureStatusResponse extends ProtocolBlockRobinLime {
    /**
     * Message id: 8462
     */
    public static final short MESSAGE_ID = 8462;
    /**
     * Message description: Tariff features status response message
     */
    public static final String MESSAGE_DESCRIPTION = "Tariff features status response message";
    /**
     * Protocol id: 33
     */
    public static final short PROTOCOL_ID = 33;
    /**
     * Protocol name: RobinLime
     */
    public static final String PROTOCOL_NAME = "RobinLime";
    /**
     * Message direction: MO
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    /**
     * All three elements are both required and non-nullable, so decode rejects an attribute that
     * lacks any of them or holds a null for any of them.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);

    /**
     * List length range for list: types
     */
    public static final Range LISTLENGTHRANGE_TYPES = RangesRobinLime.LENGTH_TARIFFFEATURETYPELIST;
    /**
     * List length range for list: options
     */
    public static final Range LISTLENGTHRANGE_OPTIONS = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONLIST;
    /**
     * element id: 1
     */
    public List<ProtocolStructRobinLimeTariffFeatureType> types = null;
    /**
     * element id: 2
     */
    public List<ProtocolStructRobinLimeTariffFeatureOption> options = null;
    /**
     * element id: 3
     */
    public ProtocolEnumRobinLimeTariffFeatureChangeProtection protection = null;

    public ProtocolBlockRobinLimeTariffFeatureStatusResponse() {
    }

    public ProtocolBlockRobinLimeTariffFeatureStatusResponse(final CompoundAttribute attribute)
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
        // These presence checks run even when skipRangeChecks is true; only the length checks
        // below can be turned off.
        checkRequired(types, "TariffFeatureStatusResponse", "types");
        checkRequired(options, "TariffFeatureStatusResponse", "options");
        checkRequired(protection, "TariffFeatureStatusResponse", "protection");
        if (!skipRangeChecks) {
            // Only the list lengths are checked, against ranges taken from RangesRobinLime;
            // protection has no range.
            checkRange(LISTLENGTHRANGE_TYPES, types, "TariffFeatureStatusResponse", "types");
            checkRange(LISTLENGTHRANGE_OPTIONS, options, "TariffFeatureStatusResponse", "options");
        }
        final CompoundAttribute attribute = new CompoundAttribute();
        try {
            // skipRangeChecks is passed on, so the flag reaches the list encoding and not just
            // this method.
            attribute.putStructList(1, types, skipRangeChecks);
            attribute.putStructList(2, options, skipRangeChecks);
            attribute.putEnum(3, protection);
        } catch (final Exception e) {
            throw new MessageSyntaxException("/encode: message 'TariffFeatureStatusResponse': encoding error: "
                    + e.getMessage(), e);
        }
        return attribute;
    }

    @Override
    public void decode(final CompoundAttribute attribute)
            throws MessageSyntaxException {
        attribute.setContext(getClass().getName());
        try {
            // Both checks run before any field is read, so a rejected attribute leaves all fields
            // unchanged. A failure in a later read can still leave earlier fields assigned.
            attribute.checkRequired(REQUIRED_ELEMENTS);
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            types = attribute.getStructListRequired(1, ProtocolStructRobinLimeTariffFeatureType.FACTORY);
            options = attribute.getStructListRequired(2, ProtocolStructRobinLimeTariffFeatureOption.FACTORY);
            // The enum factory is built with UNMAPPABLE as its fallback constant, which the enum
            // declares for values that map to no other constant.
            protection = attribute.getEnumRequired(3, ProtocolEnumRobinLimeTariffFeatureChangeProtection.FACTORY);
        } catch (final Exception e) {
            // A failure during checking or reading is rethrown as MessageSyntaxException with the
            // message name and the original cause.
            throw new MessageSyntaxException("/decode: message 'TariffFeatureStatusResponse': decoding error: "
                    + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder) {
        toStringAttribute(builder, 1, "types", types);
        toStringAttribute(builder, 2, "options", options);
        toStringAttribute(builder, 3, "protection", protection);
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
