package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/*
 The server sends this message to identify the application running on the
 device, which answers with a WhoAreYouResponse message.<br/>
 This message contains no attributes.
*/

public final class ProtocolBlockRobinLycheeWhoAreYouRequest extends ProtocolBlockRobinLychee
{
    /**
     * Protocol message: WhoAreYouRequest
     */
    @Override
    public String getMessageDescription()
    {
        return MESSAGE_DESCRIPTION;
    }

    /**
     * Protocol message: WhoAreYouRequest
     */
    @Override
    public short getMessageId()
    {
        return MESSAGE_ID;
    }

    /**
     * Protocol message: WhoAreYouRequest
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

    public final static String MESSAGE_DESCRIPTION = "WhoAreYouRequest";
    /**
     * Id 7231. The matching WhoAreYouResponse uses 7232.
     */
    public final static short MESSAGE_ID = 7231;
    public final static short PROTOCOL_ID = 28;
    public final static String PROTOCOL_NAME = "RobinLychee";


    //--- internal ---

    public final static MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    //--- Construction ---------

    /**
     * Default Constructor
     */
    public ProtocolBlockRobinLycheeWhoAreYouRequest()
    {
    }

    /**
     * Constructs the block by decoding the given compound attribute
     */
    public ProtocolBlockRobinLycheeWhoAreYouRequest(CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        decode(compoundAttribute);
    }

    //--- Message encoding ------

    /**
     * Encode this block into a compound attribute
     */
    @Override
    public CompoundAttribute encode(boolean lenient) throws MessageSyntaxException
    {
        // The block has no attributes, so encode checks nothing, ignores lenient and returns an
        // empty compound attribute.
        CompoundAttribute result = new CompoundAttribute();

        return result;
    }

    /**
     * Decode a compound attribute into this block
     */
    @Override
    public void decode(CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        // Only the context is set. Keys present in the input are neither checked nor read, and
        // there is no try, unlike the other blocks.
        compoundAttribute.setContext(this.getClass().getName());
    }

    //--- String rendering ------

    /**
     * Render the attributes of this block as key=value pairs for the toString() output.
     * This block has no attributes.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder)
    {
    }
}
