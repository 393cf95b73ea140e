/*
 * Represents the RevocationUpdateFile message as two public fields and converts them to and from a
 * CompoundAttribute. The fields are a byte array under element key 1 and a list of byte arrays
 * under key 2. encode checks that both fields are set, optionally checks their lengths against
 * ranges taken from RangesRobinLychee, then writes key 1 before key 2. decode reads the same two
 * keys back after checking that both are present and not null. The identity getters return the
 * static constants, so shared code can label and route the message through the overridden methods.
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
 * RobinLychee ProtocolBlockRobinLycheeRevocationUpdateFile implementation.
 **/
public final class ProtocolBlockRobinLycheeRevocationUpdateFile extends ProtocolBlockRobinLychee {

    // message definitions
    public static final String MESSAGE_DESCRIPTION = "RevocationUpdateFile";
    public static final short MESSAGE_ID = 7300;

    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";

    /**
     * Attribute sets
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2);
    /**
     * Both keys appear in both sets, so decode asks the data to reject a missing key and a null
     * value for either field before anything is read.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);

    /**
     * Generic message attributes.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    /**
     * The ranges are applied only by encode and only when encodeOnly is false; decode does not
     * check lengths.
     */
    public static final Range ELEMENTLENGTHRANGE_REVOCATIONLIST = RangesRobinLychee.LENGTH_CRL;
    /**
     * signerCertificates is checked against two ranges, this one and
     * ELEMENTLENGTHRANGE_SIGNERCERTIFICATES, and the same list is passed to both checks.
     */
    public static final Range LISTLENGTHRANGE_SIGNERCERTIFICATES = RangesRobinLychee.LENGTH_CERTIFICATELIST;
    public static final Range ELEMENTLENGTHRANGE_SIGNERCERTIFICATES = RangesRobinLychee.LENGTH_CERTIFICATE;

    /**
     * Public and mutable; filled by decode or by the caller before encode, and stored under
     * element key 1.
     */
    public byte[] revocationList;
    public List<byte[]> signerCertificates;

    /**
     * Leaves both fields null for the caller to assign before encode, whose first step is the
     * required checks on them.
     */
    public ProtocolBlockRobinLycheeRevocationUpdateFile() {
        super();

        this.revocationList = null;
        this.signerCertificates = null;
    }

    /**
     * Fills the fields straight from data, so a decoding failure surfaces as
     * MessageSyntaxException from this constructor and no instance is returned.
     */
    public ProtocolBlockRobinLycheeRevocationUpdateFile(CompoundAttribute data) throws MessageSyntaxException {
        super();

        decode(data);
    }

    @Override
    public String getMessageDescription() {
        return ProtocolBlockRobinLycheeRevocationUpdateFile.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId() {
        return ProtocolBlockRobinLycheeRevocationUpdateFile.MESSAGE_ID;
    }

    @Override
    public short getProtocolId() {
        return ProtocolBlockRobinLycheeRevocationUpdateFile.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName() {
        return ProtocolBlockRobinLycheeRevocationUpdateFile.PROTOCOL_NAME;
    }

    @Override
    public MessageDirection getMessageDirection() {
        return ProtocolBlockRobinLycheeRevocationUpdateFile.MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean encodeOnly) throws MessageSyntaxException {
        // The required checks sit before the encodeOnly branch, so they run even when the length
        // checks are skipped.
        checkRequired(this.revocationList, ProtocolBlockRobinLycheeRevocationUpdateFile.MESSAGE_DESCRIPTION, "revocationList");
        checkRequired(this.signerCertificates, ProtocolBlockRobinLycheeRevocationUpdateFile.MESSAGE_DESCRIPTION, "signerCertificates");

        if (!encodeOnly) {
            checkRange(ProtocolBlockRobinLycheeRevocationUpdateFile.ELEMENTLENGTHRANGE_REVOCATIONLIST, this.revocationList, ProtocolBlockRobinLycheeRevocationUpdateFile.MESSAGE_DESCRIPTION, "revocationList");
            checkRange(ProtocolBlockRobinLycheeRevocationUpdateFile.LISTLENGTHRANGE_SIGNERCERTIFICATES, this.signerCertificates, ProtocolBlockRobinLycheeRevocationUpdateFile.MESSAGE_DESCRIPTION, "signerCertificates");
            checkRange(ProtocolBlockRobinLycheeRevocationUpdateFile.ELEMENTLENGTHRANGE_SIGNERCERTIFICATES, this.signerCertificates, ProtocolBlockRobinLycheeRevocationUpdateFile.MESSAGE_DESCRIPTION, "signerCertificates");
        }

        CompoundAttribute data = new CompoundAttribute();
        try {
            // These keys must match REQUIRED_ELEMENTS, the keys read in decode and the indices
            // printed in toStringAttributes.
            data.putBytes(1, this.revocationList);
            data.putBytesList(2, this.signerCertificates);

            return data;

        } catch (Exception e) {
            // Any failure while filling the container is rewrapped with the description, e.g.
            // "/encode: message 'RevocationUpdateFile': encoding error: " followed by the cause's
            // message.
            throw new MessageSyntaxException("/encode: message '" + getMessageDescription() + "': encoding error: " + e.getMessage(), e);
        }
    }

    @Override
    public void decode(CompoundAttribute data) throws MessageSyntaxException {

        // Called outside the try, so the context is set before the presence and null checks run.
        data.setContext(this.getClass().getName());

        try {
            data.checkRequired(ProtocolBlockRobinLycheeRevocationUpdateFile.REQUIRED_ELEMENTS);
            data.checkIllegalNulls(ProtocolBlockRobinLycheeRevocationUpdateFile.NOT_NULLABLE_ELEMENTS);

            // Reached only after both checks pass on the data.
            this.revocationList = data.getBytesRequired(1);
            this.signerCertificates = data.getBytesListRequired(2);

        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message '" + getMessageDescription() + "': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder sb) {
        toStringAttribute(sb, 1, "revocationList", this.revocationList);
        toStringAttribute(sb, 2, "signerCertificates", this.signerCertificates);
    }
}
