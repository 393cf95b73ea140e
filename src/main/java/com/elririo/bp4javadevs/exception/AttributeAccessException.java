package com.elririo.bp4javadevs.exception;

/**
 * <p>
 * Thrown when an attribute of a compound, list or struct is missing, null where it must not be,
 * of another type than asked for, or cannot be encoded.
 * </p>
 */
public class AttributeAccessException extends MessageException {

  public AttributeAccessException(final String message) {
    super(message);
  }

  public AttributeAccessException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
