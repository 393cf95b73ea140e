/*
 * Converts the ClockSynchronizationRequest message to and from a CompoundAttribute. The message
 * holds two optional integers: refid at element 1 and reason at element 2. Unlike its sibling
 * blocks it has no required elements. encode does no required check and, unless force is set, only
 * range-checks both values against RangesRobinKaki.NUMBER_ID before writing them with
 * putIntegerOptional. decode skips checkRequired and reads both elements as optional. Container
 * failures become MessageSyntaxException, with the cause kept.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKakiClockSynchronizationRequest extends ProtocolBlockRobinKaki
{
    /*
     * Constants
     */
    public static final String MESSAGE_DESCRIPTION = "Clock Synchronization Request";
    public static final short MESSAGE_ID = 6930;
    public static final short PROTOCOL_ID = 27;
    public static final String PROTOCOL_NAME = "RobinKaki";

    /**
     * No REQUIRED_ELEMENTS set exists in this class, so neither element has to be present. Both
     * are still listed for checkIllegalNulls, which decode applies to the container.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    /*
     * Ranges
     */
    // ranges for single numbers: name scheme: NUMBERRANGE_<ATTRIBUTENAME>
    // ranges for string elements: name scheme: ELEMENTLENGTHRANGE_<ATTRIBUTENAME>
    // ranges for struct elements: name scheme: STRUCTRANGE_<ATTRIBUTENAME>

    public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;
    /**
     * reason is bounded by the same id range as refid, so both integers are validated alike.
     */
    public static final Range NUMBERRANGE_REASON = RangesRobinKaki.NUMBER_ID;

    /*
     * Attributes
     */
    // integer 1
    public Integer refid = null;

    // integer 2
    public Integer reason = null;

    /*
     * Constructors
     */
    public ProtocolBlockRobinKakiClockSynchronizationRequest()
    {
        // nothing to do
    }

    /**
     * Decoding here requires neither element to be present, so a container without them still
     * produces an instance.
     */
    public ProtocolBlockRobinKakiClockSynchronizationRequest(final CompoundAttribute compoundAttribute)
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
        // The range checks are the only validation in this encode. When force is set, both values
        // go to the container unchecked.
        if (!force)
        {
            checkRange(NUMBERRANGE_REFID, refid, "ClockSynchronizationRequest", "refid");
            checkRange(NUMBERRANGE_REASON, reason, "ClockSynchronizationRequest", "reason");
        }

        CompoundAttribute compoundAttribute = new CompoundAttribute();
        try
        {
            // both optional and required attributes are encoded,
            // as they are validated before
            compoundAttribute.putIntegerOptional(1, refid);
            compoundAttribute.putIntegerOptional(2, reason);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/encode: message 'ClockSynchronizationRequest': encoding error: "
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
            // check for illegal null attributes
            compoundAttribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode required
            // none

            // decode optional
            refid = compoundAttribute.getIntegerOptional(1);
            // Each element is read independently, so the absence of refid does not affect reading
            // reason, and the reverse.
            reason = compoundAttribute.getIntegerOptional(2);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/decode: message 'ClockSynchronizationRequest': decoding error: "
                    + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // The element numbers here match those used by putIntegerOptional and getIntegerOptional.
        toStringAttribute(builder, 1, "refid", refid);
        toStringAttribute(builder, 2, "reason", reason);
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
