/*
 * Carries a byte array under attribute id 1 and converts it to and from a CompoundAttribute for
 * the RobinLychee protocol. encode checks the field and, unless lenient, its length against a
 * shared range, then writes it; decode validates the incoming attribute set before reading id 1
 * back into the same field. The overridden getters expose the static constants, so callers holding
 * only the base type can identify the message.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/* Overview of SetBluetoothAddress message

 This message contains these attributes:
  1 MANDATORY _address_   -
*/

public final class ProtocolBlockRobinLycheeSetBluetoothAddress extends ProtocolBlockRobinLychee
{
    /**
     * Protocol message: SetBluetoothAddress
     */
    @Override
    public String getMessageDescription()
    {
        return MESSAGE_DESCRIPTION;
    }

    /**
     * Protocol message: SetBluetoothAddress
     */
    @Override
    public short getMessageId()
    {
        return MESSAGE_ID;
    }

    /**
     * Protocol message: SetBluetoothAddress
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

    /**
     * These constants are public, so code can match message and protocol ids without an instance;
     * the getters above just return them.
     */
    public final static String MESSAGE_DESCRIPTION = "SetBluetoothAddress";
    public final static short MESSAGE_ID = 7181;
    public final static short PROTOCOL_ID = 28;
    public final static String PROTOCOL_NAME = "RobinLychee";

    /** Bluetooth address bytes */
    public byte[] address = null;

    //--- internal ---

    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));
    /**
     * Id 1 is listed both as required and as not nullable, so decode runs both set checks against
     * it.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(Integer.valueOf(1));
    public final static MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;

    //--- Ranges ---------------

    /** Allowed length of address */
    public final static Range ELEMENTLENGTHRANGE_ADDRESS = RangesRobinLychee.LENGTH_BTADDRESS;

    //--- Construction ---------

    /**
     * Default Constructor
     */
    public ProtocolBlockRobinLycheeSetBluetoothAddress()
    {
    }

    /**
     * Constructs the block by decoding the given compound attribute
     */
    public ProtocolBlockRobinLycheeSetBluetoothAddress(CompoundAttribute compoundAttribute) throws MessageSyntaxException
    {
        // The field is filled only through decode, so a bad attribute makes construction itself
        // throw MessageSyntaxException.
        decode(compoundAttribute);
    }

    //--- Message encoding ------

    /**
     * Encode this block into a compound attribute
     */
    @Override
    public CompoundAttribute encode(boolean lenient) throws MessageSyntaxException
    {
        // The presence check runs in both modes; only the length check below is skipped when
        // lenient is true, so a lenient encode still checks for a missing address.
        checkRequired(address, MESSAGE_DESCRIPTION, "address");
        if (!lenient) checkRange(ELEMENTLENGTHRANGE_ADDRESS, address, MESSAGE_DESCRIPTION, "address");

        // Both checks run before anything is built, so a strict failure never yields a partly
        // filled result.
        CompoundAttribute result = new CompoundAttribute();
        try
        {
            result.putBytes( 1, address);
        }
        catch (Exception e)
        {
            // Any failure while writing is rethrown as MessageSyntaxException, prefixed with the
            // message name and keeping the cause.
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

            address = compoundAttribute.getBytesRequired( 1);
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
        toStringAttribute(builder, 1, "address", address);
    }
}
