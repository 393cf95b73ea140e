package com.elririo.bp4javadevs.range;

/**
 * <p>
 * Permitted values of a protocol attribute. A null value (attribute not set) is always within
 * range, and a {@link com.elririo.bp4javadevs.Nullable} is checked by the value it holds.
 * </p>
 */
public interface Range {

  /**
   * @param value the attribute value to check
   * @throws RangeViolationException if the value lies outside this range or is of a kind this range
   *           cannot measure
   */
  void checkRange(Object value) throws RangeViolationException;

}
