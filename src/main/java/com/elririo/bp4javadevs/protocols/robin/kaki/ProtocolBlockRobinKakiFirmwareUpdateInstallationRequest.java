/*
 * Holds a message with direction MT that carries a mandatory long firmware update ID as attribute
 * 1 and an optional integer reference ID as attribute 2, and converts it to and from a
 * CompoundAttribute. The two public fields are the state shared by encode, decode and
 * toStringAttributes: decode fills them from a received compound, and encode reads them to build a
 * new one. Encode works in a fixed order: the presence check first, then the range checks unless
 * skipRangeChecks is true, and only then filling the compound. The other overrides return fixed
 * identity constants.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin-Kaki message "Firmware Update Installation Request".
 */
public final class ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest
        extends ProtocolBlockRobinKaki
{
    /**
     * Firmware Update Installation Request "description" [mandatory].
     */
    public static final String MESSAGE_DESCRIPTION = "Firmware Update Installation Request";

    /**
     * Firmware Update Installation Request "message ID" [mandatory].
     */
    public static final short MESSAGE_ID = 6919;

    /**
     * Robin-Kaki "protocol ID" [mandatory].
     */
    public static final short PROTOCOL_ID = 27;

    /**
     * Robin-Kaki "protocol name" [mandatory].
     */
    public static final String PROTOCOL_NAME = "RobinKaki";

    /**
     * List of required attributes (by attribute ID). Not null!
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS =
            ImmutableSortedSet.of(1);

    /**
     * List of not nullable attributes (by attribute ID). Not null!
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS =
            ImmutableSortedSet.of(1, 2);

    /**
     * Direction [mandatory]: MT.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    /**
     * Number range of firmwareUpdateId.
     * <p>
     * Value: Long
     */
    public static final Range NUMBERRANGE_FIRMWAREUPDATEID = RangesRobinKaki.NUMBER_PRIMARYKEY;

    /**
     * Number range of refid.
     * <p>
     * Value: Integer
     */
    public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;

    /**
     * Firmware update ID [mandatory].
     */
    public Long firmwareUpdateId = null;

    /**
     * Reference ID [optional].
     */
    public Integer refid = null;

    /**
     * Empty constructor.
     */
    public ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest()
    {}

    /**
     * Decodes the given attribute.
     * @param attribute the attribute
     * @throws MessageSyntaxException
     */
    public ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // Because the constructor decodes, a successfully built instance already has its fields
        // set from the attribute, and a decoding failure leaves the constructor as
        // MessageSyntaxException with no object returned.
        decode(attribute);
    }

    @Override
    public MessageDirection getMessageDirection()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.MESSAGE_DIRECTION;
    }

    /**
     * Builds a fresh CompoundAttribute from the current field values without changing them, so
     * encode can be called more than once on the same instance.
     */
    @Override
    public CompoundAttribute encode(final boolean skipRangeChecks)
            throws MessageSyntaxException
    {
        // This check sits before the range checks and outside the try block, so it runs even when
        // skipRangeChecks is true, and anything it throws propagates without the encoding-error
        // prefix.
        checkRequired(firmwareUpdateId,
                "FirmwareUpdateInstallationRequest",
                "firmwareUpdateId");

        // range checks
        if (!(skipRangeChecks))
        {
            // Passing skipRangeChecks as true bypasses both range checks at once, so out-of-range
            // values go straight into the compound.
            checkRange(ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.NUMBERRANGE_FIRMWAREUPDATEID,
                    firmwareUpdateId,
                    "FirmwareUpdateInstallationRequest",
                    "firmwareUpdateId");
            // The refid range is RangesRobinKaki.NUMBER_ID, which the OBD DTC request also uses
            // for its refid, so changing that shared range affects both messages.
            checkRange(ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.NUMBERRANGE_REFID,
                    refid,
                    "FirmwareUpdateInstallationRequest",
                    "refid");
        }

        // compound element
        final CompoundAttribute attribute = new CompoundAttribute();
        // Every exception from the put calls, checked or unchecked, is caught below and rethrown
        // as MessageSyntaxException.
        try
        {
            // Attribute IDs 1 and 2 must match the IDs read in decode and printed in
            // toStringAttributes, or an encoded message will not decode back into the same fields.
            attribute.putLong(1, this.firmwareUpdateId);
            // refid goes through the optional putter, matching the optional getter in decode,
            // because the field is optional and may be null.
            attribute.putIntegerOptional(2, this.refid);
            return attribute;
        }
        catch (final Exception e)
        {
            // The caught exception is kept as the cause and its message is appended, so a failure
            // with message X becomes "/encode: message 'FirmwareUpdateInstallationRequest':
            // encoding error: X".
            throw new MessageSyntaxException(
                    "/encode: message 'FirmwareUpdateInstallationRequest': encoding error: " +
                            e.getMessage(), e);
        }
    }

    /**
     * Overwrites both fields from the given compound, and also changes the compound itself through
     * setContext.
     */
    @Override
    public void decode(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // structure context
        attribute.setContext(getClass().getName());
        // The structure checks and the field reads share one try block, so a failure in any of
        // them, including a MessageSyntaxException, is rewrapped with the decoding-error prefix.
        try
        {
            // required/not nullable attributes checks
            attribute.checkRequired(ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.REQUIRED_ELEMENTS);
            // The not-nullable set covers IDs 1 and 2, while the required set holds only ID 1.
            attribute.checkIllegalNulls(ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.NOT_NULLABLE_ELEMENTS);

            // decode attributes
            this.firmwareUpdateId = attribute.getLongRequired(1);
            // Fields are assigned as they are read, so if this read fails, firmwareUpdateId
            // already holds the new value while refid keeps its previous one.
            this.refid = attribute.getIntegerOptional(2);
        }
        catch (final Exception e)
        {
            throw new MessageSyntaxException(
                    "/decode: message 'FirmwareUpdateInstallationRequest': decoding error: " +
                            e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // The numbers passed are the attribute IDs, so the text output lines up with the encoded
        // layout.
        this.toStringAttribute(builder, 1, "firmwareUpdateId", firmwareUpdateId);
        this.toStringAttribute(builder, 2, "refid", refid);
    }

    @Override
    public String getMessageDescription()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.MESSAGE_ID;
    }

    @Override
    public short getProtocolId()
    {
        // Protocol ID 27 and the name RobinKaki are the same in every block class here, and only
        // the message ID and description differ from class to class.
        return ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateInstallationRequest.PROTOCOL_NAME;
    }
}
