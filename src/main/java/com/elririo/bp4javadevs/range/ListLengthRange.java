/*
 * Checks how many entries a collection has against inclusive bounds, after unwrapping a Nullable.
 * Null passes and anything that is not a collection is rejected. The elements themselves are never
 * inspected.
 */
package com.elririo.bp4javadevs.range;

import com.elririo.bp4javadevs.Nullable;

import java.util.Collection;

/**
 * <p>
 * Inclusive bounds for the number of entries of a list attribute.
 * </p>
 */
public class ListLengthRange implements Range {

  private final long min;
  private final long max;

  public ListLengthRange(final long min, final long max) {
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
      final int size = ((Collection<?>) value).size();
      // The int size is compared with the long bounds. With min 1 and max 3 an empty list fails
      // with "list length 0 not in list length [1, 3]".
      if (size < this.min || size > this.max) {
        throw new RangeViolationException("list length " + size + " not in " + this);
      }
    } else {
      throw new RangeViolationException("not a list: " + value.getClass().getName());
    }
  }

  @Override
  public String toString() {
    return "list length [" + this.min + ", " + this.max + "]";
  }

}
