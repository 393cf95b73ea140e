/*
 * Converts a key-value store entry between its fields and a CompoundAttribute: tag 1 holds the
 * name string and tag 2 an optional byte-array value. encode checks that a name is set, applies
 * both length ranges unless trusted, and writes the value only through the optional put. decode
 * checks the input's structure and reads both tags back. FACTORY builds a filled instance from a
 * CompoundAttribute by running decode in the private constructor.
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
 * KvsKey
 */
public final class ProtocolStructRobinLycheeKvsKey extends ProtocolStruct {

    /**
     * Protocol struct factory
     */
    public static final IProtocolStructFactory<ProtocolStructRobinLycheeKvsKey> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeKvsKey>() {
        @Override
        public ProtocolStructRobinLycheeKvsKey create(final CompoundAttribute input) throws AttributeAccessException {
            return new ProtocolStructRobinLycheeKvsKey(input);
        }
    };

    /**
     * Required elements during decoding
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(
            1);

    /**
     * Not nullable elements during decoding
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(
            1,
            2);

    /** Element 'name': variable name. */
    public String name = null;

    /** Element 'value': value of the variable. */
    public byte[] value = null;

    /**
     * Element 'name' length range.
     */
    public static final Range ELEMENTLENGTHRANGE_NAME = RangesRobinLychee.LENGTH_KVSNAME;

    /**
     * Element 'value' length range.
     */
    public static final Range ELEMENTLENGTHRANGE_VALUE = RangesRobinLychee.LENGTH_KVSVALUE;

    /**
     * Ctor without arguments.
     */
    public ProtocolStructRobinLycheeKvsKey() {
    }

    /**
     * Ctor with decoded input structure.
     */
    private ProtocolStructRobinLycheeKvsKey(final CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#encode
     */
    @Override
    public CompoundAttribute encode(final boolean trusted) throws AttributeAccessException {

        // check for required elements
        checkRequired(this.name, "kvsKey", "name");

        // check constraints
        if (trusted == false) {
            // Lengths are checked only when trusted is false. The value is passed to checkRange
            // even when it is null, so how an absent value is treated is decided inside
            // checkRange.
            checkRange(ELEMENTLENGTHRANGE_NAME, this.name, "kvsKey", "name");
            checkRange(ELEMENTLENGTHRANGE_VALUE, this.value, "kvsKey", "value");
        }

        // create output object
        CompoundAttribute output = new CompoundAttribute();

        // encode safely
        try {
            // The puts run inside try so that any failure surfaces as an AttributeAccessException
            // naming this struct.
            output.putString(1, this.name);
            output.putBytesOptional(2, this.value);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'kvsKey': encoding error: " + e.getMessage(), e);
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

            // Tag 1 must be present, but tag 2 may be absent. The not-nullable set still lists tag
            // 2, so a value that is present must not be null. Example: an input holding only tag 1
            // passes both checks, while one with tag 2 present and null fails the second check.
            input.checkRequired(REQUIRED_ELEMENTS);

            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode data
            this.name = input.getStringRequired(1);

            // The value is read with the optional getter, matching putBytesOptional in encode.
            this.value = input.getBytesOptional(2);

        } catch (Exception e) {
            // Any failure, including one from the structure checks above, is rethrown with the
            // 'kvsKey' prefix and the original exception as its cause. name may already be
            // assigned when reading value fails.
            throw new AttributeAccessException("/decode: struct 'kvsKey': decoding error: " + e.getMessage(), e);
        }
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#toStringAttributes
     */
    @Override
    protected void toStringAttributes(final ToStringBuilder destination) {
        toStringAttribute(destination, 1, "name", this.name);
        toStringAttribute(destination, 2, "value", this.value);
    }

}
