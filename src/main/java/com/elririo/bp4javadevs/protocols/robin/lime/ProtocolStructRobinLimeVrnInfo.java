package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin protocol struct: 'vrnInfo'.
 *
 * <p>
 * <b>Protocol documentation:</b> Stores vehicle registration number information.<br>
 */
public final class ProtocolStructRobinLimeVrnInfo extends ProtocolStruct {
    public static final IProtocolStructFactory<ProtocolStructRobinLimeVrnInfo> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLimeVrnInfo>() { @Override public ProtocolStructRobinLimeVrnInfo create(CompoundAttribute attribute) throws AttributeAccessException { return new ProtocolStructRobinLimeVrnInfo(attribute); } };
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);
    /**
     * vrn is a byte array of length 0 to 13, so the limit counts bytes, not characters.
     */
    public static final Range ELEMENTLENGTHRANGE_VRN = RangesRobinLime.LENGTH_VRN;
    /**
     * codePage must fit an unsigned byte, 0 to 255. A value of 256 fails the range check unless
     * the check is skipped.
     */
    public static final Range NUMBERRANGE_CODEPAGE = RangesRobinLime.NUMBER_UINT8_T;

    /**
     * Creates an empty instance of this Robin elririo.protocol struct.
     *
     * @see #decode(CompoundAttribute)
     * @see #encode(boolean)
     */
    public ProtocolStructRobinLimeVrnInfo() {
    }

    /**
     * Creates an instance of this Robin communication protocol struct decoding the specified raw data.
     *
     * @param input      Raw data.
     * @throws AttributeAccessException Thrown if input is incorrect.
     *
     * @see #ProtocolStructRobinLimeVrnInfo()
     * @see #decode(CompoundAttribute)
     */
    private ProtocolStructRobinLimeVrnInfo(CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * Converts this Robin elririo.protocol struct into its raw data.
     *
     * @param skipRangeCheck      Skip checks for range compliance.
     * @return the raw data.
     * @throws AttributeAccessException Thrown if this elririo.protocol struct is not initialized completely.
     *
     * @see #ProtocolStructRobinLimeVrnInfo()
     * @see #decode(CompoundAttribute)
     */
    @Override
    public CompoundAttribute encode(boolean skipRangeCheck) throws AttributeAccessException {
        // Both fields are mandatory, even when skipRangeCheck is true.
        checkRequired(vrn, "vrnInfo", "vrn");
        checkRequired(codePage, "vrnInfo", "codePage");
        if (!skipRangeCheck) {
        checkRange(ELEMENTLENGTHRANGE_VRN, vrn, "vrnInfo", "vrn");
        checkRange(NUMBERRANGE_CODEPAGE, codePage, "vrnInfo", "codePage");
        }

        CompoundAttribute result = new CompoundAttribute();
        try {
            // The registration number travels as raw bytes, with codePage naming its encoding, so
            // no character conversion happens here.
            result.putBytes(1, vrn);
            result.putInteger(2, codePage);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'vrnInfo': encoding error: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Decodes the specified raw data into this elririo.protocol struct.
     *
     * @param input Raw data.
     * @throws AttributeAccessException Thrown if the input is incorrect.
     *
     * @see #ProtocolStructRobinLimeVrnInfo()
     * @see #encode(boolean)
     */
    @Override
    public void decode(CompoundAttribute input) throws AttributeAccessException {
        try {
            input.setContext(getClass().getName());
            input.checkRequired(REQUIRED_ELEMENTS);
            // Both elements must be present and non-null.
            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            vrn = input.getBytesRequired(1);
            // codePage is read as a plain integer. Decode does not check the 0 to 255 range; only
            // encode does.
            codePage = input.getIntegerRequired(2);
        } catch (Exception e) {
            throw new AttributeAccessException("/decode: struct 'vrnInfo': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
        toStringAttribute(builder, 1, "vrn", vrn);
        toStringAttribute(builder, 2, "codePage", codePage);
    }

    /**
     * <b>Protocol property:</b> Value.<br>
     *
     * @rangeLink {@link #ELEMENTLENGTHRANGE_VRN}
     */
    public byte[] vrn = null;
    /**
     * <b>Protocol property:</b> Encoding.<br>
     *
     * @rangeLink {@link #NUMBERRANGE_CODEPAGE}
     */
    public Integer codePage = null;
}
