/*
 * Holds the RobinLychee hardware version response, direction MO. It has a required Integer
 * hardwareVersion under key 1 and an optional HardwareIdExt struct under key 2. encode checks
 * hardwareVersion and range-checks it against NUMBERRANGE_HARDWAREVERSION only when forSending is
 * false, then writes key 1 and key 2. decode checks key 1 for presence and keys 1 and 2 for null,
 * then reads both. Exceptions inside either try block are rewrapped as MessageSyntaxException.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Protocol block for RobinLychee protocol message GetHardwareVersionInformationResponse 
 */
public final class ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse extends ProtocolBlockRobinLychee {

    // Messages in the protocol.
    public static final String MESSAGE_DESCRIPTION = "HardwareVersionInformationResponse";
    public static final short MESSAGE_ID = (short) 0x1c04;
    public static final short PROTOCOL_ID = (short) 0x1c;
    public static final String PROTOCOL_NAME = "RobinLychee";
    // Elements of the message.
    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Key 2 is missing from REQUIRED_ELEMENTS but listed here, so hardwareVersionExt may be absent
     * from the attribute, but if key 2 is present its value may not be null.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);
    // Properties of message elements and fields.
    public static final Range NUMBERRANGE_HARDWAREVERSION = RangesRobinLychee.NUMBER_HARDWAREID;
    // Message direction
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    // Attributes of the message.
    /**
     * Hardware version
     */
    public Integer hardwareVersion = null;
    /**
     * Optional hardware version extension
     */
    public ProtocolStructRobinLycheeHardwareIdExt hardwareVersionExt = null;
    public ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse() {
    }

    /**
     * Builds the block from a received attribute by running decode; any decode failure propagates
     * from this constructor.
     */
    public ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse(CompoundAttribute compoundAttribute) throws MessageSyntaxException {
        super();
        decode(compoundAttribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    public CompoundAttribute encode(boolean forSending) throws MessageSyntaxException {
        // The literal 'GetHardwareVersionInformationResponse' used here and in both error texts
        // differs from MESSAGE_DESCRIPTION, 'HardwareVersionInformationResponse', which
        // getMessageDescription returns.
        checkRequired(hardwareVersion, "GetHardwareVersionInformationResponse", "hardwareVersion");
        // Because the range check is skipped when forSending is true, a block encoded for sending
        // is written with whatever non-null value hardwareVersion holds.
        if (!forSending) {
            // checks only, if not sending.
            checkRange(NUMBERRANGE_HARDWAREVERSION, hardwareVersion, "GetHardwareVersionInformationResponse", "hardwareVersion");
        }
        CompoundAttribute attribute = new CompoundAttribute();
        // encode checks only hardwareVersion, so hardwareVersionExt may still be null when it
        // reaches putStructOptional, which receives forSending for the nested struct.
        try {
            // Put hardwareVersion...
            attribute.putInteger(1, hardwareVersion);
            // Put hardwareVersionExt...
            attribute.putStructOptional(2, hardwareVersionExt, forSending);
        } catch (Exception cause) {
            // For example, a failure with message X in either put becomes "/encode: message
            // 'GetHardwareVersionInformationResponse': encoding error: X", with the cause kept.
            throw new MessageSyntaxException("/encode: message 'GetHardwareVersionInformationResponse': encoding error: " + cause.getMessage(), cause);
        }
        return attribute;
    }

    public void decode(CompoundAttribute attribute) throws MessageSyntaxException {
        attribute.setContext(this.getClass().getName());
        try {
            attribute.checkRequired(REQUIRED_ELEMENTS);
            // Key 1 is then read with getIntegerRequired and key 2 with getStructOptional and the
            // struct FACTORY, matching their required and optional status. If the second read
            // fails, hardwareVersion has already been assigned.
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            // hardwareVersion...
            hardwareVersion = attribute.getIntegerRequired(1);
            // hardwareVersionExt...
            hardwareVersionExt = attribute.getStructOptional(2, ProtocolStructRobinLycheeHardwareIdExt.FACTORY);
        } catch (Exception cause) {
            throw new MessageSyntaxException("/decode: message 'GetHardwareVersionInformationResponse': decoding error: " + cause.getMessage(), cause);
        }
    }

    /**
     * Prints key 1 and then key 2, the same keys and names that encode and decode use.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
        // hardwareVersion ...
        toStringAttribute(builder, 1, "hardwareVersion", hardwareVersion);
        // hardwareVersionExt ...
        toStringAttribute(builder, 2, "hardwareVersionExt", hardwareVersionExt);
    }

    @Override
    public String getMessageDescription() {
        return MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId() {
        return MESSAGE_ID;
    }

    @Override
    public short getProtocolId() {
        return PROTOCOL_ID;
    }

    @Override
    public String getProtocolName() {
        return PROTOCOL_NAME;
    }
}
