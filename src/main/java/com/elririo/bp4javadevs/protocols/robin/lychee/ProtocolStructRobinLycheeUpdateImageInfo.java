/*
 * Converts update image information between fields and a CompoundAttribute: tag 1 is a nested
 * ProtocolStructRobinLycheeVersionInfoStruct, tag 2 an optional cipher-key flag and tag 3 a
 * required scheduled flag. encode requires image and scheduled. This struct has no range checks of
 * its own, so trusted is used only when it is handed to putStruct with the image. decode checks
 * that tags 1 and 3 are present and that no present tag is null, then builds the image through its
 * FACTORY and reads the two booleans.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * UpdateImageInfo
 */
public final class ProtocolStructRobinLycheeUpdateImageInfo extends ProtocolStruct {

    /**
     * Protocol struct factory
     */
    public static final IProtocolStructFactory<ProtocolStructRobinLycheeUpdateImageInfo> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeUpdateImageInfo>() {
        // Creates an instance whose fields are already filled by decode in the private
        // constructor.
        @Override
        public ProtocolStructRobinLycheeUpdateImageInfo create(final CompoundAttribute input) throws AttributeAccessException {
            return new ProtocolStructRobinLycheeUpdateImageInfo(input);
        }
    };

    /**
     * Required elements during decoding
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(
            1,
            3);

    /**
     * Not nullable elements during decoding
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(
            1,
            2,
            3);

    /** Element 'image' (ProtocolStructRobinLycheeVersionInfoStruct): version properties of the image
     */
    public ProtocolStructRobinLycheeVersionInfoStruct image = null;

    /** Element 'cipherKeyAvailable' (BOOLEAN): flag indicating if a cipher key is available
     */
    public Boolean cipherKeyAvailable = null;

    /** Element 'scheduled' (BOOLEAN): flag indicating if an update is scheduled
     */
    public Boolean scheduled = null;

    /**
     * Ctor without arguments.
     */
    public ProtocolStructRobinLycheeUpdateImageInfo() {
    }

    /**
     * Ctor with decoded input structure.
     */
    private ProtocolStructRobinLycheeUpdateImageInfo(final CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#encode
     */
    @Override
    public CompoundAttribute encode(final boolean trusted) throws AttributeAccessException {

        // check for required elements
        checkRequired(this.image, "updateImageInfo", "image");
        // cipherKeyAvailable is not checked here; it may be left null and is written with an
        // optional put.
        checkRequired(this.scheduled, "updateImageInfo", "scheduled");

        // create output object
        CompoundAttribute output = new CompoundAttribute();

        // encode safely
        try {
            // The image is the only element to which this struct passes the trusted flag.
            output.putStruct(1, this.image, trusted);
            output.putBooleanOptional(2, this.cipherKeyAvailable);
            output.putBoolean(3, this.scheduled);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'updateImageInfo': encoding error: " + e.getMessage(), e);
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

            // The required set is {1, 3}, while the not-nullable set is {1, 2, 3}: the cipher-key
            // flag may be missing, but if it is sent it must not be null. Example: an input with
            // only tags 1 and 3 passes; one with tag 2 present as null fails the second check.
            input.checkRequired(REQUIRED_ELEMENTS);

            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode data
            this.image = input.getStructRequired(1, ProtocolStructRobinLycheeVersionInfoStruct.FACTORY);

            // The image is decoded before this line through the version-info FACTORY, so image is
            // already replaced if a boolean read fails here.
            this.cipherKeyAvailable = input.getBooleanOptional(2);

            this.scheduled = input.getBooleanRequired(3);

        } catch (Exception e) {
            // Failures from the nested image decode arrive here and get the 'updateImageInfo'
            // prefix on top of the 'versionInfoStruct' one.
            throw new AttributeAccessException("/decode: struct 'updateImageInfo': decoding error: " + e.getMessage(), e);
        }
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#toStringAttributes
     */
    @Override
    protected void toStringAttributes(final ToStringBuilder destination) {
        // The tags match the element numbers in encode and decode.
        toStringAttribute(destination, 1, "image", this.image);
        toStringAttribute(destination, 2, "cipherKeyAvailable", this.cipherKeyAvailable);
        toStringAttribute(destination, 3, "scheduled", this.scheduled);
    }

}
