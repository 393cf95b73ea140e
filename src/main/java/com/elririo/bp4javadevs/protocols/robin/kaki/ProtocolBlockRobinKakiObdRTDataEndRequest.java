/*
 * Maps one message carrying an optional reference id to and from a CompoundAttribute keyed by
 * small integers. encode copies refid into key 1, range-checking it against
 * RangesRobinKaki.NUMBER_ID unless skipCheck is set. decode is run directly or by the
 * CompoundAttribute constructor. It passes key 1 to checkIllegalNulls and then reads the key back
 * into refid. The remaining getters return the fixed description, message id, protocol id and
 * protocol name constants.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * OBD realtime data end request
 * 
 */
public final class ProtocolBlockRobinKakiObdRTDataEndRequest extends ProtocolBlockRobinKaki{
  public static final String MESSAGE_DESCRIPTION = "OBD realtime data end request";  
  public static final short MESSAGE_ID = 6934;  
  public static final short PROTOCOL_ID = 27;  
  public static final String PROTOCOL_NAME = "RobinKaki";  

  /**
   * Key 1 is passed to checkIllegalNulls in decode; encode never consults this set.
   */
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1); 
  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
  public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID; 
  
  /**
   * Public and mutable: encode reads whatever is here at call time, and decode overwrites it.
   */
  public Integer refid = null; 

  public ProtocolBlockRobinKakiObdRTDataEndRequest() { 
    super(); 
  } 
  public ProtocolBlockRobinKakiObdRTDataEndRequest(CompoundAttribute cattr) throws MessageSyntaxException{ 
    super(); 
    // If decode throws, the exception leaves this constructor, so the caller never gets a partly
    // decoded instance.
    decode(cattr); 
  }   
  public MessageDirection getMessageDirection() { 
    return MESSAGE_DIRECTION; 
  } 

  @Override 
  public CompoundAttribute encode(boolean skipCheck) throws MessageSyntaxException{ 
    // With skipCheck true the range check is bypassed and refid goes into the attribute without
    // validation.
    if (!skipCheck){
      checkRange(NUMBERRANGE_REFID, refid, "ObdRTDataEndRequest", "refid"); 
    } 
 
     
    CompoundAttribute cattr = new CompoundAttribute(); 
    // Failures while filling the attribute are rethrown as MessageSyntaxException with the message
    // name and the original cause. checkRange above sits outside this try, so its failures are not
    // rewrapped.
    try{ 
      cattr.putIntegerOptional(1, refid);
    }catch(Exception e){ 
      throw new MessageSyntaxException("/encode: message 'ObdRTDataEndRequest': encoding error: "+e.getMessage(),e); 
    } 
    return cattr; 
  } 
 
  @Override 
  public void decode(CompoundAttribute cattr) throws MessageSyntaxException{ 
    // The context is set on the incoming attribute before any check, so it stays set on that
    // attribute even when decoding fails.
    cattr.setContext(this.getClass().getName());
    try {
      cattr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS); 
       
      refid = cattr.getIntegerOptional(1); 
       
    }catch(Exception e){ 
      throw new MessageSyntaxException("/decode: message 'ObdRTDataEndRequest': decoding error: "+e.getMessage(),e); 
    } 
  }
  @Override  
  protected void toStringAttributes(ToStringBuilder builder) {
    toStringAttribute(builder,1,"refid",refid);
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
