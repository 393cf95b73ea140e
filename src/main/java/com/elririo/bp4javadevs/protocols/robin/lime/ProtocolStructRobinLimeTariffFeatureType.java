package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin protocol struct: 'tariffFeatureType'.
 *
 * <p>
 * <b>Protocol documentation:</b> Describes a tariff feature.<br>
 */
public final class ProtocolStructRobinLimeTariffFeatureType extends ProtocolStruct {
    public static final IProtocolStructFactory<ProtocolStructRobinLimeTariffFeatureType> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLimeTariffFeatureType>() { @Override public ProtocolStructRobinLimeTariffFeatureType create(CompoundAttribute attribute) throws AttributeAccessException { return new ProtocolStructRobinLimeTariffFeatureType(attribute); } };
    /**
     * Elements 1 to 4 must be present. Element 5, booked, may be left out.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4);
    /**
     * Element 5 is listed as not nullable although it is not required: it may be absent, but if
     * present it must not be null.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5);
    /**
     * Any non-negative int, taken from NUMBER_ID.
     */
    public static final Range NUMBERRANGE_ID = RangesRobinLime.NUMBER_ID;
    public static final Range ELEMENTLENGTHRANGE_DESCRIPTION = RangesRobinLime.LENGTH_TARIFFFEATURETYPEDESC;
    /**
     * booked holds an option code, so it takes the same 0 to 12 length range used for option
     * codes.
     */
    public static final Range ELEMENTLENGTHRANGE_BOOKED = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONCODE;

    /**
     * Creates an empty instance of this Robin elririo.protocol struct.
     *
     * @see #decode(CompoundAttribute)
     * @see #encode(boolean)
     */
    public ProtocolStructRobinLimeTariffFeatureType() {
    }

    /**
     * Creates an instance of this Robin communication protocol struct decoding the specified raw data.
     *
     * @param input      Raw data.
     * @throws AttributeAccessException Thrown if input is incorrect.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureType()
     * @see #decode(CompoundAttribute)
     */
    private ProtocolStructRobinLimeTariffFeatureType(CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * Converts this Robin elririo.protocol struct into its raw data.
     *
     * @param skipRangeCheck      Skip checks for range compliance.
     * @return the raw data.
     * @throws AttributeAccessException Thrown if this elririo.protocol struct is not initialized completely.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureType()
     * @see #decode(CompoundAttribute)
     */
    @Override
    public CompoundAttribute encode(boolean skipRangeCheck) throws AttributeAccessException {
        // booked has no presence check. Only id, description, bookable and cancelable are
        // mandatory.
        checkRequired(id, "tariffFeatureType", "id");
        checkRequired(description, "tariffFeatureType", "description");
        checkRequired(bookable, "tariffFeatureType", "bookable");
        checkRequired(cancelable, "tariffFeatureType", "cancelable");
        if (!skipRangeCheck) {
        // bookable and cancelable have no range. booked is range-checked even though it is
        // optional.
        checkRange(NUMBERRANGE_ID, id, "tariffFeatureType", "id");
        checkRange(ELEMENTLENGTHRANGE_DESCRIPTION, description, "tariffFeatureType", "description");
        checkRange(ELEMENTLENGTHRANGE_BOOKED, booked, "tariffFeatureType", "booked");
        }

        CompoundAttribute result = new CompoundAttribute();
        try {
            result.putInteger(1, id);
            result.putString(2, description);
            result.putBoolean(3, bookable);
            result.putBoolean(4, cancelable);
            // booked is written with the optional put, so booked alone may be null here; the other
            // four were checked above.
            result.putStringOptional(5, booked);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'tariffFeatureType': encoding error: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Decodes the specified raw data into this elririo.protocol struct.
     *
     * @param input Raw data.
     * @throws AttributeAccessException Thrown if the input is incorrect.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureType()
     * @see #encode(boolean)
     */
    @Override
    public void decode(CompoundAttribute input) throws AttributeAccessException {
        try {
            input.setContext(getClass().getName());
            input.checkRequired(REQUIRED_ELEMENTS);
            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // Assignment stops at the first failing element, and fields set before it keep their
            // new values.
            id = input.getIntegerRequired(1);
            description = input.getStringRequired(2);
            bookable = input.getBooleanRequired(3);
            cancelable = input.getBooleanRequired(4);
            // Element 5 may be absent, so it is read with the optional getter rather than the
            // required one.
            booked = input.getStringOptional(5);
        } catch (Exception e) {
            throw new AttributeAccessException("/decode: struct 'tariffFeatureType': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
        toStringAttribute(builder, 1, "id", id);
        toStringAttribute(builder, 2, "description", description);
        toStringAttribute(builder, 3, "bookable", bookable);
        toStringAttribute(builder, 4, "cancelable", cancelable);
        toStringAttribute(builder, 5, "booked", booked);
    }

    /**
     * <b>Protocol property:</b> Id of this tariff feature type.<br>
     *
     * @rangeLink {@link #NUMBERRANGE_ID}
     */
    public Integer id = null;
    /**
     * <b>Protocol property:</b> Description of this tariff feature type.<br>
     *
     * @rangeLink {@link #ELEMENTLENGTHRANGE_DESCRIPTION}
     */
    public String description = null;
    /**
     * <b>Protocol property:</b> <code>true</code> if the options of this feature can be booked.<br>
     *
     */
    public Boolean bookable = null;
    /**
     * <b>Protocol property:</b> <code>true</code> if the booked option of this feature can be cancelled.<br>
     *
     */
    public Boolean cancelable = null;
    /**
     * <b>Protocol property:</b> Code of booked option.<br>
     *
     * @rangeLink {@link #ELEMENTLENGTHRANGE_BOOKED}
     */
    public String booked = null;
}
