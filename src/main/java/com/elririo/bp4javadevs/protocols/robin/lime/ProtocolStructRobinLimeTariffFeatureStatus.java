package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin protocol struct: 'tariffFeatureStatus'.
 *
 * <p>
 * <b>Protocol documentation:</b> Represents the current booking status for a tariff feature option.<br>
 */
public final class ProtocolStructRobinLimeTariffFeatureStatus extends ProtocolStruct {
    public static final IProtocolStructFactory<ProtocolStructRobinLimeTariffFeatureStatus> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLimeTariffFeatureStatus>() { @Override public ProtocolStructRobinLimeTariffFeatureStatus create(CompoundAttribute attribute) throws AttributeAccessException { return new ProtocolStructRobinLimeTariffFeatureStatus(attribute); } };
    /**
     * Both elements must be present and non-null on decode.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);
    /**
     * This uses the same 0 to 12 length range as the option code, because this code refers to an
     * option of ProtocolStructRobinLimeTariffFeatureOption.
     */
    public static final Range ELEMENTLENGTHRANGE_CODE = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONCODE;

    /**
     * Creates an empty instance of this Robin elririo.protocol struct.
     *
     * @see #decode(CompoundAttribute)
     * @see #encode(boolean)
     */
    public ProtocolStructRobinLimeTariffFeatureStatus() {
    }

    /**
     * Creates an instance of this Robin communication protocol struct decoding the specified raw data.
     *
     * @param input      Raw data.
     * @throws AttributeAccessException Thrown if input is incorrect.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureStatus()
     * @see #decode(CompoundAttribute)
     */
    private ProtocolStructRobinLimeTariffFeatureStatus(CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * Converts this Robin elririo.protocol struct into its raw data.
     *
     * @param skipRangeCheck      Skip checks for range compliance.
     * @return the raw data.
     * @throws AttributeAccessException Thrown if this elririo.protocol struct is not initialized completely.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureStatus()
     * @see #decode(CompoundAttribute)
     */
    @Override
    public CompoundAttribute encode(boolean skipRangeCheck) throws AttributeAccessException {
        // status is an enum and has no range, so only its presence is checked.
        checkRequired(code, "tariffFeatureStatus", "code");
        checkRequired(status, "tariffFeatureStatus", "status");
        // When skipRangeCheck is true, code length is not checked before encoding.
        if (!skipRangeCheck) {
        checkRange(ELEMENTLENGTHRANGE_CODE, code, "tariffFeatureStatus", "code");
        }

        CompoundAttribute result = new CompoundAttribute();
        try {
            // Here code is element 1, while in the option struct it is element 2; keys are defined
            // per struct.
            result.putString(1, code);
            result.putEnum(2, status);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'tariffFeatureStatus': encoding error: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Decodes the specified raw data into this elririo.protocol struct.
     *
     * @param input Raw data.
     * @throws AttributeAccessException Thrown if the input is incorrect.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureStatus()
     * @see #encode(boolean)
     */
    @Override
    public void decode(CompoundAttribute input) throws AttributeAccessException {
        try {
            input.setContext(getClass().getName());
            input.checkRequired(REQUIRED_ELEMENTS);
            // Presence and null checks run before any element is read, so a missing status is
            // reported before enum decoding is attempted.
            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            code = input.getStringRequired(1);
            // The booking-status enum factory turns the raw element into an enum value. Any
            // failure is wrapped below.
            status = input.getEnumRequired(2, ProtocolEnumRobinLimeTariffFeatureBookingStatus.FACTORY);
        } catch (Exception e) {
            throw new AttributeAccessException("/decode: struct 'tariffFeatureStatus': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
        toStringAttribute(builder, 1, "code", code);
        toStringAttribute(builder, 2, "status", status);
    }

    /**
     * <b>Protocol property:</b> Code of the {@link ProtocolStructRobinLimeTariffFeatureOption}.<br>
     *
     * @rangeLink {@link #ELEMENTLENGTHRANGE_CODE}
     */
    public String code = null;
    /**
     * <b>Protocol property:</b> Current booking status of the {@link #code}.<br>
     *
     */
    public ProtocolEnumRobinLimeTariffFeatureBookingStatus status = null;
}
