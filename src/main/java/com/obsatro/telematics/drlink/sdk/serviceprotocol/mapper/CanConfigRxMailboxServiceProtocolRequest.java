package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

/**
 * Sends a 4-byte mailbox parameter; nothing is decoded from the reply.
 */
public class CanConfigRxMailboxServiceProtocolRequest extends AbstractServiceProtocolRequestResponse<byte[], Void> {

  /**
   * Configure the provided mailboxes with this parameter, and you will start filling your event queue with tachograph download data.
   */
  public static final byte[] TACHOGRAPH_DOWNLOAD_ALL_MAILBOXES = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

  /**
   * Configure the provided mailboxes with this parameter, and you will not fill your event queue with any CAN data.
   */
  public static final byte[] STOP_GENERATE_EVENTS_FOR_ANY_MAILBOX = {0, 0, 0, 0};


  public CanConfigRxMailboxServiceProtocolRequest() {
    super(MessageSignature.Request.CAN_CONFIG_MAILBOX, MessageSignature.Response.CAN_CONFIG_MAILBOX);
  }

  /**
   * Configures the mailboxes; this decides whether or not they will trigger a CanDataInfo event as they arrive.
   *
   * @param parameter 4-byte array
   * @return the 4-byte array
   */
  @Override
  protected byte[] mapRequestParameter(byte[] parameter) {
    // Passed through unchanged and unchecked, so the caller must supply exactly four bytes.
    return parameter;
  }

  @Override
  public Void mapResponseFrom(byte[] responseByteArray) {
    // The reply body is not decoded, so callers always get null.
    return null;
  }
}
