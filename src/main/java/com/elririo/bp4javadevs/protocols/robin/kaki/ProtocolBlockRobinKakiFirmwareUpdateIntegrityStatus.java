/*
 * Holds a message with direction MO that reports a mandatory long firmware update ID as attribute
 * 1 and a mandatory ProtocolEnumRobinKakiIntegrityStatus value as attribute 2, and converts it to
 * and from a CompoundAttribute. Decode fills the two public fields from a received compound, and
 * encode reads them back into a new compound after checking them. Because both attributes are
 * mandatory, the presence checks in encode and the required set in decode both cover both IDs. The
 * remaining overrides return fixed identity constants.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin-Kaki message "Firmware Update Integrity Status".
 */
public final class ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus
        extends ProtocolBlockRobinKaki
{
    /**
     * Firmware Update Integrity Status "description" [mandatory].
     */
    public static final String MESSAGE_DESCRIPTION = "Firmware Update Integrity Status";

    /**
     * Firmware Update Integrity Status "message ID" [mandatory].
     */
    public static final short MESSAGE_ID = 6918;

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
            ImmutableSortedSet.of(1, 2);

    /**
     * List of not nullable attributes (by attribute ID). Not null!
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS =
            ImmutableSortedSet.of(1, 2);

    /**
     * Direction [mandatory]: MO.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    /**
     * Number range of firmwareUpdateId.
     * <p>
     * Value: Long
     */
    public static final Range NUMBERRANGE_FIRMWAREUPDATEID = RangesRobinKaki.NUMBER_PRIMARYKEY;

    /**
     * Firmware update ID [mandatory].
     */
    public Long firmwareUpdateId = null;

    /**
     * Integrity status [mandatory].
     */
    public ProtocolEnumRobinKakiIntegrityStatus integrityStatus = null;

    /**
     * Empty constructor.
     */
    public ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus()
    {}

    /**
     * Decodes the given attribute.
     * @param attribute the attribute
     * @throws MessageSyntaxException
     */
    public ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // A successful construction leaves both fields set from the attribute. Any decoding error
        // leaves the constructor as MessageSyntaxException.
        decode(attribute);
    }

    @Override
    public MessageDirection getMessageDirection()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus.MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(final boolean skipRangeChecks)
            throws MessageSyntaxException
    {
        // Both mandatory fields get presence checks, in this order, before the range checks and
        // outside the try block, so they run even when skipRangeChecks is true and their
        // exceptions are not rewrapped.
        checkRequired(firmwareUpdateId,
                "FirmwareUpdateIntegrityStatus",
                "firmwareUpdateId");
        checkRequired(integrityStatus,
                "FirmwareUpdateIntegrityStatus",
                "integrityStatus");

        // range checks
        if (!(skipRangeChecks))
        {
            // Only firmwareUpdateId has a range here. integrityStatus is an enum and gets no range
            // check.
            checkRange(ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus.NUMBERRANGE_FIRMWAREUPDATEID,
                    firmwareUpdateId,
                    "FirmwareUpdateIntegrityStatus",
                    "firmwareUpdateId");
        }

        // compound element
        final CompoundAttribute attribute = new CompoundAttribute();
        // Any exception from the put calls is caught below and rethrown as MessageSyntaxException
        // carrying the original as its cause.
        try
        {
            attribute.putLong(1, this.firmwareUpdateId);
            // The enum is written with putEnum under ID 2, and decode reads the same ID back with
            // getEnumRequired, so the two IDs have to stay in step.
            attribute.putEnum(2, this.integrityStatus);
            return attribute;
        }
        catch (final Exception e)
        {
            // A failure with message X becomes "/encode: message 'FirmwareUpdateIntegrityStatus':
            // encoding error: X".
            throw new MessageSyntaxException(
                    "/encode: message 'FirmwareUpdateIntegrityStatus': encoding error: " +
                            e.getMessage(), e);
        }
    }

    /**
     * Replaces both fields from the compound and also changes the compound by setting its context
     * to this class's name.
     */
    @Override
    public void decode(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // structure context
        attribute.setContext(getClass().getName());
        try
        {
            // required/not nullable attributes checks
            attribute.checkRequired(ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus.REQUIRED_ELEMENTS);
            // Here the required set and the not-nullable set are identical, holding IDs 1 and 2.
            attribute.checkIllegalNulls(ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus.NOT_NULLABLE_ELEMENTS);

            // decode attributes
            this.firmwareUpdateId = attribute.getLongRequired(1);
            // The FACTORY constant is passed to getEnumRequired together with attribute ID 2. A
            // failed enum read leaves firmwareUpdateId already overwritten, because it was
            // assigned just before.
            this.integrityStatus = attribute.getEnumRequired(2,
                    ProtocolEnumRobinKakiIntegrityStatus.FACTORY);
        }
        catch (final Exception e)
        {
            // Everything inside the try, including the structure checks, is rewrapped with the
            // decoding-error prefix and the original exception as its cause.
            throw new MessageSyntaxException(
                    "/decode: message 'FirmwareUpdateIntegrityStatus': decoding error: " +
                            e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // Attribute IDs 1 and 2 label the fields in the text output, in the same order as the
        // encoded layout.
        this.toStringAttribute(builder, 1, "firmwareUpdateId", firmwareUpdateId);
        this.toStringAttribute(builder, 2, "integrityStatus", integrityStatus);
    }

    @Override
    public String getMessageDescription()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus.MESSAGE_ID;
    }

    @Override
    public short getProtocolId()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName()
    {
        return ProtocolBlockRobinKakiFirmwareUpdateIntegrityStatus.PROTOCOL_NAME;
    }
}
