/*
 * Maps the firmware-file-selected message, whose single field firmwareFileId travels as element 1
 * of a CompoundAttribute. encode checks the field is present, range-checks it against the
 * primary-key range unless told to skip, and writes it with putLong. decode holds element 1 to the
 * required and not-nullable sets, then reads it with getLongRequired. A failure inside either put
 * or get block comes out as a MessageSyntaxException tagged 'FirmwareFileSelected' that wraps the
 * cause.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiFirmwareFileSelected extends ProtocolBlockRobinKiwi {

    @Override
    protected void toStringAttributes(ToStringBuilder sb){
    
        toStringAttribute(sb, 1, "firmwareFileId", firmwareFileId);
    }

    /** 
     * Message description
     */
    public static final String MESSAGE_DESCRIPTION = "Firmware File Selected"; // "FirmwareFileSelected"
    /** 
     * Message identifier
     */
    public static final short MESSAGE_ID = 6413;
    /**
     * Protocol identifier
     */
    public static final short PROTOCOL_ID = 25;
    /**
     * Protocol name
     */
    public static final String PROTOCOL_NAME = "RobinKiwi";
    
    /**
     * Element 1 is in both sets, so decode holds it to the required check and the not-nullable
     * check.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    
    @Override
    public MessageDirection getMessageDirection() {return MESSAGE_DIRECTION;}
    /**
     * Marked MO, like the status response and internal control; the availability response, update
     * request and encapsulation message are MT.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
    
    /**
     * value range checked on encode
     */
    public static final Range NUMBERRANGE_FIRMWAREFILEID = RangesRobinKiwi.NUMBER_PRIMARYKEY;// not null
    
    /*
     * 1:
     */
    public Long firmwareFileId = null;// required, notnull, NUMBER_PRIMARYKEY
    
    
    @Override
    public CompoundAttribute encode(boolean skipRangeChecks) throws MessageSyntaxException {
        // The required check runs first and regardless of skipRangeChecks. The flag only decides
        // whether checkRange is called.
        checkRequired(firmwareFileId, "FirmwareFileSelected", "firmwareFileId");
        if (!skipRangeChecks) {
            checkRange(NUMBERRANGE_FIRMWAREFILEID, firmwareFileId, "FirmwareFileSelected", "firmwareFileId");
        }
        
        CompoundAttribute attributes = new CompoundAttribute();
        try {
            // Uses the required put variant because element 1 is mandatory, matching
            // getLongRequired in decode.
            attributes.putLong(1, this.firmwareFileId);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message 'FirmwareFileSelected': encoding error: " + e.getMessage(), e);
        }
        return attributes;
    }

    @Override
    public void decode(CompoundAttribute attributes) throws MessageSyntaxException {
        attributes.setContext(this.getClass().getName());
        try {
            attributes.checkRequired(REQUIRED_ELEMENTS);
            attributes.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            
            // Read only after both set checks have passed. If the read throws, the field keeps its
            // previous value.
            this.firmwareFileId = attributes.getLongRequired(1);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message 'FirmwareFileSelected': decoding error: " + e.getMessage(), e);
        }
    }
    
    public ProtocolBlockRobinKiwiFirmwareFileSelected(){
    }
    
    /**
     * Builds the instance by decoding the given attributes at once; a decode failure propagates
     * out of the constructor.
     */
    public ProtocolBlockRobinKiwiFirmwareFileSelected(CompoundAttribute attributes) throws MessageSyntaxException {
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
