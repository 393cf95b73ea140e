package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CanSendFrameServiceProtocolRequest extends AbstractServiceProtocolRequestResponse<byte[], Void> {

  public static final byte[] TACHOGRAPH_DOWNLOAD_CHECK_FRAME;

  static {
    // 12 bytes: a 4-byte mailbox identifier, 1 length byte, then 7 message bytes. The length of 2
    // marks only 0x10 0x7e as content; the remaining five 0xFF bytes are filler, as
    // mapRequestParameter's parameter layout describes.
    final ByteBuffer byteBuffer = ByteBuffer.allocate(12);
    // Big-endian is already the ByteBuffer default; setting it here makes the byte order explicit.
    byteBuffer.order(ByteOrder.BIG_ENDIAN);
    byteBuffer.putInt(0x18daeefb); // mailbox identifier
    byteBuffer.put((byte) 2);   // CAN frame length
    byteBuffer.put((byte) 0x10);   // First byte of CAN message
    byteBuffer.put((byte) 0x7e);   // Second byte of CAN message
    byteBuffer.put((byte) 0xFF);   // third byte of CAN message
    byteBuffer.put((byte) 0xFF);  // fourth byte of CAN message
    byteBuffer.put((byte) 0xFF);  // fifth byte of CAN message
    byteBuffer.put((byte) 0xFF);  // sixth byte of CAN message
    byteBuffer.put((byte) 0xFF);  // seventh byte of CAN message
    TACHOGRAPH_DOWNLOAD_CHECK_FRAME = byteBuffer.array();
  }

  public CanSendFrameServiceProtocolRequest() {
    super(MessageSignature.Request.CAN_SEND_FRAME, MessageSignature.Response.CAN_SEND_FRAME);
  }

  /**
   * will send the CAN frame as-is
   *
   * @param parameter consists of a 4-byte mailbox number, a byte for the length of the CAN message, and then the CAN message bytes, unused bytes filled with '0xFF'.
   * @return the parameter unchanged
   */
  @Override
  protected byte[] mapRequestParameter(byte[] parameter) {
    // Sent as given, with no length or layout check.
    return parameter;
  }

  @Override
  public Void mapResponseFrom(byte[] responseByteArray) {
    return null;
  }
}
