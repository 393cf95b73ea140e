/*
 * Represents the ServiceSessionAuthRequest message as three public fields: a list of byte arrays
 * under element key 1, and two byte arrays under keys 2 and 3. encode first checks that all three
 * fields are set. Unless encodeOnly is true, it then checks their lengths against ranges from
 * RangesRobinLychee, and it writes the keys in order 1, 2, 3 into a new CompoundAttribute. decode
 * checks presence and nulls for all three keys and reads them back into the same fields. Failures
 * in either direction are rewrapped as MessageSyntaxException carrying the message description.
 * The direction constant differs from the RevocationUpdateFile message, while the protocol id and
 * name are the same.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee ProtocolBlockRobinLycheeServiceSessionAuthRequest implementation.
 **/
public final class ProtocolBlockRobinLycheeServiceSessionAuthRequest extends ProtocolBlockRobinLychee {

    // message definitions
    public static final String MESSAGE_DESCRIPTION = "ServiceSessionAuthRequest";
    public static final short MESSAGE_ID = 7282;

    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";

    /**
     * Attribute sets
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);
    /**
     * Every element key is both required and non-nullable, so decode reads nothing until all three
     * keys are present with non-null values.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);

    /**
     * Generic message attributes.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    /**
     * signatureCertificates is checked against two ranges, this one and
     * ELEMENTLENGTHRANGE_SIGNATURECERTIFICATES, and both checks receive the same list.
     */
    public static final Range LISTLENGTHRANGE_SIGNATURECERTIFICATES = RangesRobinLychee.LENGTH_CERTIFICATELIST;
    public static final Range ELEMENTLENGTHRANGE_SIGNATURECERTIFICATES = RangesRobinLychee.LENGTH_CERTIFICATE;
    public static final Range ELEMENTLENGTHRANGE_SIGNATUREALGORITHM = RangesRobinLychee.LENGTH_ALGORITHMOID;
    public static final Range ELEMENTLENGTHRANGE_SIGNATURE = RangesRobinLychee.LENGTH_SIGNATURE;

    /**
     * Stored under element key 1; the list and its byte arrays are held by reference as assigned
     * or decoded.
     */
    public List<byte[]> signatureCertificates;
    public byte[] signatureAlgorithm;
    public byte[] signature;

    /**
     * Leaves all fields null; the caller must set each one before encode gets past its required
     * checks.
     */
    public ProtocolBlockRobinLycheeServiceSessionAuthRequest() {
        super();

        this.signatureCertificates = null;
        this.signatureAlgorithm = null;
        this.signature = null;
    }

    /**
     * Decodes immediately, so a MessageSyntaxException from decode escapes the constructor and no
     * half-filled instance is returned.
     */
    public ProtocolBlockRobinLycheeServiceSessionAuthRequest(CompoundAttribute data) throws MessageSyntaxException {
        super();

        decode(data);
    }

    @Override
    public String getMessageDescription() {
        return ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId() {
        return ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_ID;
    }

    @Override
    public short getProtocolId() {
        return ProtocolBlockRobinLycheeServiceSessionAuthRequest.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName() {
        return ProtocolBlockRobinLycheeServiceSessionAuthRequest.PROTOCOL_NAME;
    }

    @Override
    public MessageDirection getMessageDirection() {
        return ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean encodeOnly) throws MessageSyntaxException {
        // All three required checks run before the encodeOnly branch, so presence is enforced even
        // when the length checks are skipped.
        checkRequired(this.signatureCertificates, ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DESCRIPTION, "signatureCertificates");
        checkRequired(this.signatureAlgorithm, ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DESCRIPTION, "signatureAlgorithm");
        checkRequired(this.signature, ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DESCRIPTION, "signature");

        // With encodeOnly false, four range checks cover the certificate list twice plus the
        // algorithm and signature arrays.
        if (!encodeOnly) {
            checkRange(ProtocolBlockRobinLycheeServiceSessionAuthRequest.LISTLENGTHRANGE_SIGNATURECERTIFICATES, this.signatureCertificates, ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DESCRIPTION, "signatureCertificates");
            checkRange(ProtocolBlockRobinLycheeServiceSessionAuthRequest.ELEMENTLENGTHRANGE_SIGNATURECERTIFICATES, this.signatureCertificates, ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DESCRIPTION, "signatureCertificates");
            checkRange(ProtocolBlockRobinLycheeServiceSessionAuthRequest.ELEMENTLENGTHRANGE_SIGNATUREALGORITHM, this.signatureAlgorithm, ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DESCRIPTION, "signatureAlgorithm");
            checkRange(ProtocolBlockRobinLycheeServiceSessionAuthRequest.ELEMENTLENGTHRANGE_SIGNATURE, this.signature, ProtocolBlockRobinLycheeServiceSessionAuthRequest.MESSAGE_DESCRIPTION, "signature");
        }

        CompoundAttribute data = new CompoundAttribute();
        try {
            // The write order and keys 1 to 3 must stay in step with decode, REQUIRED_ELEMENTS and
            // toStringAttributes.
            data.putBytesList(1, this.signatureCertificates);
            data.putBytes(2, this.signatureAlgorithm);
            data.putBytes(3, this.signature);

            return data;

        } catch (Exception e) {
            // For example, a failure here yields "/encode: message 'ServiceSessionAuthRequest':
            // encoding error: " plus the cause's message, with the cause kept.
            throw new MessageSyntaxException("/encode: message '" + getMessageDescription() + "': encoding error: " + e.getMessage(), e);
        }
    }

    @Override
    public void decode(CompoundAttribute data) throws MessageSyntaxException {

        // Runs before the try, so the context is in place for every following check and read.
        data.setContext(this.getClass().getName());

        try {
            data.checkRequired(ProtocolBlockRobinLycheeServiceSessionAuthRequest.REQUIRED_ELEMENTS);
            data.checkIllegalNulls(ProtocolBlockRobinLycheeServiceSessionAuthRequest.NOT_NULLABLE_ELEMENTS);

            // The required getters are used for all three keys because the checks above have
            // already demanded their presence.
            this.signatureCertificates = data.getBytesListRequired(1);
            this.signatureAlgorithm = data.getBytesRequired(2);
            this.signature = data.getBytesRequired(3);

        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message '" + getMessageDescription() + "': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder sb) {
        // The indices given here mirror the element keys used by encode and decode.
        toStringAttribute(sb, 1, "signatureCertificates", this.signatureCertificates);
        toStringAttribute(sb, 2, "signatureAlgorithm", this.signatureAlgorithm);
        toStringAttribute(sb, 3, "signature", this.signature);
    }
}
