/*
 * Holds one chunk of profile data. Keys 1 and 2 carry an optional refid and isLast flag, and keys
 * 3 and 4 the mandatory startTime and endTime Timestamps. Keys 5 and 6 carry optional lists of
 * scalar and histogram indicator structs. encode requires both timestamps whatever skipCheck says,
 * and range-checks refid and the two lists only when skipCheck is false. It then forwards
 * skipCheck to the struct list writer. decode passes keys 3 and 4 to checkRequired and all six
 * keys to checkIllegalNulls. It then reads each key in order, building list elements through the
 * struct FACTORY objects.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.Timestamp;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Profile data chunk
 * 
 */
public final class ProtocolBlockRobinKakiProfileStreamChunk extends ProtocolBlockRobinKaki{
  public static final String MESSAGE_DESCRIPTION = "Profile data chunk";  
  public static final short MESSAGE_ID = 6961;  
  public static final short PROTOCOL_ID = 27;  
  public static final String PROTOCOL_NAME = "RobinKaki";  

  /**
   * Only the two timestamp keys are passed to checkRequired in decode; isLast, refid and both
   * lists are read with optional getters.
   */
  private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(3, 4); 
  /**
   * All six keys go to checkIllegalNulls, including the four read through optional getters.
   */
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5, 6); 
  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
  public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID; 
  /**
   * Applied in encode to the scalars list object itself rather than to a number, as
   * LISTLENGTHRANGE_HISTOGRAMS is to histograms.
   */
  public static final Range LISTLENGTHRANGE_SCALARS = RangesRobinKaki.LENGTH_SCALARINDICATORLIST; 
  public static final Range LISTLENGTHRANGE_HISTOGRAMS = RangesRobinKaki.LENGTH_HISTOGRAMINDICATORLIST; 
  
  public Integer refid = null; 
  public Boolean isLast = null; 
  public Timestamp startTime = null; 
  public Timestamp endTime = null; 
  /**
   * Public list fields hold whatever list the caller assigns or decode returns; encode passes them
   * on to putStructListOptional as they are.
   */
  public List<ProtocolStructRobinKakiScalarIndicator> scalars = null; 
  public List<ProtocolStructRobinKakiHistogramIndicator> histograms = null; 

  public ProtocolBlockRobinKakiProfileStreamChunk() { 
    super(); 
  } 
  public ProtocolBlockRobinKakiProfileStreamChunk(CompoundAttribute cattr) throws MessageSyntaxException{ 
    super(); 
    decode(cattr); 
  }   
  public MessageDirection getMessageDirection() { 
    return MESSAGE_DIRECTION; 
  } 

  @Override 
  public CompoundAttribute encode(boolean skipCheck) throws MessageSyntaxException{ 
    // Both timestamps are checked outside the try, startTime first. So when both are null and
    // checkRequired throws, the failure names startTime, and it is not rewrapped as an encoding
    // error.
    checkRequired(startTime, "ProfileStreamChunk", "startTime");  
    checkRequired(endTime, "ProfileStreamChunk", "endTime");  
    if (!skipCheck){
      checkRange(NUMBERRANGE_REFID, refid, "ProfileStreamChunk", "refid"); 
      checkRange(LISTLENGTHRANGE_SCALARS, scalars, "ProfileStreamChunk", "scalars"); 
      checkRange(LISTLENGTHRANGE_HISTOGRAMS, histograms, "ProfileStreamChunk", "histograms"); 
    } 
 
     
    CompoundAttribute cattr = new CompoundAttribute(); 
    try{ 
      cattr.putIntegerOptional(1, refid);
      cattr.putBooleanOptional(2, isLast);
      cattr.putTimestamp(3, startTime);
      cattr.putTimestamp(4, endTime);
      // skipCheck is forwarded here, so the one flag controls both this message's own range checks
      // and whatever checking putStructListOptional does for the list.
      cattr.putStructListOptional(5, scalars, skipCheck);
      cattr.putStructListOptional(6, histograms, skipCheck);
    }catch(Exception e){ 
      throw new MessageSyntaxException("/encode: message 'ProfileStreamChunk': encoding error: "+e.getMessage(),e); 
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
       
      isLast = cattr.getBooleanOptional(2); 
       
      // Keys 3 and 4 use the required getters, in line with their presence in REQUIRED_ELEMENTS
      // and the checkRequired calls in encode.
      startTime = cattr.getTimestampRequired(3); 
       
      endTime = cattr.getTimestampRequired(4); 
       
      // The FACTORY passed here fixes the element type. Key 5 must hold scalar indicator structs
      // and key 6 histogram ones, matching the keys encode writes them to.
      scalars = cattr.getStructListOptional(5, ProtocolStructRobinKakiScalarIndicator.FACTORY); 
       
      // Assignments happen one by one, so if this read fails the earlier fields already hold new
      // values while histograms keeps its old one.
      histograms = cattr.getStructListOptional(6, ProtocolStructRobinKakiHistogramIndicator.FACTORY); 
       
    }catch(Exception e){ 
      throw new MessageSyntaxException("/decode: message 'ProfileStreamChunk': decoding error: "+e.getMessage(),e); 
    } 
  }
  @Override  
  protected void toStringAttributes(ToStringBuilder builder) {
    toStringAttribute(builder,1,"refid",refid);
    toStringAttribute(builder,2,"isLast",isLast);
    toStringAttribute(builder,3,"startTime",startTime);
    toStringAttribute(builder,4,"endTime",endTime);
    toStringAttribute(builder,5,"scalars",scalars);
    toStringAttribute(builder,6,"histograms",histograms);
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
