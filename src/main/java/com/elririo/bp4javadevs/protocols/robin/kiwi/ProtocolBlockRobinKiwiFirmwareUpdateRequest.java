/*
 * Maps a firmware update request between four fields and CompoundAttribute elements 1 to 4, where
 * every element is mandatory. encode passes all four fields to checkRequired in element order. It
 * then range-checks the update id and the size unless skipRangeChecks is set, and writes each
 * value with a required put variant. decode checks the attributes against the required and
 * not-nullable sets, then reads each element with the matching required get. Failures in either
 * block are wrapped into a MessageSyntaxException naming 'FirmwareUpdateRequest' and carrying the
 * cause.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiFirmwareUpdateRequest extends ProtocolBlockRobinKiwi {

    @Override
    protected void toStringAttributes(ToStringBuilder sb){
    
        // Field names are paired with the same element numbers that encode and decode use.
        toStringAttribute(sb, 1, "firmwareUpdateId", firmwareUpdateId);
        toStringAttribute(sb, 2, "readableVersion", readableVersion);
        toStringAttribute(sb, 3, "firmwareSize", firmwareSize);
        toStringAttribute(sb, 4, "ftpUri", ftpUri);
    }

    /** 
     * Message description
     */
    public static final String MESSAGE_DESCRIPTION = "Firmware Update Request"; // "FirmwareUpdateRequest"
    /** 
     * Message identifier
     */
    public static final short MESSAGE_ID = 6414;
    /**
     * Protocol identifier
     */
    public static final short PROTOCOL_ID = 25;
    /**
     * Protocol name
     */
    public static final String PROTOCOL_NAME = "RobinKiwi";
    
    /**
     * All four elements appear in both sets, unlike the availability response, where only element
     * 1 is required.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4);
    
    @Override
    public MessageDirection getMessageDirection() {return MESSAGE_DIRECTION;}
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
    
    /**
     * value ranges checked on encode
     */
    public static final Range NUMBERRANGE_FIRMWAREUPDATEID = RangesRobinKiwi.NUMBER_PRIMARYKEY;// not null
    /**
     * readableVersion and ftpUri are plain strings with no range constant, so only
     * firmwareUpdateId and firmwareSize are range-checked.
     */
    public static final Range NUMBERRANGE_FIRMWARESIZE = RangesRobinKiwi.NUMBER_FILESIZE;// not null
    
    /*
     * 1:
     */
    public Long firmwareUpdateId = null;// required, notnull, NUMBER_PRIMARYKEY
    /*
     * 2:
     */
    public String readableVersion = null;// required, notnull, string, no range
    /*
     * 3:
     */
    public Integer firmwareSize = null;// required, notnull, NUMBER_FILESIZE
    /*
     * 4:
     */
    public String ftpUri = null;// required, notnull, string, no range
    
    
    @Override
    public CompoundAttribute encode(boolean skipRangeChecks) throws MessageSyntaxException {
        // All four presence checks run before any range check, in element order, and none of them
        // depends on skipRangeChecks.
        checkRequired(firmwareUpdateId, "FirmwareUpdateRequest", "firmwareUpdateId");
        checkRequired(readableVersion, "FirmwareUpdateRequest", "readableVersion");
        checkRequired(firmwareSize, "FirmwareUpdateRequest", "firmwareSize");
        checkRequired(ftpUri, "FirmwareUpdateRequest", "ftpUri");
        if (!skipRangeChecks) {
            checkRange(NUMBERRANGE_FIRMWAREUPDATEID, firmwareUpdateId, "FirmwareUpdateRequest", "firmwareUpdateId");
            checkRange(NUMBERRANGE_FIRMWARESIZE, firmwareSize, "FirmwareUpdateRequest", "firmwareSize");
        }
        
        CompoundAttribute attributes = new CompoundAttribute();
        try {
            // Every element uses a required put variant (putLong, putString, putInteger,
            // putString), mirroring the required getters in decode. An exception here gives a
            // message beginning "/encode: message 'FirmwareUpdateRequest': encoding error: ".
            attributes.putLong(1, this.firmwareUpdateId);// required, not nullable
            attributes.putString(2, this.readableVersion);// required, not nullable
            attributes.putInteger(3, this.firmwareSize);// required, not nullable
            attributes.putString(4, this.ftpUri);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message 'FirmwareUpdateRequest': encoding error: " + e.getMessage(), e);
        }
        return attributes;
    }

    @Override
    public void decode(CompoundAttribute attributes) throws MessageSyntaxException {
        // The context is set before the set checks so it is in place for anything they raise.
        attributes.setContext(this.getClass().getName());
        try {
            attributes.checkRequired(REQUIRED_ELEMENTS);
            attributes.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            
            // Fields are assigned in element order. If, for example, the read of element 3 throws
            // on a reused instance, firmwareUpdateId and readableVersion already hold the new
            // values while firmwareSize and ftpUri keep the old ones.
            this.firmwareUpdateId = attributes.getLongRequired(1);// required, not nullable
            this.readableVersion = attributes.getStringRequired(2);// required, not nullable
            this.firmwareSize = attributes.getIntegerRequired(3);// required, not nullable
            this.ftpUri = attributes.getStringRequired(4);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message 'FirmwareUpdateRequest': decoding error: " + e.getMessage(), e);
        }
    }
    
    public ProtocolBlockRobinKiwiFirmwareUpdateRequest(){
    }
    
    /**
     * Builds the instance by decoding the given attributes at once; any decode failure propagates
     * out of the constructor.
     */
    public ProtocolBlockRobinKiwiFirmwareUpdateRequest(CompoundAttribute attributes) throws MessageSyntaxException {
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
