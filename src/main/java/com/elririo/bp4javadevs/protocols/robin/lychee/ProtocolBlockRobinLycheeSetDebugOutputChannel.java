/*
 * Holds one enum value, the debug output channel, as attribute id 1 and converts it to and from a
 * CompoundAttribute. encode requires the field and writes it with putEnum; decode validates the
 * attribute set, then rebuilds the enum through its FACTORY. Unlike the byte and string messages,
 * encode has no range check, so the lenient flag does not change its behaviour.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/*
 This message contains these attributes:
  1 MANDATORY _channel_   -
*/

public final class ProtocolBlockRobinLycheeSetDebugOutputChannel extends ProtocolBlockRobinLychee
{
    /**
     * Protocol message: SetDebugOutputChannel
     */
    @Override
    public String getMessageDescription()
    {
        return MESSAGE_DESCRIPTION;
    }

    /**
     * Protocol message: SetDebugOutputChannel
     */
    @Override
    public short getMessageId()
    {
        return MESSAGE_ID;
    }

    /**
     * Protocol message: SetDebugOutputChannel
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

    public final static String MESSAGE_DESCRIPTION = "SetDebugOutputChannel";
    public final static short MESSAGE_ID = 7210;
    public final static short PROTOCOL_ID = 28;
    /**
     * The protocol id matches the other RobinLychee message classes here; only MESSAGE_ID and
     * MESSAGE_DESCRIPTION tell this message apart.
     */
    public final static String PROTOCOL_NAME = "RobinLychee";

    public ProtocolEnumRobinLycheeDebugOutChannel channel = null;

    //--- internal ---

    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));
    /**
     * Id 1 appears in both sets, so decode checks it both for presence and with checkIllegalNulls.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));
    public final static MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    //--- Construction ---------

    /**
     * Default Constructor
     */
    public ProtocolBlockRobinLycheeSetDebugOutputChannel()
    {
    }

    /**
     * Constructs the block by decoding the given compound attribute
     */
    public ProtocolBlockRobinLycheeSetDebugOutputChannel(CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        // Decoding in the constructor means a new instance either holds a channel read from id 1
        // or construction fails with MessageSyntaxException.
        decode(compoundAttribute);
    }

    //--- Message encoding ------

    /**
     * Encode this block into a compound attribute
     */
    @Override
    public CompoundAttribute encode(boolean lenient) throws MessageSyntaxException
    {
        // lenient is not used in this method; the only check is on the field itself, before any
        // attribute is created.
        checkRequired(channel, MESSAGE_DESCRIPTION, "channel");

        CompoundAttribute result = new CompoundAttribute();
        try
        {
            result.putEnum( 1, channel);
        }
        catch (Exception e)
        {
            // Errors from putEnum are wrapped with the message name, so the caller sees which
            // block failed.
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
        compoundAttribute.setContext(this.getClass().getName());
        try
        {
            compoundAttribute.checkRequired( REQUIRED_ELEMENTS);
            compoundAttribute.checkIllegalNulls( NOT_NULLABLE_ELEMENTS);

            // The FACTORY maps the stored value back to a ProtocolEnumRobinLycheeDebugOutChannel
            // constant; any exception from it or from the checks above is rethrown as
            // MessageSyntaxException below.
            channel = compoundAttribute.getEnumRequired( 1, ProtocolEnumRobinLycheeDebugOutChannel.FACTORY);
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
        toStringAttribute(builder, 1, "channel", channel);
    }
}
