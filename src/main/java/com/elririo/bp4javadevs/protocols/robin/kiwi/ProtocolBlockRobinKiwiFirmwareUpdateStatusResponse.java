/*
 * Maps a firmware update status response between two fields and CompoundAttribute elements 1 and
 * 2: a numeric update id and a ProtocolEnumRobinKiwiFirmwareUpdateStatus value. encode requires
 * both fields and range-checks only the id, since the enum has no range. It then writes the id
 * with putLong and the status with putEnum. decode checks both elements against the required and
 * not-nullable sets, then reads the id and rebuilds the enum with getEnumRequired. Errors in
 * either block become a MessageSyntaxException tagged 'FirmwareUpdateStatusResponse'.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiFirmwareUpdateStatusResponse extends ProtocolBlockRobinKiwi {

    @Override
    protected void toStringAttributes(ToStringBuilder sb){
    
        toStringAttribute(sb, 1, "firmwareUpdateId", firmwareUpdateId);
        toStringAttribute(sb, 2, "firmwareUpdateStatus", firmwareUpdateStatus);
    }

    /** 
     * Message description
     */
    public static final String MESSAGE_DESCRIPTION = "Firmware Update Status Response"; // "FirmwareUpdateStatusResponse"
    /** 
     * Message identifier
     */
    public static final short MESSAGE_ID = 6415;
    /**
     * Protocol identifier
     */
    public static final short PROTOCOL_ID = 25;
    /**
     * Protocol name
     */
    public static final String PROTOCOL_NAME = "RobinKiwi";
    
    /**
     * Both elements are in both sets, so neither may be missing or null when decoding.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);
    
    @Override
    public MessageDirection getMessageDirection() {return MESSAGE_DIRECTION;}
    /**
     * Marked MO, like FirmwareFileSelected and InternalControl.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
    
    /**
     * value range checked on encode
     */
    public static final Range NUMBERRANGE_FIRMWAREUPDATEID = RangesRobinKiwi.NUMBER_PRIMARYKEY;// not null
    
    /*
     * 1:
     */
    public Long firmwareUpdateId = null;// required, notnull, NUMBER_PRIMARYKEY
    /*
     * 2:
     */
    public ProtocolEnumRobinKiwiFirmwareUpdateStatus firmwareUpdateStatus = null;// required, notnull, enum
    
    
    @Override
    public CompoundAttribute encode(boolean skipRangeChecks) throws MessageSyntaxException {
        checkRequired(firmwareUpdateId, "FirmwareUpdateStatusResponse", "firmwareUpdateId");
        // The enum field is checked for presence but has no range constant; only firmwareUpdateId
        // goes through checkRange, and only when skipRangeChecks is false.
        checkRequired(firmwareUpdateStatus, "FirmwareUpdateStatusResponse", "firmwareUpdateStatus");
        if (!skipRangeChecks) {
            checkRange(NUMBERRANGE_FIRMWAREUPDATEID, firmwareUpdateId, "FirmwareUpdateStatusResponse", "firmwareUpdateId");
        }
        
        CompoundAttribute attributes = new CompoundAttribute();
        try {
            attributes.putLong(1, this.firmwareUpdateId);// required, not nullable
            // The status is written through putEnum, and decode must read element 2 with the enum
            // getter for the round trip to match.
            attributes.putEnum(2, this.firmwareUpdateStatus);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message 'FirmwareUpdateStatusResponse': encoding error: " + e.getMessage(), e);
        }
        return attributes;
    }

    @Override
    public void decode(CompoundAttribute attributes) throws MessageSyntaxException {
        attributes.setContext(this.getClass().getName());
        try {
            attributes.checkRequired(REQUIRED_ELEMENTS);
            attributes.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            
            this.firmwareUpdateId = attributes.getLongRequired(1);// required, not nullable
            // getEnumRequired is given the status type's FACTORY, mirroring putEnum on encode. If
            // this read throws on a reused instance, firmwareUpdateId has already been
            // overwritten.
            this.firmwareUpdateStatus = attributes.getEnumRequired(2, ProtocolEnumRobinKiwiFirmwareUpdateStatus.FACTORY);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message 'FirmwareUpdateStatusResponse': decoding error: " + e.getMessage(), e);
        }
    }
    
    public ProtocolBlockRobinKiwiFirmwareUpdateStatusResponse(){
    }
    
    /**
     * Builds the instance by decoding the given attributes at once; a decode failure propagates
     * out of the constructor.
     */
    public ProtocolBlockRobinKiwiFirmwareUpdateStatusResponse(CompoundAttribute attributes) throws MessageSyntaxException {
        decode(attributes);
    }
    
    
    
    
    @Override
    public String getMessageDescription() {return MESSAGE_DESCRIPTION;}
    @Override
    public short getMessageId() {return MESSAGE_ID;}
    @Override
    public short getProtocolId() {return PROTOCOL_ID;}
    @Override
    public String getProtocolName() {return PROTOCOL_NAME;}
}
