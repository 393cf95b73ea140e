/*
 * Carries the answer to an odometer change: a status enum on key 2 and an optional Integer refid
 * on key 1, with direction MO where the requests use MT. encode demands status via checkRequired
 * regardless of skipCheck, range-checks only refid, and writes status with putEnum. decode checks
 * REQUIRED_ELEMENTS and NOT_NULLABLE_ELEMENTS, reads refid, then converts key 2 into a
 * ProtocolEnumRobinKakiOdometerChangeStatus through that type's FACTORY.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Odometer Change Response
 * 
 */
public final class ProtocolBlockRobinKakiOdometerChangeResponse extends ProtocolBlockRobinKaki{
  public static final String MESSAGE_DESCRIPTION = "Odometer Change Response";  
  public static final short MESSAGE_ID = 6929;  
  public static final short PROTOCOL_ID = 27;  
  public static final String PROTOCOL_NAME = "RobinKaki";  

  private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(2); 
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2); 
  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
  /**
   * No Range constant is declared for status, so encode bounds it by nothing beyond its enum type.
   */
  public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID; 
  
  public Integer refid = null; 
  public ProtocolEnumRobinKakiOdometerChangeStatus status = null; 

  public ProtocolBlockRobinKakiOdometerChangeResponse() { 
    super(); 
  } 
  public ProtocolBlockRobinKakiOdometerChangeResponse(CompoundAttribute cattr) throws MessageSyntaxException{ 
    super(); 
    decode(cattr); 
  }   
  public MessageDirection getMessageDirection() { 
    return MESSAGE_DIRECTION; 
  } 

  @Override 
  public CompoundAttribute encode(boolean skipCheck) throws MessageSyntaxException{ 
    // Runs before and independent of skipCheck, and outside the try. A null status is therefore
    // handled here, never by putEnum below.
    checkRequired(status, "OdometerChangeResponse", "status");  
    if (!skipCheck){
      checkRange(NUMBERRANGE_REFID, refid, "OdometerChangeResponse", "refid"); 
    } 
 
     
    CompoundAttribute cattr = new CompoundAttribute(); 
    try{ 
      cattr.putIntegerOptional(1, refid);
      // putEnum and the FACTORY used in decode form a pair; changing the status type means
      // changing both lines together.
      cattr.putEnum(2, status);
    }catch(Exception e){ 
      throw new MessageSyntaxException("/encode: message 'OdometerChangeResponse': encoding error: "+e.getMessage(),e); 
    } 
    return cattr; 
  } 
 
  @Override 
  public void decode(CompoundAttribute cattr) throws MessageSyntaxException{ 
    cattr.setContext(this.getClass().getName());
    try {
      cattr.checkRequired(REQUIRED_ELEMENTS);
      cattr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS); 
       
      refid = cattr.getIntegerOptional(1); 
       
      // If the factory cannot map the stored value, the catch below turns that failure into a
      // MessageSyntaxException naming OdometerChangeResponse, like every other failure in this
      // block.
      status = cattr.getEnumRequired(2, ProtocolEnumRobinKakiOdometerChangeStatus.FACTORY); 
       
    }catch(Exception e){ 
      throw new MessageSyntaxException("/decode: message 'OdometerChangeResponse': decoding error: "+e.getMessage(),e); 
    } 
  }
  @Override  
  protected void toStringAttributes(ToStringBuilder builder) {
    toStringAttribute(builder,1,"refid",refid);
    toStringAttribute(builder,2,"status",status);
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
