/*
 * Represents the ServiceSessionLoginResponse message with one mandatory and two optional fields.
 * The status enum goes under element key 1, and a challenge byte array and a serial string go
 * under keys 2 and 3. encode demands only the status. When encodeOnly is false it runs range
 * checks on challenge and serial, then writes status with putEnum and the other two with the
 * optional putters. decode requires only key 1, but asks the data to check all three keys for
 * illegal nulls. It then reads key 1 as required and keys 2 and 3 through the optional getters.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * RobinLychee ProtocolBlockRobinLycheeServiceSessionLoginResponse implementation.
 **/
public final class ProtocolBlockRobinLycheeServiceSessionLoginResponse extends ProtocolBlockRobinLychee {

    // message definitions
    public static final String MESSAGE_DESCRIPTION = "ServiceSessionLoginResponse";
    public static final short MESSAGE_ID = 7281;

    public static final short PROTOCOL_ID = 28;
    public static final String PROTOCOL_NAME = "RobinLychee";

    /**
     * Attribute sets
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Only key 1 is required, yet keys 1 to 3 are listed as non-nullable, so decode hands a wider
     * set to the null check than to the presence check.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);

    /**
     * Generic message attributes.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    /**
     * These two ranges are used only by encode, and only when encodeOnly is false.
     */
    public static final Range ELEMENTLENGTHRANGE_CHALLENGE = RangesRobinLychee.LENGTH_AUTHCHALLENGE;
    public static final Range ELEMENTLENGTHRANGE_SERIAL = RangesRobinLychee.LENGTH_SERIAL;

    /**
     * The only field encode demands; it is stored under element key 1 and decoded through the
     * enum's FACTORY.
     */
    public ProtocolEnumRobinLycheeLoginStatus status;
    /**
     * Optional; written with putBytesOptional under key 2 and read back with getBytesOptional.
     */
    public byte[] challenge;
    /**
     * Optional; written with putStringOptional under key 3 and read back with getStringOptional.
     */
    public String serial;

    public ProtocolBlockRobinLycheeServiceSessionLoginResponse() {
        super();

        this.status = null;
        this.challenge = null;
        this.serial = null;
    }

    /**
     * Decodes at construction, so a MessageSyntaxException from decode is thrown from here.
     */
    public ProtocolBlockRobinLycheeServiceSessionLoginResponse(CompoundAttribute data) throws MessageSyntaxException {
        super();

        decode(data);
    }

    @Override
    public String getMessageDescription() {
        return ProtocolBlockRobinLycheeServiceSessionLoginResponse.MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId() {
        return ProtocolBlockRobinLycheeServiceSessionLoginResponse.MESSAGE_ID;
    }

    @Override
    public short getProtocolId() {
        return ProtocolBlockRobinLycheeServiceSessionLoginResponse.PROTOCOL_ID;
    }

    @Override
    public String getProtocolName() {
        return ProtocolBlockRobinLycheeServiceSessionLoginResponse.PROTOCOL_NAME;
    }

    @Override
    public MessageDirection getMessageDirection() {
        return ProtocolBlockRobinLycheeServiceSessionLoginResponse.MESSAGE_DIRECTION;
    }

    @Override
    public CompoundAttribute encode(boolean encodeOnly) throws MessageSyntaxException {
        // Only status gets a required check; challenge and serial may be left unset.
        checkRequired(this.status, ProtocolBlockRobinLycheeServiceSessionLoginResponse.MESSAGE_DESCRIPTION, "status");

        if (!encodeOnly) {
            // Both range checks are passed the field as it stands, set or not.
            checkRange(ProtocolBlockRobinLycheeServiceSessionLoginResponse.ELEMENTLENGTHRANGE_CHALLENGE, this.challenge, ProtocolBlockRobinLycheeServiceSessionLoginResponse.MESSAGE_DESCRIPTION, "challenge");
            checkRange(ProtocolBlockRobinLycheeServiceSessionLoginResponse.ELEMENTLENGTHRANGE_SERIAL, this.serial, ProtocolBlockRobinLycheeServiceSessionLoginResponse.MESSAGE_DESCRIPTION, "serial");
        }

        CompoundAttribute data = new CompoundAttribute();
        try {
            data.putEnum(1, this.status);
            // Keys 2 and 3 go through the optional putters, unlike key 1 above.
            data.putBytesOptional(2, this.challenge);
            data.putStringOptional(3, this.serial);

            return data;

        } catch (Exception e) {
            // A failure while writing is rewrapped, e.g. "/encode: message
            // 'ServiceSessionLoginResponse': encoding error: " plus the cause's message.
            throw new MessageSyntaxException("/encode: message '" + getMessageDescription() + "': encoding error: " + e.getMessage(), e);
        }
    }

    @Override
    public void decode(CompoundAttribute data) throws MessageSyntaxException {

        // Set before the try, so it runs before any check.
        data.setContext(this.getClass().getName());

        try {
            data.checkRequired(ProtocolBlockRobinLycheeServiceSessionLoginResponse.REQUIRED_ELEMENTS);
            // Applied after the presence check on key 1 alone.
            data.checkIllegalNulls(ProtocolBlockRobinLycheeServiceSessionLoginResponse.NOT_NULLABLE_ELEMENTS);

            this.status = data.getEnumRequired(1, ProtocolEnumRobinLycheeLoginStatus.FACTORY);
            // The optional getters are used because keys 2 and 3 are not in REQUIRED_ELEMENTS.
            this.challenge = data.getBytesOptional(2);
            this.serial = data.getStringOptional(3);

        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message '" + getMessageDescription() + "': decoding error: " + e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder sb) {
        // The indices mirror the element keys used by encode and decode.
        toStringAttribute(sb, 1, "status", this.status);
        toStringAttribute(sb, 2, "challenge", this.challenge);
        toStringAttribute(sb, 3, "serial", this.serial);
    }
}
