/*
 * Holds the RobinLychee firmware version response, direction MO, whose only content is a
 * FirmwareVersionInfoStruct under element key 1. encode checks versionInfo and then nests it with
 * putStruct, passing forSending through. decode checks that key 1 is present and not null, then
 * rebuilds the struct through its FACTORY. Exceptions raised inside either try block are rewrapped
 * as MessageSyntaxException.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Protocol block for RobinLychee protocol message GetFirmwareVersionInformationResponse 
 */
public final class ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse extends ProtocolBlockRobinLychee {

    // Messages in the protocol.
    public static final String MESSAGE_DESCRIPTION = "FirmwareVersionInformationResponse";
    public static final short MESSAGE_ID = (short) 0x1c02;
    public static final short PROTOCOL_ID = (short) 0x1c;
    public static final String PROTOCOL_NAME = "RobinLychee";
    // Elements of the message.
    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Key 1 appears in both sets, so versionInfo must be present and not null for decode to
     * succeed.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    // Message direction
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    // Attributes of the message.
    /**
     * Firmware version information
     */
    public ProtocolStructRobinLycheeFirmwareVersionInfoStruct versionInfo = null;
    public ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse() {
    }

    /**
     * Constructs the block straight from a received attribute by running decode; a decode failure
     * is thrown from here.
     */
    public ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse(CompoundAttribute compoundAttribute) throws MessageSyntaxException {
        super();
        decode(compoundAttribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    public CompoundAttribute encode(boolean forSending) throws MessageSyntaxException {
        // The name given here and in both error texts is the literal
        // 'GetFirmwareVersionInformationResponse', while getMessageDescription returns
        // MESSAGE_DESCRIPTION, 'FirmwareVersionInformationResponse'; editing one does not change
        // the other.
        checkRequired(versionInfo, "GetFirmwareVersionInformationResponse", "versionInfo");
        CompoundAttribute attribute = new CompoundAttribute();
        // forSending is handed on to putStruct, so the nested struct is encoded in the same mode
        // as this block.
        try {
            // Put versionInfo...
            attribute.putStruct(1, versionInfo, forSending);
        } catch (Exception cause) {
            // For example, a putStruct failure with message X becomes "/encode: message
            // 'GetFirmwareVersionInformationResponse': encoding error: X", with the cause kept.
            throw new MessageSyntaxException("/encode: message 'GetFirmwareVersionInformationResponse': encoding error: " + cause.getMessage(), cause);
        }
        return attribute;
    }

    public void decode(CompoundAttribute attribute) throws MessageSyntaxException {
        attribute.setContext(this.getClass().getName());
        try {
            attribute.checkRequired(REQUIRED_ELEMENTS);
            // The struct is read with getStructRequired and the struct's FACTORY only after both
            // checks return.
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            // versionInfo...
            versionInfo = attribute.getStructRequired(1, ProtocolStructRobinLycheeFirmwareVersionInfoStruct.FACTORY);
        } catch (Exception cause) {
            throw new MessageSyntaxException("/decode: message 'GetFirmwareVersionInformationResponse': decoding error: " + cause.getMessage(), cause);
        }
    }

    /**
     * Prints versionInfo under key 1, the same key used by encode and decode.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
        // versionInfo ...
        toStringAttribute(builder, 1, "versionInfo", versionInfo);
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
