/*
 * Holds the external file number and mode decoded, in that order, from the first two bytes of a
 * delete-external-file-struct response.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

public class DeleteExternalFileStructResponse {

  final byte externalFileNumber;

  final byte mode;

  public DeleteExternalFileStructResponse(byte externalFileNumber, byte mode) {
    this.externalFileNumber = externalFileNumber;
    this.mode = mode;
  }

  public byte getExternalFileNumber() {
    return externalFileNumber;
  }

  public byte getMode() {
    return mode;
  }
}
