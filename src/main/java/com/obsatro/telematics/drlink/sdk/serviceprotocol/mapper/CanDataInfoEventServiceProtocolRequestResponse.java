package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.sdk.client.tachograph.CanDataInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * notifies us if we receive CAN data events
 */
public class CanDataInfoEventServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, CanDataInfo> {

  private static final Logger LOG = Logger.getLogger(CanDataInfoEventServiceProtocolRequestResponse.class);

  public CanDataInfoEventServiceProtocolRequestResponse() {
    // Sent as an event-listener registration; the matching replies are CAN data info events.
    super(MessageSignature.Request.REGISTER_EVENT_LISTENER, MessageSignature.Response.CAN_DATA_INFO_EVENT);
  }

  /**
   * the signature + wildcard
   *
   * @param requestParameter null
   */
  @Override
  protected byte[] mapRequestParameter(Void requestParameter) {
    // The result is the EVT_OS_CAN_DATA signature plus one trailing 0xFF, so an n-byte signature
    // yields n + 1 bytes.
    final byte[] evtOsCanData = LinkOsEvent.EVT_OS_CAN_DATA.getSignature();

    // expand with X'FF' to show the eventId is a wildcard
    final byte[] resultWithWildCard = Arrays.copyOf(evtOsCanData, evtOsCanData.length + 1);

    // WildCard is 0xFF;
    resultWithWildCard[resultWithWildCard.length - 1] = (byte) 0xFF;
    return resultWithWildCard;
  }

  /**
   * decode the CAN data info
   *
   * @param receivedValue input
   */
  @Override
  public CanDataInfo mapResponseFrom(byte[] receivedValue) {

    // The hex string is built even when debug logging is off.
    LOG.debug("CanDataInfo = " + HexTool.toHexString(receivedValue));

    // The whole response array is handed to CanDataInfo without decoding here.
    return new CanDataInfo(receivedValue);
  }
}
