/*
 * Converts signature information between fields and a CompoundAttribute: tag 1 holds a list of
 * certificate byte arrays and tag 2 the byte-encoded signature algorithm OID. Both elements are
 * mandatory in both directions. encode checks that both fields are set, applies three length
 * ranges unless trusted, and writes them with non-optional puts. decode requires both tags,
 * rejects nulls, and reads them with required getters. FACTORY creates a filled instance from a
 * CompoundAttribute by running decode.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * SignatureInfo
 */
public final class ProtocolStructRobinLycheeSignatureInfo extends ProtocolStruct {

    /**
     * Protocol struct factory
     */
    public static final IProtocolStructFactory<ProtocolStructRobinLycheeSignatureInfo> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeSignatureInfo>() {
        // Used to build an instance from a nested CompoundAttribute; the object comes back already
        // decoded.
        @Override
        public ProtocolStructRobinLycheeSignatureInfo create(final CompoundAttribute input) throws AttributeAccessException {
            return new ProtocolStructRobinLycheeSignatureInfo(input);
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

    /** Element 'signatureCertificates': a collection of certificates. */
    public List<byte[]> signatureCertificates = null;

    /** Element 'signatureAlgorithm': the signature algorithm OID.
     */
    public byte[] signatureAlgorithm = null;

    /**
     * Element 'signatureCertificates' list length range.
     */
    public static final Range LISTLENGTHRANGE_SIGNATURECERTIFICATES = RangesRobinLychee.LENGTH_CERTIFICATELIST;

    /**
     * Element 'signatureCertificates' per-certificate length range.
     */
    public static final Range ELEMENTLENGTHRANGE_SIGNATURECERTIFICATES = RangesRobinLychee.LENGTH_CERTIFICATE;

    /**
     * Element 'signatureAlgorithm' length range.
     */
    public static final Range ELEMENTLENGTHRANGE_SIGNATUREALGORITHM = RangesRobinLychee.LENGTH_ALGORITHMOID;

    /**
     * Ctor without arguments.
     */
    public ProtocolStructRobinLycheeSignatureInfo() {
    }

    /**
     * Ctor with decoded input structure.
     */
    private ProtocolStructRobinLycheeSignatureInfo(final CompoundAttribute input) throws AttributeAccessException {
        decode(input);
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#encode
     */
    @Override
    public CompoundAttribute encode(final boolean trusted) throws AttributeAccessException {

        // check for required elements
        checkRequired(this.signatureCertificates, "signatureInfo", "signatureCertificates");
        checkRequired(this.signatureAlgorithm, "signatureInfo", "signatureAlgorithm");

        // check constraints
        if (trusted == false) {
            // The certificate list goes to checkRange twice, once with the list-length range and
            // once with the per-certificate range. Changing either RangesRobinLychee entry
            // therefore changes what is accepted for this one field. The algorithm OID is bounded
            // only by its own length range.
            checkRange(LISTLENGTHRANGE_SIGNATURECERTIFICATES, this.signatureCertificates, "signatureInfo", "signatureCertificates");
            checkRange(ELEMENTLENGTHRANGE_SIGNATURECERTIFICATES, this.signatureCertificates, "signatureInfo", "signatureCertificates");
            checkRange(ELEMENTLENGTHRANGE_SIGNATUREALGORITHM, this.signatureAlgorithm, "signatureInfo", "signatureAlgorithm");
        }

        // create output object
        CompoundAttribute output = new CompoundAttribute();

        // encode safely
        try {
            // Both elements use non-optional puts, matching the required getters in decode.
            output.putBytesList(1, this.signatureCertificates);
            output.putBytes(2, this.signatureAlgorithm);
        } catch (Exception e) {
            throw new AttributeAccessException("/encode: struct 'signatureInfo': encoding error: " + e.getMessage(), e);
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

            // Both tags must be present and non-null before any field is assigned.
            input.checkRequired(REQUIRED_ELEMENTS);

            input.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode data
            this.signatureCertificates = input.getBytesListRequired(1);

            // signatureCertificates is assigned before this read. If reading the algorithm fails,
            // an existing object keeps the new list together with the old algorithm.
            this.signatureAlgorithm = input.getBytesRequired(2);

        } catch (Exception e) {
            // Every failure, including a failed structure check, is rethrown with the
            // 'signatureInfo' prefix and the original exception as its cause.
            throw new AttributeAccessException("/decode: struct 'signatureInfo': decoding error: " + e.getMessage(), e);
        }
    }

    /**
     * @see com.elririo.bp4javadevs.ProtocolStruct#toStringAttributes
     */
    @Override
    protected void toStringAttributes(final ToStringBuilder destination) {
        // The tags match the element numbers used on the wire.
        toStringAttribute(destination, 1, "signatureCertificates", this.signatureCertificates);
        toStringAttribute(destination, 2, "signatureAlgorithm", this.signatureAlgorithm);
    }

}
