/*
 * Converts the ActivationFinished message to and from a CompoundAttribute that holds one boolean
 * at element 1. encode checks that isActivated is set, writes it with putBoolean and returns the
 * new container. decode, which the CompoundAttribute constructor also runs, checks that element 1
 * is present and not null, then reads it back into the public field. Any exception from the
 * container calls is rethrown as MessageSyntaxException, carrying the original message and cause.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKakiActivationFinished extends ProtocolBlockRobinKaki
{
    /*
     * Constants
     */
    public static final String MESSAGE_DESCRIPTION = "Activation finished";
    public static final short MESSAGE_ID = 6923;
    public static final short PROTOCOL_ID = 27;
    public static final String PROTOCOL_NAME = "RobinKaki";

    /**
     * decode requires these element numbers to be present. Element 1 is the only one, and it
     * matches the putBoolean(1, ...) write in encode.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);

    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    /*
     * Attributes
     */
    // boolean 1
    public Boolean isActivated = null;

    /*
     * Constructors
     */
    public ProtocolBlockRobinKakiActivationFinished()
    {
        // nothing to do
    }

    /**
     * Fills isActivated straight from the container. An instance built this way either holds the
     * decoded value or does not exist, because decode threw.
     */
    public ProtocolBlockRobinKakiActivationFinished(final CompoundAttribute compoundAttribute)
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
        // This runs before any container is built, whatever force is set to. The message has no
        // range check, so force changes nothing in this encode.
        checkRequired(isActivated, "ActivationFinished", "isActivated");

        CompoundAttribute compoundAttribute = new CompoundAttribute();
        try
        {
            // both optional and required attributes are encoded,
            // as they are validated before
            compoundAttribute.putBoolean(1, isActivated);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/encode: message 'ActivationFinished': encoding error: " + e.getMessage(),
                    e);
        }
        return compoundAttribute;
    }

    @Override
    public void decode(final CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        // This call sits outside the try block. A null compoundAttribute therefore raises
        // NullPointerException directly instead of a wrapped MessageSyntaxException.
        compoundAttribute.setContext(getClass().getName());
        try
        {
            // check for required and illegal null attributes
            compoundAttribute.checkRequired(REQUIRED_ELEMENTS);
            compoundAttribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode required
            isActivated = compoundAttribute.getBooleanRequired(1);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/decode: message 'ActivationFinished': decoding error: " + e.getMessage(),
                    e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // Passes the element number along with the field name, so the text output lines up with
        // the encoded numbering.
        toStringAttribute(builder, 1, "isActivated", isActivated);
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
