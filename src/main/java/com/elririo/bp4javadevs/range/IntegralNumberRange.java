/*
 * Checks that an integral value lies within inclusive long bounds. A Nullable is unwrapped and a
 * collection is walked recursively, so each element at any nesting depth is checked. Null passes.
 * Byte, Short, Integer and Long are widened to long before they are compared, and any other type
 * is rejected.
 */
package com.elririo.bp4javadevs.range;

import com.elririo.bp4javadevs.Nullable;

import java.util.Collection;

/**
 * <p>
 * Inclusive bounds for an integer attribute. Applied to a list it checks every element.
 * </p>
 */
public class IntegralNumberRange implements Range {

  private final long min;
  private final long max;

  public IntegralNumberRange(final long min, final long max) {
    this.min = min;
    this.max = max;
  }

  @Override
  public void checkRange(final Object value) throws RangeViolationException {
    if (value == null) {
      return;
    }
    if (value instanceof Nullable) {
      this.checkRange(((Nullable<?>) value).getValue());
    } else if (value instanceof Collection) {
      // An empty collection passes, and the first element out of range ends the walk with its
      // exception.
      for (final Object element : (Collection<?>) value) {
        this.checkRange(element);
      }
    } else if (value instanceof Integer || value instanceof Long || value instanceof Short
        || value instanceof Byte) {
      final long number = ((Number) value).longValue();
      if (number < this.min || number > this.max) {
        throw new RangeViolationException("value " + number + " not in " + this);
      }
    } else {
      // Float, Double and BigInteger end up here, even when their value lies within the bounds.
      throw new RangeViolationException("not an integral number: " + value.getClass().getName());
    }
  }

  @Override
  public String toString() {
    return "[" + this.min + ", " + this.max + "]";
  }

}
