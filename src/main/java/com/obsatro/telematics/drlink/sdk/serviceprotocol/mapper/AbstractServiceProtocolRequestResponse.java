package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

/**
 * base class for the other RequestResponseProtocolMapper. Allows to encode Request parameters and decode Responses.
 *
 * @param <REQUEST_PARAMETER> type of the request parameter
 * @param <RESPONSE> type of the decoded response
 */
public abstract class AbstractServiceProtocolRequestResponse<REQUEST_PARAMETER, RESPONSE>
  extends AbstractServiceProtocolRequest<REQUEST_PARAMETER> {

  /**
   * The response signature paired with this mapper's request, exposed through getResponseId.
   */
  private final MessageSignature.Response responseId;

  /**
   * Request and response signatures are fixed per mapper at construction and never change.
   */
  public AbstractServiceProtocolRequestResponse(MessageSignature.Request request, MessageSignature.Response responseId) {
    super(request);
    this.responseId = responseId;
  }

  public MessageSignature.Response getResponseId() {
    return responseId;
  }

  /**
   * Decodes the response byte array.
   *
   * @param responseByteArray the byte array containing the response
   */
  public abstract RESPONSE mapResponseFrom(byte[] responseByteArray);

  @Override
  public String toString() {
    return "RequestResponseProtocolMapper{" +
      " class = '" + getClass().getSimpleName() + '\'' +
      '}';
  }
}
