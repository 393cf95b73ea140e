package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

/**
 * base class for the other RequestResponseProtocolMapper. Allows to encode Request parameters.
 *
 * @param <REQUEST_PARAMETER> type of the request parameter
 */
public abstract class AbstractServiceProtocolRequest<REQUEST_PARAMETER> {

  /**
   * The signature whose bytes start every encoded request.
   */
  private final MessageSignature.Request request;

  /**
   * Package-private, so only mappers in this package can extend it.
   */
  AbstractServiceProtocolRequest(MessageSignature.Request request) {
    this.request = request;
  }

  /**
   * Request the signature bytes for given parameter.
   *
   * @param parameter input, yields the parameter part of the byte code
   * @return the complete byte code for the signature with given parameter applied
   */
  public byte[] getRequestWith(REQUEST_PARAMETER parameter) {
    // The result is the signature bytes, followed by the parameter bytes when the mapper supplies
    // any. A null from mapRequestParameter sends the signature alone.
    final byte[] parameterBytes = mapRequestParameter(parameter);
    final byte[] resultWithParameterApplied;
    if (parameterBytes == null) {
      resultWithParameterApplied = request.messageSignature.getBytes();
    } else {
      final byte[] requestSignatureBytes = request.messageSignature.getBytes();
      resultWithParameterApplied = new byte[requestSignatureBytes.length + parameterBytes.length];
      System.arraycopy(requestSignatureBytes, 0, resultWithParameterApplied, 0, requestSignatureBytes.length);
      System.arraycopy(parameterBytes, 0, resultWithParameterApplied, requestSignatureBytes.length, parameterBytes.length);
    }
    return resultWithParameterApplied;
  }

  @Override
  public String toString() {
    return "RequestResponseProtocolMapper{" +
      " class = '" + getClass().getSimpleName() + '\'' +
      '}';
  }

  // override this for special encoding of parameter
  @SuppressWarnings("WeakerAccess")
  protected byte[] mapRequestParameter(REQUEST_PARAMETER requestParameter) {
    // Default: no parameter bytes, so getRequestWith returns only the signature.
    return null;
  }
}
