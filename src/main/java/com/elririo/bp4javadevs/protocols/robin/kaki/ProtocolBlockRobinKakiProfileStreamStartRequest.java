/*
 * Builds the request that starts a profile data stream. Keys 1 and 2 hold the optional refid and
 * interval integers, and keys 3 and 4 optional sets of histogram and scalar indicator types.
 * encode range-checks only the two integers, and only when skipCheck is false. The sets go to
 * putEnumSetOptional with no check here. decode passes all four keys to checkIllegalNulls, then
 * reads the integers and turns keys 3 and 4 into enum sets through each enum type's FACTORY.
 * Neither encode nor decode calls checkRequired.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Profile data stream start request
 * 
 */
public final class ProtocolBlockRobinKakiProfileStreamStartRequest extends ProtocolBlockRobinKaki{
  public static final String MESSAGE_DESCRIPTION = "Profile data stream start request";  
  public static final short MESSAGE_ID = 6960;  
  public static final short PROTOCOL_ID = 27;  
  public static final String PROTOCOL_NAME = "RobinKaki";  

  /**
   * There is no REQUIRED_ELEMENTS set here, so decode goes straight from checkIllegalNulls to the
   * optional reads.
   */
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4); 
  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
  public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID; 
  /**
   * The same timespan range as the interval of the OBD realtime start request.
   */
  public static final Range NUMBERRANGE_INTERVAL = RangesRobinKaki.NUMBER_TIMESPAN_MS; 
  
  public Integer refid = null; 
  public Integer interval = null; 
  /**
   * Key order differs from the profile chunk: here histograms is key 3 and scalars key 4. The
   * chunk puts scalars on key 5 and histograms on key 6.
   */
  public Set<ProtocolEnumRobinKakiHistogramIndicatorType> histograms = null; 
  public Set<ProtocolEnumRobinKakiScalarIndicatorType> scalars = null; 

  public ProtocolBlockRobinKakiProfileStreamStartRequest() { 
    super(); 
  } 
  public ProtocolBlockRobinKakiProfileStreamStartRequest(CompoundAttribute cattr) throws MessageSyntaxException{ 
    super(); 
    decode(cattr); 
  }   
  public MessageDirection getMessageDirection() { 
    return MESSAGE_DIRECTION; 
  } 

  @Override 
  public CompoundAttribute encode(boolean skipCheck) throws MessageSyntaxException{ 
    // Only refid and interval have Range constants; the two enum sets are never bounded by encode.
    if (!skipCheck){
      checkRange(NUMBERRANGE_REFID, refid, "ProfileStreamStartRequest", "refid"); 
      checkRange(NUMBERRANGE_INTERVAL, interval, "ProfileStreamStartRequest", "interval"); 
    } 
 
     
    CompoundAttribute cattr = new CompoundAttribute(); 
    try{ 
      cattr.putIntegerOptional(1, refid);
      cattr.putIntegerOptional(2, interval);
      // Sets are written in key order, histograms before scalars, matching the key numbers decode
      // reads them from.
      cattr.putEnumSetOptional(3, histograms);
      cattr.putEnumSetOptional(4, scalars);
    }catch(Exception e){ 
      throw new MessageSyntaxException("/encode: message 'ProfileStreamStartRequest': encoding error: "+e.getMessage(),e); 
    } 
    return cattr; 
  } 
 
  @Override 
  public void decode(CompoundAttribute cattr) throws MessageSyntaxException{ 
    // Set before the checks so it is already on the attribute when checkIllegalNulls or a getter
    // fails.
    cattr.setContext(this.getClass().getName());
    try {
      cattr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS); 
       
      refid = cattr.getIntegerOptional(1); 
       
      interval = cattr.getIntegerOptional(2); 
       
      // Each set is decoded with its own enum FACTORY. Swapping the factories between keys 3 and 4
      // would build the wrong element type, so they must follow the field declarations.
      histograms = cattr.getEnumSetOptional(3, ProtocolEnumRobinKakiHistogramIndicatorType.FACTORY);
       
      scalars = cattr.getEnumSetOptional(4, ProtocolEnumRobinKakiScalarIndicatorType.FACTORY);
       
    }catch(Exception e){ 
      throw new MessageSyntaxException("/decode: message 'ProfileStreamStartRequest': decoding error: "+e.getMessage(),e); 
    } 
  }
  @Override  
  protected void toStringAttributes(ToStringBuilder builder) {
    // Printed keys 1 to 4 follow the same numbering as encode, with histograms on 3 and scalars on
    // 4.
    toStringAttribute(builder,1,"refid",refid);
    toStringAttribute(builder,2,"interval",interval);
    toStringAttribute(builder,3,"histograms",histograms);
    toStringAttribute(builder,4,"scalars",scalars);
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
