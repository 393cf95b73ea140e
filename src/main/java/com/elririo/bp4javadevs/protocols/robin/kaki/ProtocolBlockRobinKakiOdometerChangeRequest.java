/*
 * Encodes and decodes an odometer change: a Long odometer on key 2 and an optional Integer refid
 * on key 1. Unlike refid, odometer passes through checkRequired in encode whatever skipCheck says.
 * It is then written with putLong and read with getLongRequired. decode passes REQUIRED_ELEMENTS
 * to checkRequired first, then NOT_NULLABLE_ELEMENTS to checkIllegalNulls, and only then reads
 * keys 1 and 2 in order.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Odometer Change Request
 * 
 */
public final class ProtocolBlockRobinKakiOdometerChangeRequest extends ProtocolBlockRobinKaki{
  public static final String MESSAGE_DESCRIPTION = "Odometer Change Request";  
  public static final short MESSAGE_ID = 6928;  
  public static final short PROTOCOL_ID = 27;  
  public static final String PROTOCOL_NAME = "RobinKaki";  

  /**
   * Only key 2 is passed to checkRequired in decode. Key 1 is covered only by checkIllegalNulls
   * and an optional getter.
   */
  private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(2); 
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2); 
  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
  public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID; 
  public static final Range NUMBERRANGE_ODOMETER = RangesRobinKaki.NUMBER_ODOMETER; 
  
  public Integer refid = null; 
  /**
   * A Long rather than an Integer, matching putLong, getLongRequired and the separate
   * NUMBER_ODOMETER range.
   */
  public Long odometer = null; 

  public ProtocolBlockRobinKakiOdometerChangeRequest() { 
    super(); 
  } 
  public ProtocolBlockRobinKakiOdometerChangeRequest(CompoundAttribute cattr) throws MessageSyntaxException{ 
    super(); 
    decode(cattr); 
  }   
  public MessageDirection getMessageDirection() { 
    return MESSAGE_DIRECTION; 
  } 

  @Override 
  public CompoundAttribute encode(boolean skipCheck) throws MessageSyntaxException{ 
    // Placed before the skipCheck test, so skipping range checks never skips this one. It also
    // sits outside the try, so its failure does not get the encoding error prefix.
    checkRequired(odometer, "OdometerChangeRequest", "odometer");  
    if (!skipCheck){
      checkRange(NUMBERRANGE_REFID, refid, "OdometerChangeRequest", "refid"); 
      checkRange(NUMBERRANGE_ODOMETER, odometer, "OdometerChangeRequest", "odometer"); 
    } 
 
     
    CompoundAttribute cattr = new CompoundAttribute(); 
    try{ 
      cattr.putIntegerOptional(1, refid);
      // A plain putLong rather than an optional put, since checkRequired has already been applied
      // to odometer above.
      cattr.putLong(2, odometer);
    }catch(Exception e){ 
      throw new MessageSyntaxException("/encode: message 'OdometerChangeRequest': encoding error: "+e.getMessage(),e); 
    } 
    return cattr; 
  } 
 
  @Override 
  public void decode(CompoundAttribute cattr) throws MessageSyntaxException{ 
    cattr.setContext(this.getClass().getName());
    try {
      // The required-keys check runs before the null check and before any read. If it rejects a
      // missing key 2, that happens before getLongRequired is reached and before refid is touched.
      cattr.checkRequired(REQUIRED_ELEMENTS);
      cattr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS); 
       
      refid = cattr.getIntegerOptional(1); 
       
      odometer = cattr.getLongRequired(2); 
       
    }catch(Exception e){ 
      throw new MessageSyntaxException("/decode: message 'OdometerChangeRequest': decoding error: "+e.getMessage(),e); 
    } 
  }
  @Override  
  protected void toStringAttributes(ToStringBuilder builder) {
    toStringAttribute(builder,1,"refid",refid);
    toStringAttribute(builder,2,"odometer",odometer);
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
