/*
 * Builds the request parameter for uninstalling the accessory from an
 * ObdAccessoryInstallationParameter: a two-byte address length, the address bytes, then a two-byte
 * engine size. The base class appends them to the UNINSTALL_ECO_PLUS signature. The response is
 * decoded from its first byte only.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryInstallationResult;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EcoPlusDeinstallationServiceProtocolRequest
  extends AbstractServiceProtocolRequestResponse<ObdAccessoryInstallationParameter, AccessoryInstallationResult> {

  public EcoPlusDeinstallationServiceProtocolRequest() {
    super(MessageSignature.Request.UNINSTALL_ECO_PLUS, MessageSignature.Response.OBD_ACCESSORY_INSTALLATION);
  }

  @Override
  protected byte[] mapRequestParameter(ObdAccessoryInstallationParameter requestParameter) {
    final int length = 2 + requestParameter.address.length + 2 + 2;

    final ByteBuffer byteBuffer = ByteBuffer.allocate(length);
    // Big-endian puts the high byte first, so an engine size of 1600 is written as 0x06 0x40.
    byteBuffer.order(ByteOrder.BIG_ENDIAN);

    // add length of data
    byteBuffer.putShort((short) requestParameter.address.length);

    // add actual data
    byteBuffer.put(requestParameter.address);

    // add engine size
    byteBuffer.putShort(requestParameter.engineSize);

    return byteBuffer.array();
  }

  @Override
  public AccessoryInstallationResult mapResponseFrom(byte[] responseByteArray) {
    // Bytes after the first are ignored; an empty array throws BufferUnderflowException.
    return AccessoryInstallationResult.from(ByteBuffer.wrap(responseByteArray).get());
  }
}
