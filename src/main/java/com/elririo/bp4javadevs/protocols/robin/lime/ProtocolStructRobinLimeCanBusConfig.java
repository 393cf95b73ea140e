/*
 * Holds the settings of one CAN port as a nested struct: a required port id, plus optional
 * application mode, bitrate, load resistor flag and access mode under element ids 1 to 5. Incoming
 * data reaches it through FACTORY, which calls the private decoding constructor. Senders use the
 * public constructor, fill in the fields and call encode. Errors are reported as
 * AttributeAccessException instead of the MessageSyntaxException used by the message blocks.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.Nullable;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * configuration of one CAN port
 */
public final class ProtocolStructRobinLimeCanBusConfig extends ProtocolStruct {
    /**
     * IProtocolStructFactory for ProtocolStruct ProtocolStructRobinLimeCanBusConfig
     */
    public static final IProtocolStructFactory<ProtocolStructRobinLimeCanBusConfig> FACTORY
            = new IProtocolStructFactory<ProtocolStructRobinLimeCanBusConfig>() {
        @Override
        public ProtocolStructRobinLimeCanBusConfig create(final CompoundAttribute attribute)
                throws AttributeAccessException {
            // The private decoding constructor can be reached only through this factory.
            return new ProtocolStructRobinLimeCanBusConfig(attribute);
        }
    };

    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Only id is required and non-nullable; elements 2 to 5 may be absent.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

    /**
     * Valid Range for element: id
     */
    public static final Range NUMBERRANGE_ID = RangesRobinLime.NUMBER_CANPORTID;
    /**
     * Valid Range for element: bitrate
     */
    public static final Range NUMBERRANGE_BITRATE = RangesRobinLime.NUMBER_BITRATE;
    /**
     * element id: 1
     */
    public Integer id = null;
    /**
     * element id: 2
     */
    public Nullable<ProtocolEnumRobinLimeCanBusApplication> applicationMode = null;
    /**
     * element id: 3
     */
    public Nullable<Integer> bitrate = null;
    /**
     * element id: 4
     */
    public Nullable<Boolean> loadResistorOn = null;
    /**
     * element id: 5
     */
    public Nullable<ProtocolEnumRobinLimeCanBusAccessMode> accessMode = null;

    public ProtocolStructRobinLimeCanBusConfig() {
    }

    private ProtocolStructRobinLimeCanBusConfig(final CompoundAttribute attribute)
            throws AttributeAccessException {
        decode(attribute);
    }

    @Override
    public CompoundAttribute encode(final boolean skipRangeChecks)
            throws AttributeAccessException {
        // The presence of id is checked whatever the value of skipRangeChecks.
        checkRequired(id, "canBusConfig", "id");
        if (!skipRangeChecks) {
            checkRange(NUMBERRANGE_ID, id, "canBusConfig", "id");
            // bitrate is range checked even though it is optional and wrapped in Nullable; id and
            // bitrate are the only elements with ranges.
            checkRange(NUMBERRANGE_BITRATE, bitrate, "canBusConfig", "bitrate");
        }
        final CompoundAttribute attribute = new CompoundAttribute();
        try {
            attribute.putInteger(1, id);
            // Elements 2 to 5 use the optional-nullable writers, matching the Nullable wrappers on
            // their fields, while id is written with the plain integer writer.
            attribute.putEnumOptionalNullable(2, applicationMode);
            attribute.putIntegerOptionalNullable(3, bitrate);
            attribute.putBooleanOptionalNullable(4, loadResistorOn);
            attribute.putEnumOptionalNullable(5, accessMode);
        } catch (final Exception e) {
            throw new AttributeAccessException("/encode: struct 'canBusConfig': encoding error: "
                    + e.getMessage(), e);
        }
        return attribute;
    }

    @Override
    public void decode(final CompoundAttribute attribute)
            throws AttributeAccessException {
        try {
            // Unlike in the message blocks, setContext sits inside the try here, so a failure in
            // it is also wrapped as AttributeAccessException.
            attribute.setContext(getClass().getName());
            attribute.checkRequired(REQUIRED_ELEMENTS);
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            id = attribute.getIntegerRequired(1);
            // Enum elements are mapped through their FACTORY objects, each of which is built with
            // UNMAPPABLE as its fallback constant.
            applicationMode = attribute.getEnumOptionalNullable(2, ProtocolEnumRobinLimeCanBusApplication.FACTORY);
            bitrate = attribute.getIntegerOptionalNullable(3);
            loadResistorOn = attribute.getBooleanOptionalNullable(4);
            accessMode = attribute.getEnumOptionalNullable(5, ProtocolEnumRobinLimeCanBusAccessMode.FACTORY);
        } catch (final Exception e) {
            // Rethrown with the struct name canBusConfig and the original exception as the cause.
            throw new AttributeAccessException("/decode: struct 'canBusConfig': decoding error: "
                    + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder) {
        toStringAttribute(builder, 1, "id", id);
        toStringAttribute(builder, 2, "applicationMode", applicationMode);
        toStringAttribute(builder, 3, "bitrate", bitrate);
        toStringAttribute(builder, 4, "loadResistorOn", loadResistorOn);
        toStringAttribute(builder, 5, "accessMode", accessMode);
    }
}
