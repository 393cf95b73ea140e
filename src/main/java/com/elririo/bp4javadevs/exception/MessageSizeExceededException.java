package com.elririo.bp4javadevs.exception;

/**
 * <p>
 * Message exception thrown in case the maximum message size was exceeded.
 * </p>
 */
public class MessageSizeExceededException extends MessageSyntaxException {

  /**
   * @see MessageSyntaxException#MessageSyntaxException(String)
   */
  public MessageSizeExceededException(final String message) {
    // This extends MessageSyntaxException, so handlers catching that or MessageException also
    // catch size overflows.
    super(message);
  }

  /**
   * @see MessageSyntaxException#MessageSyntaxException(String, Throwable)
   */
  public MessageSizeExceededException(String message, Throwable cause) {
    super(message, cause);
  }

}
