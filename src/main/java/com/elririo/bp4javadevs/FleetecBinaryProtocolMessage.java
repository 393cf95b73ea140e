package com.elririo.bp4javadevs;

/**
 * <p>
 * An undecoded-type message: its message id and its top-level compound.
 * </p>
 */
public class FleetecBinaryProtocolMessage {

  private final short messageId;
  private final CompoundAttribute message;

  public FleetecBinaryProtocolMessage(final short messageId, final CompoundAttribute message) {
    this.messageId = messageId;
    this.message = message;
  }

  public short getMessageId() {
    return this.messageId;
  }

  public CompoundAttribute getMessage() {
    return this.message;
  }

}
