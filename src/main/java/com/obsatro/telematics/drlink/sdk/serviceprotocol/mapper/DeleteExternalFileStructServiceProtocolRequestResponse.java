/*
 * Encodes a DeleteExternalFileStructParameter as two bytes, file number then mode, which the base
 * class appends to the request signature. It decodes a response's first two bytes in the same
 * order into a DeleteExternalFileStructResponse.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public class DeleteExternalFileStructServiceProtocolRequestResponse
  extends AbstractServiceProtocolRequestResponse<DeleteExternalFileStructParameter, DeleteExternalFileStructResponse> {

  public DeleteExternalFileStructServiceProtocolRequestResponse() {
    super(MessageSignature.Request.DELETE_EXTERNAL_FILE_STRUCT, MessageSignature.Response.DELETE_EXTERNAL_FILE_STRUCT);
  }

  @Override
  protected byte[] mapRequestParameter(DeleteExternalFileStructParameter requestParameter) {
    // Two bytes fit the parameter exactly; a null requestParameter throws NullPointerException.
    final ByteBuffer byteBuffer = ByteBuffer.allocate(2);
    byteBuffer.put(requestParameter.getExternalFileNumber());
    byteBuffer.put(requestParameter.getMode());
    return byteBuffer.array();
  }

  @Override
  public DeleteExternalFileStructResponse mapResponseFrom(byte[] responseByteArray) {
    // Any bytes after the second are ignored; fewer than two throw BufferUnderflowException.
    final ByteBuffer byteBuffer = ByteBuffer.wrap(responseByteArray);

    final byte externalFileNumber = byteBuffer.get();
    final byte mode = byteBuffer.get();


    return new DeleteExternalFileStructResponse(externalFileNumber, mode);
  }
}
