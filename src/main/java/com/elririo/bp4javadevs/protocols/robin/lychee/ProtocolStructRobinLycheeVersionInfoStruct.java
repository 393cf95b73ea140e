/*
 * Converts version properties between fields and a CompoundAttribute. Tags 1 to 3 hold the major,
 * minor and build numbers as longs, tag 4 an optional binary-type byte array, and tag 5 an
 * optional build-type enum. encode requires the three numbers and, unless trusted, checks them and
 * the binary-type length against their ranges; it writes the numbers with plain puts and the last
 * two with optional puts. decode mirrors this with required and optional getters after checking
 * the input's structure. ProtocolStructRobinLycheeUpdateImageInfo decodes its image element
 * through this type's FACTORY.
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
 * VersionInfoStruct
 */
public final class ProtocolStructRobinLycheeVersionInfoStruct extends ProtocolStruct {

    /**
     * Protocol struct factory
     */
    public static final IProtocolStructFactory<ProtocolStructRobinLycheeVersionInfoStruct> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeVersionInfoStruct>() {
        // Builds a filled instance from a nested CompoundAttribute by running decode through the
        // private constructor.
        @Override
        public ProtocolStructRobinLycheeVersionInfoStruct create(final CompoundAttribute input) throws AttributeAccessException {
            return new ProtocolStructRobinLycheeVersionInfoStruct(input);
        }
    };

    /**
     * Required elements during decoding
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(
            1,
            2,
            3);

    /**
     * Not nullable elements during decoding
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(
            1,
            2,
            3,
            4,
            5);

    /** Element 'major': major version */
    public Long major = null;

    /** Element 'minor': minor version */
    public Long minor = null;

    /** Element 'build': build version */
    public Long build = null;

    /** Element 'binaryType': binary type
     */
    public byte[] binaryType = null;

    /** Element 'buildType' (ProtocolEnumRobinLycheeBuildType): type of the build
     */
    public ProtocolEnumRobinLycheeBuildType buildType = null;

    /**
     * Element 'major' number range.
     */
    public static final Range NUMBERRANGE_MAJOR = RangesRobinLychee.NUMBER_VERSION;

    /**
     * Element 'minor' number range.
     */
    public static final Range NUMBERRANGE_MINOR = RangesRobinLychee.NUMBER_VERSION;

    /**
     * Element 'build' number range.
     */
    public static final Range NUMBERRANGE_BUILD = RangesRobinLychee.NUMBER_VERSION;

    /**
     * Element 'binaryType' length range.
     */
    public static final Range ELEMENTLENGTHRANGE_BINARYTYPE = RangesRobinLychee.LENGTH_BINARYTYPE;

    /**
     * Ctor without arguments.
     */
    public ProtocolStructRobinLycheeVersionInfoStruct() {
    }

    /**
     * Ctor with decoded input structure.
     */
    private ProtocolStructRobinLycheeVersionInfoStruct(final CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#encode
     */
    @Override
    public CompoundAttribute encode(final boolean trusted) throws AttributeAccessException {

        // check for required elements
        checkRequired(this.major, "versionInfoStruct", "major");
        checkRequired(this.minor, "versionInfoStruct", "minor");
        // Only the three numbers are required; binaryType and buildType may stay null and are
        // written with optional puts.
        checkRequired(this.build, "versionInfoStruct", "build");

        // check constraints
        if (trusted == false) {
            // All three numbers share one range object, RangesRobinLychee.NUMBER_VERSION, so
            // changing that range moves the bound for all of them. buildType gets no range check,
            // and binaryType reaches its length check even when it is null.
            checkRange(NUMBERRANGE_MAJOR, this.major, "versionInfoStruct", "major");
            checkRange(NUMBERRANGE_MINOR, this.minor, "versionInfoStruct", "minor");
            checkRange(NUMBERRANGE_BUILD, this.build, "versionInfoStruct", "build");
            checkRange(ELEMENTLENGTHRANGE_BINARYTYPE, this.binaryType, "versionInfoStruct", "binaryType");
        }

        // create output object
        CompoundAttribute output = new CompoundAttribute();

        // encode safely
        try {
            // When trusted is true, the range checks above are skipped and these values are
            // written without any bound check at this level.
            output.putLong(1, this.major);
            output.putLong(2, this.minor);
            output.putLong(3, this.build);
            output.putBytesOptional(4, this.binaryType);
            output.putEnumOptional(5, this.buildType);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'versionInfoStruct': encoding error: " + e.getMessage(), e);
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

            // Tags 1 to 3 must be present. Tags 4 and 5 may be absent, but the not-nullable set
            // covers all five, so a binary type or build type that is present must not be null.
            // Example: an input with tags 1, 2, 3 and 5 passes; one where tag 4 is present with
            // null fails.
            input.checkRequired(REQUIRED_ELEMENTS);

            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode data
            this.major = input.getLongRequired(1);

            this.minor = input.getLongRequired(2);

            // The fields are read in tag order, so a failure at a later tag leaves the earlier
            // fields already overwritten.
            this.build = input.getLongRequired(3);

            this.binaryType = input.getBytesOptional(4);

            // The build-type element is turned into ProtocolEnumRobinLycheeBuildType through that
            // enum's FACTORY.
            this.buildType = input.getEnumOptional(5, ProtocolEnumRobinLycheeBuildType.FACTORY);

        } catch (Exception e) {
            // The message gets the 'versionInfoStruct' prefix. When this struct is decoded as an
            // UpdateImageInfo image, the outer struct adds its own prefix in front.
            throw new AttributeAccessException("/decode: struct 'versionInfoStruct': decoding error: " + e.getMessage(), e);
        }
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#toStringAttributes
     */
    @Override
    protected void toStringAttributes(final ToStringBuilder destination) {
        // The tags match the element numbers in encode and decode.
        toStringAttribute(destination, 1, "major", this.major);
        toStringAttribute(destination, 2, "minor", this.minor);
        toStringAttribute(destination, 3, "build", this.build);
        toStringAttribute(destination, 4, "binaryType", this.binaryType);
        toStringAttribute(destination, 5, "buildType", this.buildType);
    }

}
