/*
 * Wraps one byte array, an encapsulated message, as attribute 1 of a CompoundAttribute for a
 * message with direction TO. Decode fills the public kibaMessage field from a received compound.
 * Encode checks that the field is present, optionally checks its length against LENGTH_MSG, and
 * writes it into a new compound. The other overrides return fixed identity constants.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Robin-Kaki message "Kiba Encapsulation Message".
 */
public final class ProtocolBlockRobinKakiKibaEncapsulationMessage
        extends ProtocolBlockRobinKaki
{
    /**
     * Kiba Encapsulation Message "description" [mandatory].
     */
    public static final String MESSAGE_DESCRIPTION = "Kiba Encapsulation Message";

    /**
     * Kiba Encapsulation Message "message ID" [mandatory].
     */
    public static final short MESSAGE_ID = 6913;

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
            ImmutableSortedSet.of(1);

    /**
     * List of not nullable attributes (by attribute ID). Not null!
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS =
            ImmutableSortedSet.of(1);

    /**
     * Direction [mandatory]: TO.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.TO;

    /**
     * Length range of kibaMessage.
     */
    public static final Range ELEMENTLENGTHRANGE_KIBAMESSAGE = RangesRobinKaki.LENGTH_MSG;

    /**
     * Encapsulated Kiba message [mandatory].
     */
    public byte[] kibaMessage = null;

    /**
     * Empty constructor.
     */
    public ProtocolBlockRobinKakiKibaEncapsulationMessage()
    {}

    /**
     * Decodes the given attribute.
     * @param attribute the attribute
     * @throws MessageSyntaxException
     */
    public ProtocolBlockRobinKakiKibaEncapsulationMessage(final CompoundAttribute attribute)
            throws MessageSyntaxException
    {
        // After a successful construction kibaMessage holds the array read from attribute 1.
        // Failures leave the constructor as MessageSyntaxException.
        decode(attribute);
    }

    @Override
    public MessageDirection getMessageDirection()
    {
        return ProtocolBlockRobinKakiKibaEncapsulationMessage.MESSAGE_DIRECTION;
    }

    /**
     * Builds a new compound from kibaMessage on each call and leaves the field unchanged.
     */
    @Override
    public CompoundAttribute encode(final boolean skipRangeChecks)
            throws MessageSyntaxException
    {
        // The presence check runs outside the try block and whatever the value of skipRangeChecks,
        // so its exception is not rewrapped.
        checkRequired(kibaMessage,
                "KibaEncapsulationMessage",
                "kibaMessage");

        // range checks
        if (!(skipRangeChecks))
        {
            // For a byte array the range is a length range, LENGTH_MSG, the same range
            // MacroMessage applies to each entry of its list.
            checkRange(ProtocolBlockRobinKakiKibaEncapsulationMessage.ELEMENTLENGTHRANGE_KIBAMESSAGE,
                    kibaMessage,
                    "KibaEncapsulationMessage",
                    "kibaMessage");
        }

        // compound element
        final CompoundAttribute attribute = new CompoundAttribute();
        try
        {
            // The array is written as attribute 1, the only attribute of this block, using the
            // same ID that decode reads with getMessageRequired.
            attribute.putMessage(1, this.kibaMessage);
            return attribute;
        }
        catch (final Exception e)
        {
            // Any exception from putMessage becomes MessageSyntaxException, with its message
            // appended after "encoding error: " and the original kept as the cause.
            throw new MessageSyntaxException(
                    "/encode: message 'KibaEncapsulationMessage': encoding error: " +
                            e.getMessage(), e);
        }
    }

    /**
     * Overwrites kibaMessage from the compound and changes the compound's context as a side
     * effect.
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
            attribute.checkRequired(ProtocolBlockRobinKakiKibaEncapsulationMessage.REQUIRED_ELEMENTS);
            // ID 1 is both required and not nullable, so the only attribute has to be present and
            // non-null.
            attribute.checkIllegalNulls(ProtocolBlockRobinKakiKibaEncapsulationMessage.NOT_NULLABLE_ELEMENTS);

            // decode attributes
            this.kibaMessage = attribute.getMessageRequired(1);
        }
        catch (final Exception e)
        {
            // Failures in the structure checks and in the read are both rewrapped here with the
            // decoding-error prefix.
            throw new MessageSyntaxException(
                    "/decode: message 'KibaEncapsulationMessage': decoding error: " +
                            e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        // ID 1 is passed with the field name so the text output matches the encoded attribute ID.
        this.toStringAttribute(builder, 1, "kibaMessage", kibaMessage);
    }

    @Override
    public String getMessageDescription()
    {
        return ProtocolBlockRobinKakiKibaEncapsulationMessage.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId()
    {
        return ProtocolBlockRobinKakiKibaEncapsulationMessage.MESSAGE_ID;
    }

    @Override
    public short getProtocolId()
    {
        return ProtocolBlockRobinKakiKibaEncapsulationMessage.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName()
    {
        return ProtocolBlockRobinKakiKibaEncapsulationMessage.PROTOCOL_NAME;
    }
}
