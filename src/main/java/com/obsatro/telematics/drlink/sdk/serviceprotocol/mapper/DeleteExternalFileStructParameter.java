/*
 * Holds the external file number and mode that the delete-external-file-struct request writes, in
 * that order, as its two parameter bytes.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

public class DeleteExternalFileStructParameter {

  private byte externalFileNumber;
  private byte mode;

  public DeleteExternalFileStructParameter(byte externalFileNumber, byte mode) {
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
