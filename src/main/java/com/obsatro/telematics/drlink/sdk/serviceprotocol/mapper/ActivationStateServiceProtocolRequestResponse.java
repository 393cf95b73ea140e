/*
 * Decodes an activation-status response into ActivationInfo, using the empty request parameter of
 * the base class. The first byte is the state, followed by a two-byte value. When the state is
 * activated, that value is the length of the serial bytes that follow.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationState;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

public class ActivationStateServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, ActivationInfo> {
  /**
   * Only this value counts as activated; every other state byte maps to NOT_ACTIVATED.
   */
  private static final int STATE_ACTIVATED = 0x03;
  @SuppressWarnings("unused")
  private static final int STATE_PAK_REQUIRED = 0x08;
  @SuppressWarnings("unused")
  private static final int STATE_SUK_REQUIRED = 0x0b;

  public ActivationStateServiceProtocolRequestResponse() {
    super(MessageSignature.Request.ACTIVATION_STATUS, MessageSignature.Response.ACTIVATION_STATUS);
  }

  @Override
  public ActivationInfo mapResponseFrom(byte[] responseByteArray) {
    final ByteBuffer byteBuffer = ByteBuffer.wrap(responseByteArray);
    final byte activationStateValue = byteBuffer.get();

    String serial = null;
    final ActivationState activationState;
    // Read before the state check, so two bytes are consumed in both branches; e.g. 03 00 04 'A'
    // 'B' 'C' 'D' gives ACTIVATED with serial "ABCD".
    final int serialLengthOrErrorType = ServiceProtocolTool.getIntFrom2Bytes(byteBuffer);
    if (isActivated(activationStateValue)) {
      final byte[] serialData = new byte[serialLengthOrErrorType];
      byteBuffer.get(serialData);
      // Decoded with the platform default charset.
      serial = new String(serialData);
      activationState = ActivationState.ACTIVATED;
    } else {
      activationState = ActivationState.NOT_ACTIVATED;
    }

    return new ActivationInfo(activationState, serial, null);
  }

  private boolean isActivated(byte activationStateValue) {
    return activationStateValue == STATE_ACTIVATED;
  }
}
