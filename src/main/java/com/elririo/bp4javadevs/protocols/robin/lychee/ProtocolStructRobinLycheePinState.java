/*
 * Converts a pin's voltage level and voltage value between fields and a CompoundAttribute, with
 * tag 1 for the level enum and tag 2 for the integer voltage. Both elements are optional: neither
 * direction checks for required elements, and encode writes each through an optional put. decode
 * checks only that tags which are present are not null, then reads the enum through its FACTORY
 * and reads the integer. ProtocolStructRobinLycheeIoPinState decodes its nested state through this
 * type's FACTORY.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * PinState
 */
public final class ProtocolStructRobinLycheePinState extends ProtocolStruct {

    /**
     * Protocol struct factory
     */
    public static final IProtocolStructFactory<ProtocolStructRobinLycheePinState> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheePinState>() {
        @Override
        public ProtocolStructRobinLycheePinState create(final CompoundAttribute input) throws AttributeAccessException {
            return new ProtocolStructRobinLycheePinState(input);
        }
    };

    /**
     * Not nullable elements during decoding
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(
            1,
            2);

    /** Element 'level' (ProtocolEnumRobinLycheeVoltageLevel): voltage level. */
    public ProtocolEnumRobinLycheeVoltageLevel level = null;

    /** Element 'voltage': value of the voltage provided.
     */
    public Integer voltage = null;

    /**
     * Element 'voltage' number range.
     */
    public static final Range NUMBERRANGE_VOLTAGE = RangesRobinLychee.NUMBER_VOLTAGE;

    /**
     * Ctor without arguments.
     */
    public ProtocolStructRobinLycheePinState() {
    }

    /**
     * Ctor with decoded input structure.
     */
    private ProtocolStructRobinLycheePinState(final CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#encode
     */
    @Override
    public CompoundAttribute encode(final boolean trusted) throws AttributeAccessException {

        // check constraints
        if (trusted == false) {
            // Only the voltage has a range, and it is checked only when trusted is false; the
            // level enum has no range check. A null voltage still reaches checkRange.
            checkRange(NUMBERRANGE_VOLTAGE, this.voltage, "pinState", "voltage");
        }

        // create output object
        CompoundAttribute output = new CompoundAttribute();

        // encode safely
        try {
            output.putEnumOptional(1, this.level);
            output.putIntegerOptional(2, this.voltage);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'pinState': encoding error: " + e.getMessage(), e);
        }

        return output;
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#decode
     */
    @Override
    public void decode(final CompoundAttribute input) throws AttributeAccessException {

        // decode safely
        try {

            // check structural constraints
            input.setContext(this.getClass().getName());

            // This struct has no required-element set, so an empty input passes the structure
            // check and both fields are read with optional getters.
            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode data
            this.level = input.getEnumOptional(1, ProtocolEnumRobinLycheeVoltageLevel.FACTORY);

            this.voltage = input.getIntegerOptional(2);

        } catch (Exception e) {
            // A failure reading level or voltage is rethrown with the 'pinState' prefix. When this
            // struct is nested in an IoPinState, that message becomes part of the outer struct's
            // message.
            throw new AttributeAccessException("/decode: struct 'pinState': decoding error: " + e.getMessage(), e);
        }
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#toStringAttributes
     */
    @Override
    protected void toStringAttributes(final ToStringBuilder destination) {
        toStringAttribute(destination, 1, "level", this.level);
        toStringAttribute(destination, 2, "voltage", this.voltage);
    }

}
