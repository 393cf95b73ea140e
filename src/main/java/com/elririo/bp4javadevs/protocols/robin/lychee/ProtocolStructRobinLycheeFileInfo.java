/*
 * Carries file metadata as a CompoundAttribute. An enum id, version bytes, a size and a crc are
 * required elements 1 to 4, while hash bytes and a nested encryption struct are optional elements
 * 5 and 6. encode checks the four required fields, range-checks version, size, crc and hash unless
 * lenient, and passes the nested struct to putStructOptional along with the same isLenient flag.
 * decode reads the elements back and builds the nested encryption object through that type's
 * FACTORY.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinLycheeFileInfo extends ProtocolStruct {

  /**
  * Factory for creating instances of this type.
  **/
  public static final IProtocolStructFactory<ProtocolStructRobinLycheeFileInfo> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeFileInfo>()
  {
    @Override
    public ProtocolStructRobinLycheeFileInfo create(final CompoundAttribute ca)
      throws AttributeAccessException
    {
      return new ProtocolStructRobinLycheeFileInfo(ca);
    }
  };

  /**
   * A set of elements which are required to be present.
   **/
  private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of( 1, 2, 3, 4);

  /**
   * A set of elements which are not allowed to have a null value.
   **/
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of( 1, 2, 3, 4, 5, 6);

 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeFileInfo#version}.</p>
  **/
  public static final Range ELEMENTLENGTHRANGE_VERSION = RangesRobinLychee.LENGTH_FILEVERSION;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeFileInfo#size}.</p>
  **/
  public static final Range NUMBERRANGE_SIZE = RangesRobinLychee.NUMBER_FILESIZE;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeFileInfo#crc}.</p>
  **/
  public static final Range NUMBERRANGE_CRC = RangesRobinLychee.NUMBER_FILECHECKSUM;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeFileInfo#hash}.</p>
  **/
  public static final Range ELEMENTLENGTHRANGE_HASH = RangesRobinLychee.LENGTH_SHA256HASH;

  // Attributes:

  public ProtocolEnumRobinLycheeFileId id = null;

  public byte[] version = null;

  public Long size = null;

  public Integer crc = null;

  public byte[] hash = null;

  /**
   * Element 6. This class defines no range constant for it, and it is the field that encode passes
   * to putStructOptional together with the isLenient flag.
   */
  public ProtocolStructRobinLycheeEncryptionInfo encryption = null;

  public ProtocolStructRobinLycheeFileInfo()
  {
    // empty
  }

  private ProtocolStructRobinLycheeFileInfo(final CompoundAttribute ca)
    throws AttributeAccessException
  {
    decode(ca);
  }

  @Override
  public CompoundAttribute encode(final boolean isLenient)
    throws AttributeAccessException
  {
    // These four checkRequired calls match elements 1 to 4 in REQUIRED_ELEMENTS. hash and
    // encryption have no such call, matching their Optional reads in decode.
    checkRequired(id, "fileInfo", "id");
    checkRequired(version, "fileInfo", "version");
    checkRequired(size, "fileInfo", "size");
    checkRequired(crc, "fileInfo", "crc");

    // In strict mode hash is range-checked even though it is optional. id and encryption get no
    // range check in either mode.
    if (!isLenient)
    {
      checkRange(ELEMENTLENGTHRANGE_VERSION, version, "fileInfo", "version");
      checkRange(NUMBERRANGE_SIZE, size, "fileInfo", "size");
      checkRange(NUMBERRANGE_CRC, crc, "fileInfo", "crc");
      checkRange(ELEMENTLENGTHRANGE_HASH, hash, "fileInfo", "hash");
    }
  
    final CompoundAttribute ca = new CompoundAttribute();
    try
    {
      ca.putEnum(1, id);
      ca.putBytes(2, version);
      ca.putLong(3, size);
      ca.putInteger(4, crc);
      ca.putBytesOptional(5, hash);
      // isLenient is forwarded with the nested struct; outside the strict branch above, this is
      // the only call in encode that receives the flag.
      ca.putStructOptional(6, encryption, isLenient);
    }
    catch (final Exception e)
    {
      throw new AttributeAccessException(
        "/encode: struct 'fileInfo': encoding error: " + e.getMessage(), e );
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
  
      // For example, elements 1 to 4 alone satisfy REQUIRED_ELEMENTS. Elements 5 and 6 may be
      // added, but NOT_NULLABLE_ELEMENTS bars either of them from being null.
      ca.checkRequired(REQUIRED_ELEMENTS);
      ca.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

      id = ca.getEnumRequired(1, ProtocolEnumRobinLycheeFileId.FACTORY);
      version = ca.getBytesRequired(2);
      size = ca.getLongRequired(3);
      crc = ca.getIntegerRequired(4);
      hash = ca.getBytesOptional(5);
      // The nested struct is built by passing the EncryptionInfo FACTORY to getStructOptional for
      // element 6, so that type's own creation logic handles its contents.
      encryption = ca.getStructOptional(6, ProtocolStructRobinLycheeEncryptionInfo.FACTORY);
    }
    catch (final Exception e)
    {
      throw new AttributeAccessException(
        "/decode: struct 'fileInfo': decoding error: " + e.getMessage(), e );
    }
  }
  
  @Override
  protected void toStringAttributes(final ToStringBuilder tsb)
  {
    toStringAttribute(tsb, 1, "id", id);
    toStringAttribute(tsb, 2, "version", version);
    toStringAttribute(tsb, 3, "size", size);
    toStringAttribute(tsb, 4, "crc", crc);
    toStringAttribute(tsb, 5, "hash", hash);
    toStringAttribute(tsb, 6, "encryption", encryption);
  }
}
