/*
 * Holds a major and minor hardware id pair as required integer elements 1 and 2 of a
 * CompoundAttribute. encode checks that both are set, checks both against the same
 * RangesRobinLychee.NUMBER_HARDWAREID range unless lenient, and writes them. decode checks
 * presence and nulls for both elements and reads them back. Instances are either built empty for
 * encoding or created through FACTORY, which decodes a received attribute.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinLycheeHardwareIdExt extends ProtocolStruct {

  /**
  * Factory for creating instances of this type.
  **/
  public static final IProtocolStructFactory<ProtocolStructRobinLycheeHardwareIdExt> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeHardwareIdExt>()
  {
    @Override
    public ProtocolStructRobinLycheeHardwareIdExt create(final CompoundAttribute ca)
      throws AttributeAccessException
    {
      return new ProtocolStructRobinLycheeHardwareIdExt(ca);
    }
  };

  /**
   * A set of elements which are required to be present.
   **/
  private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of( 1, 2);

  /**
   * A set of elements which are not allowed to have a null value.
   **/
  private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of( 1, 2);

 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeHardwareIdExt#major}.</p>
  **/
  public static final Range NUMBERRANGE_MAJOR = RangesRobinLychee.NUMBER_HARDWAREID;
 /**
  * <p>Range definition for field {@link ProtocolStructRobinLycheeHardwareIdExt#minor}.</p>
  **/
  public static final Range NUMBERRANGE_MINOR = RangesRobinLychee.NUMBER_HARDWAREID;

  // Attributes:

  public Integer major = null;

  /**
   * Element 2. NUMBERRANGE_MINOR and NUMBERRANGE_MAJOR point to the same range, so both halves of
   * the id share one allowed span.
   */
  public Integer minor = null;

  public ProtocolStructRobinLycheeHardwareIdExt()
  {
    // empty
  }

  private ProtocolStructRobinLycheeHardwareIdExt(final CompoundAttribute ca)
    throws AttributeAccessException
  {
    decode(ca);
  }

  @Override
  public CompoundAttribute encode(final boolean isLenient)
    throws AttributeAccessException
  {
    // Both fields are required, so unlike the other structs every element gets a checkRequired
    // call and no Optional put is used.
    checkRequired(major, "hardwareIdExt", "major");
    checkRequired(minor, "hardwareIdExt", "minor");

    if (!isLenient)
    {
      // Skipped when isLenient is true; in that case any Integer value, whether inside
      // NUMBER_HARDWAREID or not, goes straight to putInteger.
      checkRange(NUMBERRANGE_MAJOR, major, "hardwareIdExt", "major");
      checkRange(NUMBERRANGE_MINOR, minor, "hardwareIdExt", "minor");
    }
  
    final CompoundAttribute ca = new CompoundAttribute();
    try
    {
      ca.putInteger(1, major);
      ca.putInteger(2, minor);
    }
    catch (final Exception e)
    {
      throw new AttributeAccessException(
        "/encode: struct 'hardwareIdExt': encoding error: " + e.getMessage(), e );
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
  
      // REQUIRED_ELEMENTS and NOT_NULLABLE_ELEMENTS are both {1, 2}, so each element must be
      // present and non-null before the Required getters run.
      ca.checkRequired(REQUIRED_ELEMENTS);
      ca.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

      major = ca.getIntegerRequired(1);
      minor = ca.getIntegerRequired(2);
    }
    catch (final Exception e)
    {
      // Wraps failures from setContext, from the two checks and from both reads with the struct
      // name, and keeps the cause.
      throw new AttributeAccessException(
        "/decode: struct 'hardwareIdExt': decoding error: " + e.getMessage(), e );
    }
  }
  
  @Override
  protected void toStringAttributes(final ToStringBuilder tsb)
  {
    toStringAttribute(tsb, 1, "major", major);
    toStringAttribute(tsb, 2, "minor", minor);
  }
}
