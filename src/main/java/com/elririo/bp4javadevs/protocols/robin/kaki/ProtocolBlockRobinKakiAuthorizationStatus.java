/*
 * Converts the AuthorizationStatus message, whose only content is a
 * ProtocolEnumRobinKakiAuthorizationStatus value at element 1, to and from a CompoundAttribute.
 * encode requires the enum to be set and writes it with putEnum. decode requires element 1 to be
 * present and not null and turns it back into the enum through the enum's FACTORY. Any exception
 * from the container is rethrown as MessageSyntaxException naming the message, with the original
 * exception as cause.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKakiAuthorizationStatus extends ProtocolBlockRobinKaki
{
    /*
     * Constants
     */
    public static final String MESSAGE_DESCRIPTION = "Authorization Status";
    public static final short MESSAGE_ID = 6922;
    public static final short PROTOCOL_ID = 27;
    public static final String PROTOCOL_NAME = "RobinKaki";

    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);

    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    /*
     * Attributes
     */
    // enum 1
    public ProtocolEnumRobinKakiAuthorizationStatus authorizationStatus = null;

    /*
     * Constructors
     */
    public ProtocolBlockRobinKakiAuthorizationStatus()
    {
        // nothing to do
    }

    /**
     * Decodes immediately, so a container that lacks element 1 or holds null there makes
     * construction throw MessageSyntaxException.
     */
    public ProtocolBlockRobinKakiAuthorizationStatus(final CompoundAttribute compoundAttribute)
            throws MessageSyntaxException
    {
        decode(compoundAttribute);
    }

    /*
     * Message methods
     */
    @Override
    public final MessageDirection getMessageDirection()
    {
        return MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(final boolean force) throws MessageSyntaxException
    {
        // An enum has no range check, so force has no effect here. A null status is checked before
        // the container is created.
        checkRequired(authorizationStatus, "AuthorizationStatus", "authorizationStatus");

        CompoundAttribute compoundAttribute = new CompoundAttribute();
        try
        {
            // both optional and required attributes are encoded,
            // as they are validated before
            compoundAttribute.putEnum(1, authorizationStatus);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/encode: message 'AuthorizationStatus': encoding error: "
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
            // Both checks run inside the try block, so their failures are rewrapped with the
            // 'decoding error' prefix like any other container error.
            compoundAttribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode required
            authorizationStatus = compoundAttribute.getEnumRequired(1,
                    ProtocolEnumRobinKakiAuthorizationStatus.FACTORY);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/decode: message 'AuthorizationStatus': decoding error: "
                    + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // Reports the element number together with the field name, matching the numbering used by
        // encode and decode.
        toStringAttribute(builder, 1, "authorizationStatus", authorizationStatus);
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
