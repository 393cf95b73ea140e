/*
 * Handles a request with two optional integers: refid on key 1 and interval on key 2. interval is
 * range-checked against RangesRobinKaki.NUMBER_TIMESPAN_MS. encode validates both unless skipCheck
 * is set, then writes them in key order. decode passes keys 1 and 2 to checkIllegalNulls and reads
 * them back into the public fields. MESSAGE_ID 6932 separates it from the similarly shaped end
 * request in the same protocol 27.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * OBD realtime data request
 * 
 */
public final class ProtocolBlockRobinKakiObdRTDataStartRequest extends ProtocolBlockRobinKaki{
  public static final String MESSAGE_DESCRIPTION = "OBD realtime data request";  
  public static final short MESSAGE_ID = 6932;  
  public static final short PROTOCOL_ID = 27;  
  public static final String PROTOCOL_NAME = "RobinKaki";  

  /**
   * Both keys go to checkIllegalNulls in decode. Yet encode writes them with the optional put
   * methods and makes no checkRequired call.
   */
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2); 
  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
  public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID; 
  public static final Range NUMBERRANGE_INTERVAL = RangesRobinKaki.NUMBER_TIMESPAN_MS; 
  
  public Integer refid = null; 
  public Integer interval = null; 

  public ProtocolBlockRobinKakiObdRTDataStartRequest() { 
    super(); 
  } 
  public ProtocolBlockRobinKakiObdRTDataStartRequest(CompoundAttribute cattr) throws MessageSyntaxException{ 
    super(); 
    decode(cattr); 
  }   
  public MessageDirection getMessageDirection() { 
    return MESSAGE_DIRECTION; 
  } 

  @Override 
  public CompoundAttribute encode(boolean skipCheck) throws MessageSyntaxException{ 
    if (!skipCheck){
      // Checks run in field order, so if checkRange throws for refid, interval is never checked.
      checkRange(NUMBERRANGE_REFID, refid, "ObdRTDataStartRequest", "refid"); 
      checkRange(NUMBERRANGE_INTERVAL, interval, "ObdRTDataStartRequest", "interval"); 
    } 
 
     
    CompoundAttribute cattr = new CompoundAttribute(); 
    try{ 
      cattr.putIntegerOptional(1, refid);
      cattr.putIntegerOptional(2, interval);
    }catch(Exception e){ 
      throw new MessageSyntaxException("/encode: message 'ObdRTDataStartRequest': encoding error: "+e.getMessage(),e); 
    } 
    return cattr; 
  } 
 
  @Override 
  public void decode(CompoundAttribute cattr) throws MessageSyntaxException{ 
    cattr.setContext(this.getClass().getName());
    try {
      cattr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS); 
       
      // Fields are assigned one at a time. If reading key 2 fails, refid already holds the new
      // value while interval keeps its previous one, which matters when decode is called on a
      // reused instance.
      refid = cattr.getIntegerOptional(1); 
       
      interval = cattr.getIntegerOptional(2); 
       
    }catch(Exception e){ 
      throw new MessageSyntaxException("/decode: message 'ObdRTDataStartRequest': decoding error: "+e.getMessage(),e); 
    } 
  }
  @Override  
  protected void toStringAttributes(ToStringBuilder builder) {
    // The key numbers given here must stay in step with those used in encode and decode, or the
    // printed keys will not match the encoded ones.
    toStringAttribute(builder,1,"refid",refid);
    toStringAttribute(builder,2,"interval",interval);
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
