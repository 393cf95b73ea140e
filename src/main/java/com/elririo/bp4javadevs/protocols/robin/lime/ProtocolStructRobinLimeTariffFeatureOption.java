package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin protocol struct: 'tariffFeatureOption'.
 *
 * <p>
 * <b>Protocol documentation:</b> Option of a tariff feature.<br>
 */
public final class ProtocolStructRobinLimeTariffFeatureOption extends ProtocolStruct {
    /**
     * Builds an instance by decoding the given attribute; if decoding fails, create throws and no
     * instance is returned.
     */
    public static final IProtocolStructFactory<ProtocolStructRobinLimeTariffFeatureOption> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLimeTariffFeatureOption>() { @Override public ProtocolStructRobinLimeTariffFeatureOption create(CompoundAttribute attribute) throws AttributeAccessException { return new ProtocolStructRobinLimeTariffFeatureOption(attribute); } };
    /**
     * All three elements must be present on decode. These keys must match the ones used in encode
     * and decode.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);
    /**
     * None of the three elements may be null either, so every field is mandatory in both
     * directions.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);
    /**
     * Any non-negative int, since NUMBER_ID spans 0 to 2147483647.
     */
    public static final Range NUMBERRANGE_TYPEID = RangesRobinLime.NUMBER_ID;
    /**
     * Code length 0 to 12. The status and type structs use this same range for option codes, so
     * changing it affects all three.
     */
    public static final Range ELEMENTLENGTHRANGE_CODE = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONCODE;
    public static final Range ELEMENTLENGTHRANGE_DESCRIPTION = RangesRobinLime.LENGTH_TARIFFFEATUREOPTIONDESC;

    /**
     * Creates an empty instance of this Robin elririo.protocol struct.
     *
     * @see #decode(CompoundAttribute)
     * @see #encode(boolean)
     */
    public ProtocolStructRobinLimeTariffFeatureOption() {
    }

    /**
     * Creates an instance of this Robin communication protocol struct decoding the specified raw data.
     *
     * @param input      Raw data.
     * @throws AttributeAccessException Thrown if input is incorrect.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureOption()
     * @see #decode(CompoundAttribute)
     */
    private ProtocolStructRobinLimeTariffFeatureOption(CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * Converts this Robin elririo.protocol struct into its raw data.
     *
     * @param skipRangeCheck      Skip checks for range compliance.
     * @return the raw data.
     * @throws AttributeAccessException Thrown if this elririo.protocol struct is not initialized completely.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureOption()
     * @see #decode(CompoundAttribute)
     */
    @Override
    public CompoundAttribute encode(boolean skipRangeCheck) throws AttributeAccessException {
        // Presence is checked whatever skipRangeCheck says, so skipping range checks never lets a
        // null field through.
        checkRequired(typeId, "tariffFeatureOption", "typeId");
        checkRequired(code, "tariffFeatureOption", "code");
        checkRequired(description, "tariffFeatureOption", "description");
        if (!skipRangeCheck) {
        checkRange(NUMBERRANGE_TYPEID, typeId, "tariffFeatureOption", "typeId");
        checkRange(ELEMENTLENGTHRANGE_CODE, code, "tariffFeatureOption", "code");
        checkRange(ELEMENTLENGTHRANGE_DESCRIPTION, description, "tariffFeatureOption", "description");
        }

        CompoundAttribute result = new CompoundAttribute();
        try {
            // Keys 1, 2 and 3 must stay in step with decode and REQUIRED_ELEMENTS.
            result.putInteger(1, typeId);
            result.putString(2, code);
            result.putString(3, description);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'tariffFeatureOption': encoding error: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Decodes the specified raw data into this elririo.protocol struct.
     *
     * @param input Raw data.
     * @throws AttributeAccessException Thrown if the input is incorrect.
     *
     * @see #ProtocolStructRobinLimeTariffFeatureOption()
     * @see #encode(boolean)
     */
    @Override
    public void decode(CompoundAttribute input) throws AttributeAccessException {
        try {
            input.setContext(getClass().getName());
            input.checkRequired(REQUIRED_ELEMENTS);
            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // Fields are assigned one at a time. If a later element fails, the earlier fields
            // already hold their new values. Ranges are not checked here; only encode checks them.
            typeId = input.getIntegerRequired(1);
            code = input.getStringRequired(2);
            description = input.getStringRequired(3);
        } catch (Exception e) {
            throw new AttributeAccessException("/decode: struct 'tariffFeatureOption': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
        toStringAttribute(builder, 1, "typeId", typeId);
        toStringAttribute(builder, 2, "code", code);
        toStringAttribute(builder, 3, "description", description);
    }

    /**
     * <b>Protocol property:</b> Id of this option.<br>
     *
     * @rangeLink {@link #NUMBERRANGE_TYPEID}
     */
    public Integer typeId = null;
    /**
     * <b>Protocol property:</b> Code of this option.<br>
     *
     * @rangeLink {@link #ELEMENTLENGTHRANGE_CODE}
     */
    public String code = null;
    /**
     * <b>Protocol property:</b> Description of this option.<br>
     *
     * @rangeLink {@link #ELEMENTLENGTHRANGE_DESCRIPTION}
     */
    public String description = null;
}
