package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/* Overview of WhoAreYouResponse message

 The device sends this message in answer to a WhoAreYouRequest message from the
 server.  If the application type can not be retrieved from the running
 executable, this parameter is omitted.<br/>
 This message contains these attributes:
  1 MANDATORY _executableType_ - The binary executable running
  2 OPTIONAL   _applicationType_ The application type contained within the executable (omitted when it can not be retrieved from the running executable)
*/

public final class ProtocolBlockRobinLycheeWhoAreYouResponse extends ProtocolBlockRobinLychee
{
    /**
     * Protocol message: WhoAreYouResponse
     */
    @Override
    public String getMessageDescription()
    {
        return MESSAGE_DESCRIPTION;
    }

    /**
     * Protocol message: WhoAreYouResponse
     */
    @Override
    public short getMessageId()
    {
        return MESSAGE_ID;
    }

    /**
     * Protocol message: WhoAreYouResponse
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

    public final static String MESSAGE_DESCRIPTION = "WhoAreYouResponse";
    /**
     * Id 7232, one above WhoAreYouRequest's 7231.
     */
    public final static short MESSAGE_ID = 7232;
    public final static short PROTOCOL_ID = 28;
    public final static String PROTOCOL_NAME = "RobinLychee";

    /** The binary executable running */
    public ProtocolEnumRobinLycheeExecutableType executableType = null;

    /** The application type contained within the executable (omitted when it can not be retrieved from the running executable) */
    public ProtocolEnumRobinLycheeApplicationType applicationType = null;

    //--- internal ---

    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));
    /**
     * Key 2 is not required but is in the non-nullable set. It may be omitted, and it is still
     * covered by checkIllegalNulls.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1), Integer.valueOf(2));
    public final static MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    //--- Construction ---------

    /**
     * Default Constructor
     */
    public ProtocolBlockRobinLycheeWhoAreYouResponse()
    {
    }

    /**
     * Constructs the block by decoding the given compound attribute
     */
    public ProtocolBlockRobinLycheeWhoAreYouResponse(CompoundAttribute compoundAttribute) throws MessageSyntaxException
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
        // Only executableType must be set. applicationType may stay null, which the overview
        // allows when the type cannot be retrieved from the running executable.
        checkRequired(executableType, MESSAGE_DESCRIPTION, "executableType");

        CompoundAttribute result = new CompoundAttribute();
        try
        {
            // Key 1 must match the key read in decode and the key printed in toStringAttributes.
            result.putEnum( 1, executableType);
            // This put is not guarded by a required check, so a null applicationType reaches
            // putEnumOptional.
            result.putEnumOptional( 2, applicationType);
        }
        catch (Exception e)
        {
            // Any failure from either put is rethrown as MessageSyntaxException, with the original
            // exception as its cause.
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
        // The context is set before the try, so it is in place when the checks throw.
        compoundAttribute.setContext(this.getClass().getName());
        try
        {
            compoundAttribute.checkRequired( REQUIRED_ELEMENTS);
            compoundAttribute.checkIllegalNulls( NOT_NULLABLE_ELEMENTS);

            // When this throws, applicationType is not read and keeps its previous value.
            executableType = compoundAttribute.getEnumRequired( 1, ProtocolEnumRobinLycheeExecutableType.FACTORY);
            // The factory at key 2 maps the stored number to a
            // ProtocolEnumRobinLycheeApplicationType constant.
            applicationType = compoundAttribute.getEnumOptional( 2, ProtocolEnumRobinLycheeApplicationType.FACTORY);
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
        toStringAttribute(builder, 1, "executableType", executableType);
        toStringAttribute(builder, 2, "applicationType", applicationType);
    }
}
