package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.exception.NoSuchMessageException;

import java.util.Set;

/**
 * <p>
 * The messages (protocol blocks) of one protocol, by message id and by class. Each registry has a
 * static {@code INSTANCE}, found by {@link ProtocolRegistry}.
 * </p>
 */
public interface IMessageRegistry {

  /** True if the message id at the start of the bytes belongs to this registry. */
  boolean hasMessage(byte[] bytes);

  boolean hasMessage(short code);

  boolean hasMessage(Class<? extends IProtocolBlock> messageClass);

  /** A new, empty message for the message id at the start of the bytes. */
  IProtocolBlock getMessage(byte[] bytes) throws NoSuchMessageException;

  /** A new, empty message for the message id. */
  IProtocolBlock getMessage(short code) throws NoSuchMessageException;

  /** A new, empty message of the class. */
  <P extends IProtocolBlock> P getMessage(Class<P> messageClass) throws NoSuchMessageException;

  /** The message whose id starts the bytes, decoded from them. */
  IProtocolBlock decodeMessage(byte[] bytes) throws MessageSyntaxException, NoSuchMessageException;

  Class<?> getMessageClass(short code) throws NoSuchMessageException;

  short getMessageId(Class<? extends IProtocolBlock> messageClass) throws NoSuchMessageException;

  /** The protocol ids (first byte of the message id) whose messages this registry holds. */
  Set<Short> getProtocolIds();

  String getProtocolDescription();

  String getProtocolName();

}
