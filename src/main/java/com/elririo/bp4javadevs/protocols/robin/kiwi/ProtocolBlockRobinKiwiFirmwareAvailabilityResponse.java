/*
 * Maps a firmware availability response between its four public fields and a CompoundAttribute
 * keyed by element numbers 1 to 4. encode checks that id is present, optionally range-checks the
 * two numeric fields, then writes each field under its number. decode reads the same numbers back
 * into the same fields, so encode, decode and toStringAttributes must keep one number-to-field
 * pairing. Element 1 goes through the required put and get variants, and elements 2 to 4 through
 * the optional ones. Any exception inside the put or get block is rethrown as a
 * MessageSyntaxException that names this message and keeps the cause.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiFirmwareAvailabilityResponse extends ProtocolBlockRobinKiwi {

    @Override
    protected void toStringAttributes(ToStringBuilder sb){
    
        // Each field is listed with its element number, in the same order encode writes them and
        // decode reads them.
        toStringAttribute(sb, 1, "id", id);
        toStringAttribute(sb, 2, "firmwareFileId", firmwareFileId);
        toStringAttribute(sb, 3, "readableVersion", readableVersion);
        toStringAttribute(sb, 4, "firmwareSize", firmwareSize);
    }

    /** 
     * Message description
     */
    public static final String MESSAGE_DESCRIPTION = "Firmware Availability Response"; // "FirmwareAvailabilityResponse"
    /** 
     * Message identifier
     */
    public static final short MESSAGE_ID = 6412;
    /**
     * Protocol identifier
     */
    public static final short PROTOCOL_ID = 25;
    /**
     * Protocol name
     */
    public static final String PROTOCOL_NAME = "RobinKiwi";
    
    /**
     * Only element 1 is in the required set, but all four are in the not-nullable set, matching
     * the field comments: elements 2 to 4 may be left out. decode checks incoming attributes
     * against both sets before it reads any value.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4);
    
    @Override
    public MessageDirection getMessageDirection() {return MESSAGE_DIRECTION;}
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
    
    /**
     * value ranges checked on encode
     */
    public static final Range NUMBERRANGE_FIRMWAREFILEID = RangesRobinKiwi.NUMBER_PRIMARYKEY;// not null
    /**
     * readableVersion and id have no range constant, so only firmwareFileId and firmwareSize reach
     * checkRange.
     */
    public static final Range NUMBERRANGE_FIRMWARESIZE = RangesRobinKiwi.NUMBER_FILESIZE;// not null
    
    /*
     * 1:
     */
    public Integer id = null;// required, notnull, no range
    /*
     * 2:
     */
    public Long firmwareFileId = null;// optional, notnull, NUMBER_PRIMARYKEY
    /*
     * 3:
     */
    public String readableVersion = null;// optional, notnull, string, no range
    /*
     * 4:
     */
    public Integer firmwareSize = null;// optional, notnull, NUMBER_FILESIZE
    
    
    @Override
    public CompoundAttribute encode(boolean skipRangeChecks) throws MessageSyntaxException {
        // This check runs even when skipRangeChecks is true. The optional fields are not passed to
        // checkRequired.
        checkRequired(id, "FirmwareAvailabilityResponse", "id");
        if (!skipRangeChecks) {
            checkRange(NUMBERRANGE_FIRMWAREFILEID, firmwareFileId, "FirmwareAvailabilityResponse", "firmwareFileId");
            checkRange(NUMBERRANGE_FIRMWARESIZE, firmwareSize, "FirmwareAvailabilityResponse", "firmwareSize");
        }
        
        CompoundAttribute attributes = new CompoundAttribute();
        // Whatever the exception type, it leaves as a MessageSyntaxException whose text is
        // "/encode: message 'FirmwareAvailabilityResponse': encoding error: " followed by the
        // cause's own message.
        try {
            attributes.putInteger(1, this.id);// required, not nullable
            attributes.putLongOptional(2, this.firmwareFileId);// optional, not nullable
            attributes.putStringOptional(3, this.readableVersion);// optional, not nullable
            attributes.putIntegerOptional(4, this.firmwareSize);// optional, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message 'FirmwareAvailabilityResponse': encoding error: " + e.getMessage(), e);
        }
        return attributes;
    }

    @Override
    public void decode(CompoundAttribute attributes) throws MessageSyntaxException {
        // The context is set before the set checks, so it is already in place for anything the
        // checks or reads raise.
        attributes.setContext(this.getClass().getName());
        try {
            attributes.checkRequired(REQUIRED_ELEMENTS);
            attributes.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            
            // Fields are assigned in element order. If a later read throws on a reused instance,
            // the earlier fields already hold the new values and the later ones keep their old
            // values.
            this.id = attributes.getIntegerRequired(1);// required, not nullable
            this.firmwareFileId = attributes.getLongOptional(2);// optional, not nullable
            this.readableVersion = attributes.getStringOptional(3);// optional, not nullable
            this.firmwareSize = attributes.getIntegerOptional(4);// optional, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message 'FirmwareAvailabilityResponse': decoding error: " + e.getMessage(), e);
        }
    }
    
    public ProtocolBlockRobinKiwiFirmwareAvailabilityResponse(){
    }
    
    /**
     * Builds the instance directly from received attributes; a decode failure propagates out of
     * the constructor.
     */
    public ProtocolBlockRobinKiwiFirmwareAvailabilityResponse(CompoundAttribute attributes) throws MessageSyntaxException {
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
