/*
 * Converts three byte-array elements between public fields and a CompoundAttribute: algorithm
 * under key 1, initialization under 2 and authentication under 3. FACTORY decodes an incoming
 * CompoundAttribute into a new object, and the no-argument constructor gives an empty one to fill
 * before encode. encode, decode and toStringAttributes share this key numbering.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinLycheeEncryptionInfo extends ProtocolStruct {

    // static factory instance
    public static final IProtocolStructFactory<ProtocolStructRobinLycheeEncryptionInfo> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeEncryptionInfo>() {
        public ProtocolStructRobinLycheeEncryptionInfo create(CompoundAttribute compoundAttribute) throws AttributeAccessException {
            // decode runs inside the constructor, so a failure throws out of create instead of
            // returning a partly filled object.
            return new ProtocolStructRobinLycheeEncryptionInfo(compoundAttribute);
        }
    };
    // private constructor 
    private ProtocolStructRobinLycheeEncryptionInfo(CompoundAttribute compoundAttribute) throws AttributeAccessException {
        decode(compoundAttribute);
    }

    // default constructor 
    public ProtocolStructRobinLycheeEncryptionInfo() {
    }

    /**
     * Only algorithm must be present, the one field read with getBytesRequired; initialization and
     * authentication may be omitted.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);

    /**
     * Covers all three keys, optional ones included, and all of them are handed to
     * checkIllegalNulls.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);
    // attribute: algorithm
    public byte[] algorithm = null;

    /**
     * These three ranges are applied to the arrays by encode alone, and only when lowConstraints
     * is false; decode makes no checkRange call.
     */
    public static final Range ELEMENTLENGTHRANGE_ALGORITHM = RangesRobinLychee.LENGTH_ALGORITHMOID;
    // attribute: initialization
    public byte[] initialization = null;

    public static final Range ELEMENTLENGTHRANGE_INITIALIZATION = RangesRobinLychee.LENGTH_CIPHERINITVECTOR;
    // attribute: authentication
    public byte[] authentication = null;

    public static final Range ELEMENTLENGTHRANGE_AUTHENTICATION = RangesRobinLychee.LENGTH_CIPHERAUTHTAG;

    public CompoundAttribute encode(boolean lowConstraints) throws AttributeAccessException {
        // algorithm is the only field checked for presence, and this check runs even with
        // lowConstraints true.
        checkRequired(algorithm, "encryptionInfo", "algorithm");
        if (!lowConstraints) {
            checkRange(ELEMENTLENGTHRANGE_ALGORITHM, algorithm, "encryptionInfo", "algorithm");
            // The optional arrays are passed to checkRange even when they are null.
            checkRange(ELEMENTLENGTHRANGE_INITIALIZATION, initialization, "encryptionInfo", "initialization");
            checkRange(ELEMENTLENGTHRANGE_AUTHENTICATION, authentication, "encryptionInfo", "authentication");
        }
        CompoundAttribute ce = new CompoundAttribute();
        try {
            // attribute: algorithm 
            ce.putBytes(1, algorithm);
            // attribute: initialization 
            ce.putBytesOptional(2, initialization);
            // attribute: authentication 
            ce.putBytesOptional(3, authentication);
        } catch (Exception ex) {
            // Any failure in a put call is rethrown with the struct name and the original
            // exception as its cause.
            throw new AttributeAccessException("/encode: struct '" + "encryptionInfo" + "': encoding error: " + ex.getMessage(), ex);
        }
        return (ce);
    }

    /**
     * Assigns the three arrays in key order; if a later read throws, the earlier fields already
     * hold their new arrays.
     */
    public void decode(CompoundAttribute compoundAttribute) throws AttributeAccessException {
        try {
            // check for required elements as specified by type definition (without 'optional' specifier) 
            compoundAttribute.setContext(this.getClass().getName());
            compoundAttribute.checkRequired(REQUIRED_ELEMENTS);
            compoundAttribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            // attribute: algorithm
            algorithm = compoundAttribute.getBytesRequired(1);
            // attribute: initialization
            initialization = compoundAttribute.getBytesOptional(2);
            // attribute: authentication
            authentication = compoundAttribute.getBytesOptional(3);
        }
        catch (Exception ex) {
            throw new AttributeAccessException("/decode: struct '" + "encryptionInfo" + "': decoding error: " + ex.getMessage(), ex);
        }
    }

    protected void toStringAttributes(ToStringBuilder ts) {
        toStringAttribute(ts, 1, "algorithm", algorithm);
        toStringAttribute(ts, 2, "initialization", initialization);
        toStringAttribute(ts, 3, "authentication", authentication);
    }
}
