/*
 * Maps the internal control message, whose single string field command travels as element 1 of a
 * CompoundAttribute. encode checks that command is present and writes it with putString. decode
 * checks element 1 against the required and not-nullable sets and reads it with getStringRequired.
 * The file has no range constants and imports no Range type, so skipRangeChecks has no effect
 * here. Failures in either block are wrapped as a MessageSyntaxException tagged 'InternalControl'.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinKiwiInternalControl extends ProtocolBlockRobinKiwi {

    @Override
    protected void toStringAttributes(ToStringBuilder sb){
    
        toStringAttribute(sb, 1, "command", command);
    }

    /** 
     * Message description
     */
    public static final String MESSAGE_DESCRIPTION = "Internal control"; // "InternalControl"
    /** 
     * Message identifier
     */
    public static final short MESSAGE_ID = 6407;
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
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
    
    /*
     * 1:
     */
    public String command = null;// required, notnull, string, no range
    
    
    @Override
    public CompoundAttribute encode(boolean skipRangeChecks) throws MessageSyntaxException {
        // The only check before encoding. The skipRangeChecks parameter is not read, because
        // command is a string with no range.
        checkRequired(command, "InternalControl", "command");
        
        CompoundAttribute attributes = new CompoundAttribute();
        try {
            // Any exception here is rethrown with the prefix "/encode: message 'InternalControl':
            // encoding error: " and the original as cause.
            attributes.putString(1, this.command);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/encode: message 'InternalControl': encoding error: " + e.getMessage(), e);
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
            
            this.command = attributes.getStringRequired(1);// required, not nullable
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message 'InternalControl': decoding error: " + e.getMessage(), e);
        }
    }
    
    public ProtocolBlockRobinKiwiInternalControl(){
    }
    
    /**
     * Builds the instance by decoding the given attributes at once; a decode failure propagates
     * out of the constructor.
     */
    public ProtocolBlockRobinKiwiInternalControl(CompoundAttribute attributes) throws MessageSyntaxException {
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
