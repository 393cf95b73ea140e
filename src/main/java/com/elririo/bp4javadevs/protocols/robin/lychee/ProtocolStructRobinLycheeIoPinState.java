/*
 * Converts an IoPin state record between its fields and a CompoundAttribute whose elements are
 * numbered: tag 1 carries the integer id and tag 2 a nested ProtocolStructRobinLycheePinState.
 * encode checks the fields and builds a new CompoundAttribute. decode, called directly or through
 * FACTORY, first checks the input's structure and then fills the fields. The trusted flag skips
 * the id range check at this level, and it is also handed to putStruct along with the nested
 * state.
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
 * IoPinState
 */
public final class ProtocolStructRobinLycheeIoPinState extends ProtocolStruct {

    /**
     * Protocol struct factory
     */
    public static final IProtocolStructFactory<ProtocolStructRobinLycheeIoPinState> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeIoPinState>() {
        // Lets a parent struct decode this type from a nested CompoundAttribute. The returned
        // object is already filled, because the private constructor runs decode.
        @Override
        public ProtocolStructRobinLycheeIoPinState create(final CompoundAttribute input) throws AttributeAccessException {
            return new ProtocolStructRobinLycheeIoPinState(input);
        }
    };

    /**
     * Required elements during decoding
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(
            1,
            2);

    /**
     * Not nullable elements during decoding
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(
            1,
            2);

    /** Element 'id': id of the pin to access. */
    public Integer id = null;

    /** Element 'state' (ProtocolStructRobinLycheePinState): state information (level and voltage) of the given IoPin. */
    public ProtocolStructRobinLycheePinState state = null;

    /**
     * Element 'id' number range.
     */
    public static final Range NUMBERRANGE_ID = RangesRobinLychee.NUMBER_PINID;

    /**
     * Ctor without arguments.
     */
    public ProtocolStructRobinLycheeIoPinState() {
    }

    /**
     * Ctor with decoded input structure.
     */
    private ProtocolStructRobinLycheeIoPinState(final CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#encode
     */
    @Override
    public CompoundAttribute encode(final boolean trusted) throws AttributeAccessException {

        // check for required elements
        checkRequired(this.id, "ioPinState", "id");
        checkRequired(this.state, "ioPinState", "state");

        // check constraints
        if (trusted == false) {
            // Only id has a declared range here. With trusted true, this level runs no range check
            // at all.
            checkRange(NUMBERRANGE_ID, this.id, "ioPinState", "id");
        }

        // create output object
        CompoundAttribute output = new CompoundAttribute();

        // encode safely
        try {
            output.putInteger(1, this.id);
            output.putStruct(2, this.state, trusted);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'ioPinState': encoding error: " + e.getMessage(), e);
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

            // The structure is checked on the raw input before any field is assigned: both tags
            // must be present, and neither may hold null.
            input.checkRequired(REQUIRED_ELEMENTS);

            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode data
            this.id = input.getIntegerRequired(1);

            // The nested state is built through its FACTORY, so its own decode runs. If that
            // fails, its message gets this struct's prefix on top, e.g. "/decode: struct
            // 'ioPinState': decoding error: /decode: struct 'pinState': decoding error: ...". By
            // then id has already been assigned, so a failed decode on an existing object can
            // leave id updated and state unchanged.
            this.state = input.getStructRequired(2, ProtocolStructRobinLycheePinState.FACTORY);

        } catch (Exception e) {
            throw new AttributeAccessException("/decode: struct 'ioPinState': decoding error: " + e.getMessage(), e);
        }
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#toStringAttributes
     */
    @Override
    protected void toStringAttributes(final ToStringBuilder destination) {
        // The tags passed here match the element numbers used by encode and decode.
        toStringAttribute(destination, 1, "id", this.id);
        toStringAttribute(destination, 2, "state", this.state);
    }

}
