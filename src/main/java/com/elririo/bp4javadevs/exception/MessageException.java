package com.elririo.bp4javadevs.exception;

/**
 * <p>
 * Base of the checked exceptions raised while encoding, decoding or looking up protocol messages.
 * </p>
 */
public class MessageException extends Exception {

  public MessageException(final String message) {
    super(message);
  }

  public MessageException(final Throwable cause) {
    super(cause);
  }

  public MessageException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
