/*
 * Carries a serial number string as attribute id 1 and converts it to and from a
 * CompoundAttribute. encode first checks that the field is set, then, unless lenient, its length
 * against RangesRobinLychee.LENGTH_SERIAL, and only then writes it with putString; decode checks
 * the incoming attribute set and reads id 1 back into the same field. A decoded instance can be
 * encoded again, since both directions use the same id.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/*
 This message contains these attributes:
  1 MANDATORY _serial_   -
*/

public final class ProtocolBlockRobinLycheeSetSerialNumber extends ProtocolBlockRobinLychee
{
    /**
     * Protocol message: SetSerialNumber
     */
    @Override
    public String getMessageDescription()
    {
        return MESSAGE_DESCRIPTION;
    }

    /**
     * Protocol message: SetSerialNumber
     */
    @Override
    public short getMessageId()
    {
        return MESSAGE_ID;
    }

    /**
     * Protocol message: SetSerialNumber
     */
    @Override
    public MessageDirection getMessageDirection()
    {
        return MESSAGE_DIRECTION;
    }

    /**
     * Protocol: RobinLychee
     */
    @Override
    public short getProtocolId()
    {
        return PROTOCOL_ID;
    }

    /**
     * Protocol: RobinLychee
     */
    @Override
    public String getProtocolName()
    {
        return PROTOCOL_NAME;
    }

    public final static String MESSAGE_DESCRIPTION = "SetSerialNumber";
    public final static short MESSAGE_ID = 7174;
    public final static short PROTOCOL_ID = 28;
    /**
     * PROTOCOL_ID and PROTOCOL_NAME are shared with the other RobinLychee messages; MESSAGE_ID
     * 7174 identifies this one.
     */
    public final static String PROTOCOL_NAME = "RobinLychee";

    /** Serial number */
    public String serial = null;

    //--- internal ---

    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));
    /**
     * Id 1 is in both sets, so decode requires it and also passes it to checkIllegalNulls.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));
    public final static MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    //--- Ranges ---------------

    /** Allowed length of serial */
    public final static Range ELEMENTLENGTHRANGE_SERIAL = RangesRobinLychee.LENGTH_SERIAL;

    //--- Construction ---------

    /**
     * Default Constructor
     */
    public ProtocolBlockRobinLycheeSetSerialNumber()
    {
    }

    /**
     * Constructs the block by decoding the given compound attribute
     */
    public ProtocolBlockRobinLycheeSetSerialNumber(CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        // Construction goes through decode, so it throws MessageSyntaxException on the same inputs
        // decode rejects.
        decode(compoundAttribute);
    }

    //--- Message encoding ------

    /**
     * Encode this block into a compound attribute
     */
    @Override
    public CompoundAttribute encode(boolean lenient) throws MessageSyntaxException
    {
        checkRequired(serial, MESSAGE_DESCRIPTION, "serial");
        // Skipped when lenient is true, so a lenient encode does not length-check serial, while
        // the presence check above always runs.
        if (!lenient) checkRange(ELEMENTLENGTHRANGE_SERIAL, serial, MESSAGE_DESCRIPTION, "serial");

        CompoundAttribute result = new CompoundAttribute();
        try
        {
            result.putString( 1, serial);
        }
        catch (Exception e)
        {
            // Any failure from putString is rethrown as MessageSyntaxException carrying the
            // message name and the original cause.
            throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
        }

        return result;
    }

    /**
     * Decode a compound attribute into this block
     */
    @Override
    public void decode(CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        // The context naming this class is set on the incoming attribute before the checks and the
        // read that follow.
        compoundAttribute.setContext(this.getClass().getName());
        try
        {
            compoundAttribute.checkRequired( REQUIRED_ELEMENTS);
            compoundAttribute.checkIllegalNulls( NOT_NULLABLE_ELEMENTS);

            // Assigned only after both set checks pass; if either throws, serial keeps its
            // previous value.
            serial = compoundAttribute.getStringRequired( 1);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
        }
    }

    //--- String rendering ------

    /**
     * Render the attributes of this block as key=value pairs for the toString() output.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder)
    {
        toStringAttribute(builder, 1, "serial", serial);
    }
}
