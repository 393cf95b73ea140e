/*
 * Represents a message with direction MT whose only content is an optional integer reference ID,
 * carried as attribute 1 of a CompoundAttribute. Decode sets the public refid field from a
 * received compound, and encode optionally range-checks it against NUMBER_ID and writes it with
 * the optional putter. Because nothing is mandatory, encode has no presence check and decode has
 * no required-attribute check. The other overrides return fixed identity constants.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin-Kaki message "OBD DTC Request".
 */
public final class ProtocolBlockRobinKakiObdDtcRequest
        extends ProtocolBlockRobinKaki
{
    /**
     * OBD DTC Request "description" [mandatory].
     */
    public static final String MESSAGE_DESCRIPTION = "OBD DTC Request";

    /**
     * OBD DTC Request "message ID" [mandatory].
     */
    public static final short MESSAGE_ID = 6935;

    /**
     * Robin-Kaki "protocol ID" [mandatory].
     */
    public static final short PROTOCOL_ID = 27;

    /**
     * Robin-Kaki "protocol name" [mandatory].
     */
    public static final String PROTOCOL_NAME = "RobinKaki";

    /**
     * List of not nullable attributes (by attribute ID). Not null!
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS =
            ImmutableSortedSet.of(1);

    /**
     * Direction [mandatory]: MT.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    /**
     * Number range of refid.
     * <p>
     * Value: Integer
     */
    public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;

    /**
     * Reference ID [optional].
     */
    public Integer refid = null;

    /**
     * Empty constructor.
     */
    public ProtocolBlockRobinKakiObdDtcRequest()
    {}

    /**
     * Decodes the given attribute.
     * @param attribute the attribute
     * @throws MessageSyntaxException
     */
    public ProtocolBlockRobinKakiObdDtcRequest(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // A successful construction leaves refid set from attribute 1. Failures leave the
        // constructor as MessageSyntaxException.
        decode(attribute);
    }

    @Override
    public MessageDirection getMessageDirection()
    {
        return ProtocolBlockRobinKakiObdDtcRequest.MESSAGE_DIRECTION;
    }

    /**
     * Encode has no presence check, because refid is the only field and it is optional, so an
     * instance with refid null goes straight to the range check and then the optional putter.
     */
    @Override
    public CompoundAttribute encode(final boolean skipRangeChecks)
            throws MessageSyntaxException
    {
        // range checks
        if (!(skipRangeChecks))
        {
            // NUMBER_ID is the same range the firmware update installation request uses for its
            // refid, so a change to it affects both messages.
            checkRange(ProtocolBlockRobinKakiObdDtcRequest.NUMBERRANGE_REFID,
                    refid,
                    "ObdDtcRequest",
                    "refid");
        }

        // compound element
        final CompoundAttribute attribute = new CompoundAttribute();
        try
        {
            // refid is written with the optional putter under ID 1, the same ID that decode reads
            // with getIntegerOptional.
            attribute.putIntegerOptional(1, this.refid);
            return attribute;
        }
        catch (final Exception e)
        {
            // A failure with message X becomes "/encode: message 'ObdDtcRequest': encoding error:
            // X", with the original kept as the cause.
            throw new MessageSyntaxException(
                    "/encode: message 'ObdDtcRequest': encoding error: " +
                            e.getMessage(), e);
        }
    }

    /**
     * Decode runs only the not-nullable check on ID 1, with no required-attribute check, and then
     * reads refid with the optional getter.
     */
    @Override
    public void decode(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // structure context
        attribute.setContext(getClass().getName());
        try
        {
            // not nullable attributes checks
            attribute.checkIllegalNulls(ProtocolBlockRobinKakiObdDtcRequest.NOT_NULLABLE_ELEMENTS);

            // decode attributes
            this.refid = attribute.getIntegerOptional(1);
        }
        catch (final Exception e)
        {
            // Failures in the null check and in the read are both rewrapped here with the
            // decoding-error prefix.
            throw new MessageSyntaxException(
                    "/decode: message 'ObdDtcRequest': decoding error: " +
                            e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // Attribute ID 1 labels refid in the text output, matching the encoded layout.
        this.toStringAttribute(builder, 1, "refid", refid);
    }

    @Override
    public String getMessageDescription()
    {
        return ProtocolBlockRobinKakiObdDtcRequest.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId()
    {
        return ProtocolBlockRobinKakiObdDtcRequest.MESSAGE_ID;
    }

    @Override
    public short getProtocolId()
    {
        return ProtocolBlockRobinKakiObdDtcRequest.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName()
    {
        return ProtocolBlockRobinKakiObdDtcRequest.PROTOCOL_NAME;
    }
}
