package com.elririo.bp4javadevs.exception;

/**
 * <p>
 * Message exception thrown to indicate errors with message contents.
 * </p>
 */
public class MessageSyntaxException extends MessageException {

  /**
   * @see MessageException#MessageException(String)
   */
  public MessageSyntaxException(final String message) {
    // This extends MessageException, so code catching MessageException also covers syntax errors,
    // including MessageSizeExceededException.
    super(message);
  }

  /**
   * @see MessageException#MessageException(Throwable)
   */
  public MessageSyntaxException(Throwable cause) {
    super(cause);
  }

  /**
   * @see MessageException#MessageException(String, Throwable)
   */
  public MessageSyntaxException(String message, Throwable cause) {
    super(message, cause);
  }

}
