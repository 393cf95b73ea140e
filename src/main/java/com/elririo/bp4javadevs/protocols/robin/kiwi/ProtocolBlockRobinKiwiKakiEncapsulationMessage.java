/*
 * Maps the Kaki encapsulation message, whose single field kakiMessage is a byte array carried as a
 * message-typed element 1 of a CompoundAttribute. encode checks that the array is present and
 * writes it with putMessage. decode checks element 1 against the required and not-nullable sets
 * and reads it back with getMessageRequired. There is no range constant, so skipRangeChecks is not
 * used. Failures in either block become a MessageSyntaxException tagged 'KakiEncapsulationMessage'
 * that keeps the cause.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiKakiEncapsulationMessage extends ProtocolBlockRobinKiwi {

    @Override
    protected void toStringAttributes(ToStringBuilder sb){
    
        // The byte array is handed to toStringAttribute as is, under element number 1.
        toStringAttribute(sb, 1, "kakiMessage", kakiMessage);
    }

    /** 
     * Message description
     */
    public static final String MESSAGE_DESCRIPTION = "Kaki Encapsulation Message"; // "KakiEncapsulationMessage"
    /** 
     * Message identifier
     */
    public static final short MESSAGE_ID = 6403;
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
     * Marked MT, like the availability response and the update request.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
    
    /*
     * 1:
     */
    public byte[] kakiMessage = null;// required, notnull, message, no range
    
    
    @Override
    public CompoundAttribute encode(boolean skipRangeChecks) throws MessageSyntaxException {
        // The only check before encoding. skipRangeChecks is ignored because the byte array has no
        // range.
        checkRequired(kakiMessage, "KakiEncapsulationMessage", "kakiMessage");
        
        CompoundAttribute attributes = new CompoundAttribute();
        try {
            // The message-typed put is used for the byte array, paired with getMessageRequired in
            // decode.
            attributes.putMessage(1, this.kakiMessage);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message 'KakiEncapsulationMessage': encoding error: " + e.getMessage(), e);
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
            
            // Read only after both set checks have passed. If the read throws, kakiMessage keeps
            // its previous value.
            this.kakiMessage = attributes.getMessageRequired(1);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message 'KakiEncapsulationMessage': decoding error: " + e.getMessage(), e);
        }
    }
    
    public ProtocolBlockRobinKiwiKakiEncapsulationMessage(){
    }
    
    /**
     * Builds the instance by decoding the given attributes at once; a decode failure propagates
     * out of the constructor.
     */
    public ProtocolBlockRobinKiwiKakiEncapsulationMessage(CompoundAttribute attributes) throws MessageSyntaxException {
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
