package com.elririo.bp4javadevs.range;

/**
 * <p>
 * Thrown by {@link Range#checkRange(Object)} when a value lies outside the range; the message tells
 * the offending value.
 * </p>
 */
public class RangeViolationException extends Exception {

  public RangeViolationException(final String message) {
    super(message);
  }

}
