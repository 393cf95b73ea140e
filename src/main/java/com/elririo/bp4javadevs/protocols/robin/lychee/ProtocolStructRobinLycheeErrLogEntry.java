/*
 * Maps an error log entry between named Java fields and a CompoundAttribute keyed by element
 * numbers 1 to 13, and only element 1 (type) is required. Instances come either from the public
 * no-argument constructor, after which a caller fills the public fields and calls encode, or from
 * FACTORY.create, which runs decode on a received attribute. encode checks the required field,
 * runs range checks unless lenient, then writes each field under its number. decode checks
 * presence and nulls on the attribute before reading the same numbers back. encode, decode and
 * toStringAttributes must use identical numbers, or a round trip puts values into the wrong
 * fields.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinLycheeErrLogEntry extends ProtocolStruct {

  /**
  * Factory for creating instances of this type.
  **/
  public static final IProtocolStructFactory<ProtocolStructRobinLycheeErrLogEntry> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeErrLogEntry>()
  {
    // Delegates to the private decoding constructor, so any AttributeAccessException from decode
    // propagates out of create and no partly built instance is returned.
    @Override
    public ProtocolStructRobinLycheeErrLogEntry create(final CompoundAttribute ca)
      throws AttributeAccessException
    {
      return new ProtocolStructRobinLycheeErrLogEntry(ca);
    }
  };

  /**
   * A set of elements which are required to be present.
   **/
  private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of( 1);

  /**
   * A set of elements which are not allowed to have a null value.
   **/
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of( 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13);

 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#errorCode}.</p>
  **/
  public static final Range NUMBERRANGE_ERRORCODE = RangesRobinLychee.NUMBER_ERRLOGERRORCODE;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#errorCount}.</p>
  **/
  public static final Range NUMBERRANGE_ERRORCOUNT = RangesRobinLychee.NUMBER_ERRLOGERRORCOUNT;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#infoArgument}.</p>
  **/
  public static final Range NUMBERRANGE_INFOARGUMENT = RangesRobinLychee.NUMBER_ERRLOGINFOARGUMENT;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#textMessage}.</p>
  **/
  public static final Range ELEMENTLENGTHRANGE_TEXTMESSAGE = RangesRobinLychee.LENGTH_ERRLOGTEXTTEXT;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#textStamp}.</p>
  **/
  public static final Range NUMBERRANGE_TEXTSTAMP = RangesRobinLychee.NUMBER_ERRLOGTEXTSTAMP;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#file}.</p>
  **/
  public static final Range NUMBERRANGE_FILE = RangesRobinLychee.NUMBER_ERRLOGFILEID;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#line}.</p>
  **/
  public static final Range NUMBERRANGE_LINE = RangesRobinLychee.NUMBER_ERRLOGLINENUMBER;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#ts}.</p>
  **/
  public static final Range NUMBERRANGE_TS = RangesRobinLychee.NUMBER_ERRLOGTIMESTAMP;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#dataType}.</p>
  **/
  public static final Range NUMBERRANGE_DATATYPE = RangesRobinLychee.NUMBER_ERRLOGDATATYPE;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#data}.</p>
  **/
  public static final Range ELEMENTLENGTHRANGE_DATA = RangesRobinLychee.LENGTH_ERRLOGDATA;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeErrLogEntry#id}.</p>
  **/
  public static final Range NUMBERRANGE_ID = RangesRobinLychee.NUMBER_ERRLOGID;

  // Attributes:

  public ProtocolEnumRobinLycheeErrLogType type = null;

  /**
   * Element 2, optional. errorCode through id are elements 2 to 13 in declaration order, the same
   * order that encode and decode follow.
   */
  public Long errorCode = null;

  public Long errorCount = null;

  public ProtocolEnumRobinLycheeErrLogInfoType infoType = null;

  public Integer infoArgument = null;

  public String textMessage = null;

  public Integer textStamp = null;

  public Integer file = null;

  public Integer line = null;

  public Long ts = null;

  public Integer dataType = null;

  /**
   * Element 12, checked against ELEMENTLENGTHRANGE_DATA only in strict encode; decode stores the
   * array it gets from getBytesOptional directly in this field.
   */
  public byte[] data = null;

  public Long id = null;

  /**
   * Leaves every field null, and type has to be set before encode because it is the only field
   * passed to checkRequired.
   */
  public ProtocolStructRobinLycheeErrLogEntry()
  {
    // empty
  }

  private ProtocolStructRobinLycheeErrLogEntry(final CompoundAttribute ca)
    throws AttributeAccessException
  {
    decode(ca);
  }

  /**
   * With isLenient true only the presence of type is checked and the eleven checkRange calls are
   * skipped. type and infoType are enums and get no range check in either mode.
   */
  @Override
  public CompoundAttribute encode(final boolean isLenient)
    throws AttributeAccessException
  {
    checkRequired(type, "errLogEntry", "type");

    if (!isLenient)
    {
      checkRange(NUMBERRANGE_ERRORCODE, errorCode, "errLogEntry", "errorCode");
      checkRange(NUMBERRANGE_ERRORCOUNT, errorCount, "errLogEntry", "errorCount");
      checkRange(NUMBERRANGE_INFOARGUMENT, infoArgument, "errLogEntry", "infoArgument");
      checkRange(ELEMENTLENGTHRANGE_TEXTMESSAGE, textMessage, "errLogEntry", "textMessage");
      checkRange(NUMBERRANGE_TEXTSTAMP, textStamp, "errLogEntry", "textStamp");
      checkRange(NUMBERRANGE_FILE, file, "errLogEntry", "file");
      checkRange(NUMBERRANGE_LINE, line, "errLogEntry", "line");
      checkRange(NUMBERRANGE_TS, ts, "errLogEntry", "ts");
      checkRange(NUMBERRANGE_DATATYPE, dataType, "errLogEntry", "dataType");
      checkRange(ELEMENTLENGTHRANGE_DATA, data, "errLogEntry", "data");
      checkRange(NUMBERRANGE_ID, id, "errLogEntry", "id");
    }
  
    // A new attribute is built on each call, so encode only reads the fields and can be repeated
    // on the same instance.
    final CompoundAttribute ca = new CompoundAttribute();
    try
    {
      // type is written with putEnum and every other field with an Optional variant, matching
      // decode, where element 1 is the only entry in REQUIRED_ELEMENTS.
      ca.putEnum(1, type);
      ca.putLongOptional(2, errorCode);
      ca.putLongOptional(3, errorCount);
      ca.putEnumOptional(4, infoType);
      ca.putIntegerOptional(5, infoArgument);
      ca.putStringOptional(6, textMessage);
      ca.putIntegerOptional(7, textStamp);
      ca.putIntegerOptional(8, file);
      ca.putIntegerOptional(9, line);
      ca.putLongOptional(10, ts);
      ca.putIntegerOptional(11, dataType);
      ca.putBytesOptional(12, data);
      ca.putLongOptional(13, id);
    }
    catch (final Exception e)
    {
      // Any failure while writing is wrapped with the struct name, so callers of encode see one
      // exception type, and the original is kept as the cause.
      throw new AttributeAccessException(
        "/encode: struct 'errLogEntry': encoding error: " + e.getMessage(), e );
    }
    return ca;
  }

  @Override
  public void decode(final CompoundAttribute ca)
    throws AttributeAccessException
  {
    try
    {
      ca.setContext(getClass().getName());
  
      // Presence and null checks run on the whole attribute before any field is assigned.
      // NOT_NULLABLE_ELEMENTS lists all 13 numbers, so elements 2 to 13 may be absent but must not
      // be null when present.
      ca.checkRequired(REQUIRED_ELEMENTS);
      ca.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

      // Fields are overwritten in numeric order. If a read fails partway through a decode on an
      // existing instance, the earlier fields already hold the new values and the later ones keep
      // their old values.
      type = ca.getEnumRequired(1, ProtocolEnumRobinLycheeErrLogType.FACTORY);
      errorCode = ca.getLongOptional(2);
      errorCount = ca.getLongOptional(3);
      infoType = ca.getEnumOptional(4, ProtocolEnumRobinLycheeErrLogInfoType.FACTORY);
      infoArgument = ca.getIntegerOptional(5);
      textMessage = ca.getStringOptional(6);
      textStamp = ca.getIntegerOptional(7);
      file = ca.getIntegerOptional(8);
      line = ca.getIntegerOptional(9);
      ts = ca.getLongOptional(10);
      dataType = ca.getIntegerOptional(11);
      data = ca.getBytesOptional(12);
      id = ca.getLongOptional(13);
    }
    catch (final Exception e)
    {
      // Wraps failures from the context call, from both checks and from every read under one
      // struct-named message, and keeps the cause.
      throw new AttributeAccessException(
        "/decode: struct 'errLogEntry': decoding error: " + e.getMessage(), e );
    }
  }
  
  /**
   * Prints each field with the same element number it has on the wire, so printed output can be
   * matched against a raw attribute.
   */
  @Override
  protected void toStringAttributes(final ToStringBuilder tsb)
  {
    toStringAttribute(tsb, 1, "type", type);
    toStringAttribute(tsb, 2, "errorCode", errorCode);
    toStringAttribute(tsb, 3, "errorCount", errorCount);
    toStringAttribute(tsb, 4, "infoType", infoType);
    toStringAttribute(tsb, 5, "infoArgument", infoArgument);
    toStringAttribute(tsb, 6, "textMessage", textMessage);
    toStringAttribute(tsb, 7, "textStamp", textStamp);
    toStringAttribute(tsb, 8, "file", file);
    toStringAttribute(tsb, 9, "line", line);
    toStringAttribute(tsb, 10, "ts", ts);
    toStringAttribute(tsb, 11, "dataType", dataType);
    toStringAttribute(tsb, 12, "data", data);
    toStringAttribute(tsb, 13, "id", id);
  }
}
