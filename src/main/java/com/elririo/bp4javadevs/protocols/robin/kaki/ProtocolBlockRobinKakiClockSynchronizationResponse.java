/*
 * Converts the ClockSynchronizationResponse message to and from a CompoundAttribute. Element 1 is
 * an optional integer refid and element 2 is a required ProtocolEnumRobinKakiClockSyncResult.
 * encode requires result, range-checks refid against RangesRobinKaki.NUMBER_ID unless force is
 * set, then writes refid with putIntegerOptional and result with putEnum. decode requires only
 * element 2, checks both elements for illegal nulls and reads them back in element order.
 * Container failures become MessageSyntaxException, with the cause kept.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKakiClockSynchronizationResponse extends ProtocolBlockRobinKaki
{
    /*
     * Constants
     */
    public static final String MESSAGE_DESCRIPTION = "Clock Synchronization Response";
    public static final short MESSAGE_ID = 6931;
    public static final short PROTOCOL_ID = 27;
    public static final String PROTOCOL_NAME = "RobinKaki";

    /**
     * Only element 2 has to be present. refid may be missing, while NOT_NULLABLE_ELEMENTS still
     * covers both elements.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(2);

    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    /*
     * Ranges
     */
    // ranges for single numbers: name scheme: NUMBERRANGE_<ATTRIBUTENAME>
    // ranges for string elements: name scheme: ELEMENTLENGTHRANGE_<ATTRIBUTENAME>
    // ranges for struct elements: name scheme: STRUCTRANGE_<ATTRIBUTENAME>

    public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;

    /*
     * Attributes
     */
    // integer 1
    public Integer refid = null;

    // enum 2
    public ProtocolEnumRobinKakiClockSyncResult result = null;

    /*
     * Constructors
     */
    public ProtocolBlockRobinKakiClockSynchronizationResponse()
    {
        // nothing to do
    }

    /**
     * Runs decode, so construction fails with MessageSyntaxException when element 2 is missing or
     * null.
     */
    public ProtocolBlockRobinKakiClockSynchronizationResponse(final CompoundAttribute compoundAttribute)
            throws MessageSyntaxException
    {
        decode(compoundAttribute);
    }

    /*
     * Message Methods
     */
    @Override
    public final MessageDirection getMessageDirection()
    {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(final boolean force) throws MessageSyntaxException
    {
        // result is checked whatever force is set to. Force only removes the refid range check
        // below.
        checkRequired(result, "ClockSynchronizationResponse", "result");
        if (!force)
        {
            checkRange(NUMBERRANGE_REFID, refid, "ClockSynchronizationResponse", "refid");
        }

        CompoundAttribute compoundAttribute = new CompoundAttribute();
        try
        {
            // both optional and required attributes are encoded,
            // as they are validated before
            compoundAttribute.putIntegerOptional(1, refid);
            // Element 2 must match REQUIRED_ELEMENTS and the getEnumRequired(2, ...) read in
            // decode, or a round trip would fail the presence check.
            compoundAttribute.putEnum(2, result);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/encode: message 'ClockSynchronizationResponse': encoding error: "
                    + e.getMessage(), e);
        }
        return compoundAttribute;
    }

    @Override
    public void decode(final CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        compoundAttribute.setContext(getClass().getName());
        try
        {
            // check for required and illegal null attributes
            compoundAttribute.checkRequired(REQUIRED_ELEMENTS);
            // Runs after checkRequired and inside the same try block, so either failure surfaces
            // as the same 'decoding error' MessageSyntaxException.
            compoundAttribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode optional
            refid = compoundAttribute.getIntegerOptional(1);

            // decode required
            result = compoundAttribute.getEnumRequired(2, ProtocolEnumRobinKakiClockSyncResult.FACTORY);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/decode: message 'ClockSynchronizationResponse': decoding error: "
                    + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // Lists refid before result, following the element numbers used on the wire.
        toStringAttribute(builder, 1, "refid", refid);
        toStringAttribute(builder, 2, "result", result);
    }

    /*
     * Introspection methods
     */
    @Override
    public String getMessageDescription()
    {
        return MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId()
    {
        return MESSAGE_ID;
    }

    @Override
    public short getProtocolId()
    {
        return PROTOCOL_ID;
    }

    @Override
    public String getProtocolName()
    {
        return PROTOCOL_NAME;
    }

}
