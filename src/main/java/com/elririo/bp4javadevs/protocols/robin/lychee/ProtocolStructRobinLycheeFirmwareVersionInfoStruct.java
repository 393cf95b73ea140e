/*
 * Groups up to three nested version records (loader, application and preloader) as elements 1 to 3
 * of a CompoundAttribute, and only loader is required. Each record is a
 * ProtocolStructRobinLycheeVersionInfoStruct. encode hands each one to putStruct or
 * putStructOptional together with the caller's isLenient flag, and decode rebuilds each one
 * through that type's FACTORY. This class has no range constants, and isLenient is used here only
 * by being passed on to the nested puts.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinLycheeFirmwareVersionInfoStruct extends ProtocolStruct {

  /**
  * Factory for creating instances of this type.
  **/
  public static final IProtocolStructFactory<ProtocolStructRobinLycheeFirmwareVersionInfoStruct> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeFirmwareVersionInfoStruct>()
  {
    @Override
    public ProtocolStructRobinLycheeFirmwareVersionInfoStruct create(final CompoundAttribute ca)
      throws AttributeAccessException
    {
      return new ProtocolStructRobinLycheeFirmwareVersionInfoStruct(ca);
    }
  };

  /**
   * A set of elements which are required to be present.
   **/
  private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of( 1);

  /**
   * A set of elements which are not allowed to have a null value.
   **/
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of( 1, 2, 3);

  // Attributes:

  public ProtocolStructRobinLycheeVersionInfoStruct loader = null;

  public ProtocolStructRobinLycheeVersionInfoStruct application = null;

  public ProtocolStructRobinLycheeVersionInfoStruct preloader = null;

  public ProtocolStructRobinLycheeFirmwareVersionInfoStruct()
  {
    // empty
  }

  private ProtocolStructRobinLycheeFirmwareVersionInfoStruct(final CompoundAttribute ca)
    throws AttributeAccessException
  {
    decode(ca);
  }

  @Override
  public CompoundAttribute encode(final boolean isLenient)
    throws AttributeAccessException
  {
    // Only loader goes through checkRequired. application and preloader may be null at this point
    // and are written with the Optional put.
    checkRequired(loader, "firmwareVersionInfoStruct", "loader");

    final CompoundAttribute ca = new CompoundAttribute();
    try
    {
      // Unlike the flat structs, encode has no isLenient branch of its own; the flag only travels
      // along with each nested struct.
      ca.putStruct(1, loader, isLenient);
      ca.putStructOptional(2, application, isLenient);
      ca.putStructOptional(3, preloader, isLenient);
    }
    catch (final Exception e)
    {
      throw new AttributeAccessException(
        "/encode: struct 'firmwareVersionInfoStruct': encoding error: " + e.getMessage(), e );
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
  
      // For example, an attribute holding only element 1 passes REQUIRED_ELEMENTS, and elements 2
      // and 3 may be absent. NOT_NULLABLE_ELEMENTS still lists them, so they may not be present as
      // null.
      ca.checkRequired(REQUIRED_ELEMENTS);
      ca.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

      // Each nested read goes through the VersionInfoStruct FACTORY, so a failure inside a nested
      // record reaches the catch below. It is then reported under this struct's name, with the
      // nested message appended.
      loader = ca.getStructRequired(1, ProtocolStructRobinLycheeVersionInfoStruct.FACTORY);
      application = ca.getStructOptional(2, ProtocolStructRobinLycheeVersionInfoStruct.FACTORY);
      preloader = ca.getStructOptional(3, ProtocolStructRobinLycheeVersionInfoStruct.FACTORY);
    }
    catch (final Exception e)
    {
      throw new AttributeAccessException(
        "/decode: struct 'firmwareVersionInfoStruct': decoding error: " + e.getMessage(), e );
    }
  }
  
  @Override
  protected void toStringAttributes(final ToStringBuilder tsb)
  {
    toStringAttribute(tsb, 1, "loader", loader);
    toStringAttribute(tsb, 2, "application", application);
    toStringAttribute(tsb, 3, "preloader", preloader);
  }
}
