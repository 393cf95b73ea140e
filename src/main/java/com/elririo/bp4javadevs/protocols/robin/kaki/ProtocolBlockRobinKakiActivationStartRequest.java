/*
 * Converts the ActivationStartRequest message to and from a CompoundAttribute. Element 1 is the
 * string activationKey and element 2 is a nested ProtocolStructRobinKakiSmartphoneVersionInfo.
 * encode first requires both fields. Unless force is set, it then checks the key length against
 * ELEMENTLENGTHRANGE_ACTIVATIONKEY, and it writes both elements. decode requires both elements to
 * be present and not null, and rebuilds the struct through its FACTORY. Container errors in either
 * direction become MessageSyntaxException, with the cause kept.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKakiActivationStartRequest extends ProtocolBlockRobinKaki
{
    /*
     * Constants
     */
    public static final String MESSAGE_DESCRIPTION = "Activation start request";
    public static final short MESSAGE_ID = 6937;
    public static final short PROTOCOL_ID = 27;
    public static final String PROTOCOL_NAME = "RobinKaki";

    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2);

    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    /*
     * Ranges
     */
    // ranges for single numbers: name scheme: NUMBERRANGE_<ATTRIBUTENAME>
    // ranges for string elements: name scheme: ELEMENTLENGTHRANGE_<ATTRIBUTENAME>
    // ranges for struct elements: name scheme: STRUCTRANGE_<ATTRIBUTENAME>

    public static final Range ELEMENTLENGTHRANGE_ACTIVATIONKEY = RangesRobinKaki.LENGTH_ACTIVATIONKEY;

    /*
     * Attributes
     */
    // string 1
    public String activationKey = null;

    // struct 2
    public ProtocolStructRobinKakiSmartphoneVersionInfo smartphoneVersionInfo = null;

    /*
     * Constructors
     */
    public ProtocolBlockRobinKakiActivationStartRequest()
    {
        // nothing to do
    }

    public ProtocolBlockRobinKakiActivationStartRequest(final CompoundAttribute compoundAttribute)
            throws MessageSyntaxException
    {
        // Both fields are filled from the container during construction, so a successfully built
        // instance has passed the presence and null checks in decode.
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
        // Both required checks come before the force test, so force does not bypass them. Force
        // only skips the length check below.
        checkRequired(activationKey, "ActivationStartRequest", "activationKey");
        checkRequired(smartphoneVersionInfo, "ActivationStartRequest", "smartphoneVersionInfo");
        if (!force)
        {
            // When force is set, this check is skipped and a key of any length reaches putString.
            checkRange(ELEMENTLENGTHRANGE_ACTIVATIONKEY, activationKey, "ActivationStartRequest", "activationKey");
        }

        CompoundAttribute compoundAttribute = new CompoundAttribute();
        try
        {
            // both optional and required attributes are encoded,
            // as they are validated before
            compoundAttribute.putString(1, activationKey);
            // The element numbers must match REQUIRED_ELEMENTS and the reads in decode, or a round
            // trip would fail the presence check.
            compoundAttribute.putStruct(2, smartphoneVersionInfo, force);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/encode: message 'ActivationStartRequest': encoding error: "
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
            compoundAttribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode required
            activationKey = compoundAttribute.getStringRequired(1);
            // The struct type's FACTORY is handed to the container to build the nested value.
            // Element 2 has already been confirmed present and not null by the checks above.
            smartphoneVersionInfo = compoundAttribute.getStructRequired(2,
                    ProtocolStructRobinKakiSmartphoneVersionInfo.FACTORY);
        }
        catch (Exception e)
        {
            throw new MessageSyntaxException("/decode: message 'ActivationStartRequest': decoding error: "
                    + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(final ToStringBuilder builder)
    {
        toStringAttribute(builder, 1, "activationKey", activationKey);
        toStringAttribute(builder, 2, "smartphoneVersionInfo", smartphoneVersionInfo);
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
