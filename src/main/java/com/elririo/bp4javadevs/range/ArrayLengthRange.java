package com.elririo.bp4javadevs.range;

import com.elririo.bp4javadevs.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * <p>
 * Inclusive bounds for the length of a byte array or string attribute. A string is measured in
 * the UTF-8 bytes it takes on the wire. Applied to a list it checks every element.
 * </p>
 */
public class ArrayLengthRange implements Range {

  private final long min;
  private final long max;

  public ArrayLengthRange(final long min, final long max) {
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
      for (final Object element : (Collection<?>) value) {
        this.checkRange(element);
      }
    } else if (value instanceof byte[]) {
      this.checkLength(((byte[]) value).length);
    } else if (value instanceof String) {
      this.checkLength(((String) value).getBytes(StandardCharsets.UTF_8).length);
    } else {
      throw new RangeViolationException("not a byte array or string: " + value.getClass().getName());
    }
  }

  private void checkLength(final int length) throws RangeViolationException {
    if (length < this.min || length > this.max) {
      throw new RangeViolationException("length " + length + " not in " + this);
    }
  }

  @Override
  public String toString() {
    return "length [" + this.min + ", " + this.max + "]";
  }

}
