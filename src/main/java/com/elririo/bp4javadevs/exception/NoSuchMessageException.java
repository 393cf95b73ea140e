package com.elririo.bp4javadevs.exception;

/**
 * <p>
 * Thrown by a message registry asked for a message id or class that its protocol does not hold.
 * </p>
 */
public class NoSuchMessageException extends MessageException {

  public NoSuchMessageException(final String protocolName, final short messageId) {
    super(String.format("No message with id 0x%04X in protocol '%s'", messageId & 0xFFFF, protocolName));
  }

  public NoSuchMessageException(final String protocolName, final Class<?> messageClass) {
    super(String.format("No message of class %s in protocol '%s'",
        messageClass == null ? null : messageClass.getName(), protocolName));
  }

}
