package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

public class DiagnosticInfoServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, DiagnosticInfo> {
  public DiagnosticInfoServiceProtocolRequestResponse() {
    super(MessageSignature.Request.DIAGNOSTIC_INFO, MessageSignature.Response.DIAGNOSTIC_INFO);
  }

  @Override
  public DiagnosticInfo mapResponseFrom(byte[] responseByteArray) {

    // A fixed 14-byte prefix comes first, then a 2-byte length N and N bytes, so the IP starts at
    // offset 16 + N.
    ByteBuffer byteBuffer = ByteBuffer.wrap(responseByteArray);

    // 16 bit checksum of memory block Link-OS application
    ServiceProtocolTool.skip8BitValue(byteBuffer);
    ServiceProtocolTool.skip8BitValue(byteBuffer);

    // 16 bit checksum of memory block WLAN
    ServiceProtocolTool.skip8BitValue(byteBuffer);
    ServiceProtocolTool.skip8BitValue(byteBuffer);

    // 16 bit checksum of memory block Params
    ServiceProtocolTool.skip8BitValue(byteBuffer);
    ServiceProtocolTool.skip8BitValue(byteBuffer);

    // 16 bit checksum of memory block Reserved
    ServiceProtocolTool.skip8BitValue(byteBuffer);
    ServiceProtocolTool.skip8BitValue(byteBuffer);

    // 4 bytes not evaluated here
    ServiceProtocolTool.skipBytes(byteBuffer, 4);

    // Not Used (CPU load)
    ServiceProtocolTool.skip16BitValue(byteBuffer);

    // length-prefixed array, skipped
    ServiceProtocolTool.skipBytes(byteBuffer, byteBuffer.getShort());

    // Four unsigned octets in wire order.
    long[] ip = ServiceProtocolTool.getIp(byteBuffer);


    return new DiagnosticInfo(ip);
  }
}
