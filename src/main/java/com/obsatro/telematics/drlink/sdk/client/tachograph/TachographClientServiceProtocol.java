/*
 * Tachograph client over the service protocol, driven by request and response mapper objects.
 * Event listeners are registered asynchronously, and each register call first sends the unregister
 * request for that event type so an earlier registration is replaced. The CAN mailbox configure,
 * test frame and reset calls block through sendSync, so a remote download check runs configure,
 * then send frame, then reset. getTachographInfo is not supported here and throws.
 */
package com.obsatro.telematics.drlink.sdk.client.tachograph;

import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.AbstractClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.CanConfigRxMailboxServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.CanDataInfoEventServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.CanSendFrameServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.TachographInfoEventProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.UnregisterAllEventsServiceProtocolRequest;

import org.apache.log4j.Logger;

public class TachographClientServiceProtocol extends AbstractClientServiceProtocol implements TachographClient {
    private static final Logger LOG = Logger.getLogger(TachographClientServiceProtocol.class);
    /**
     * All mapper fields are built once in the constructor and shared by every call; configure and
     * reset share one mailbox request and differ only in the constant passed.
     */
    private final CanConfigRxMailboxServiceProtocolRequest canConfigRxMailboxServiceProtocolRequest;
    private final CanDataInfoEventServiceProtocolRequestResponse canDataInfoEventProtocolMapper;
    private final CanSendFrameServiceProtocolRequest canSendFrameServiceProtocolRequest;
    private final TachographInfoEventProtocolRequestResponse tachographInfoEventProtocolMapper;
    private final UnregisterAllEventsServiceProtocolRequest unregisterAllEventsServiceProtocolRequest;

    public TachographClientServiceProtocol(LinkTransceiver linkTransceiver, RequestResponseJournal journal) {
        super(linkTransceiver, journal);
        this.tachographInfoEventProtocolMapper = new TachographInfoEventProtocolRequestResponse();
        this.canDataInfoEventProtocolMapper = new CanDataInfoEventServiceProtocolRequestResponse();
        this.canConfigRxMailboxServiceProtocolRequest = new CanConfigRxMailboxServiceProtocolRequest();
        this.canSendFrameServiceProtocolRequest = new CanSendFrameServiceProtocolRequest();
        this.unregisterAllEventsServiceProtocolRequest = new UnregisterAllEventsServiceProtocolRequest();
    }

    @Override
    public void registerForTachographInfoEvent(OnResultListener<TachographInfo> callback) {
        LOG.info("Registering for tachograph info events...");
        // Clears any current tachograph info registration before the new one, so callbacks are not
        // left registered twice.
        unregisterTachographInfoEvent();
        // The callback is passed to the inherited sendAsync, so results come through the callback
        // rather than a return value.
        sendAsync(this.tachographInfoEventProtocolMapper, callback);
        LOG.info("Registered for tachograph info events.");
    }

    @Override
    public void unregisterTachographInfoEvent() {
        // The same unregister request serves both event types; only the LinkOsEvent argument, here
        // EVT_OS_KLINE, picks which events are dropped.
        sendAsyncWithoutResponse(this.unregisterAllEventsServiceProtocolRequest, LinkOsEvent.EVT_OS_KLINE);
    }

    @Override
    public void registerForCanDataInfoEvent(OnResultListener<CanDataInfo> callback) {
        LOG.info("Registering for CAN data info events...");
        // Same replace-before-register order as the tachograph info events, using the CAN data
        // event type.
        unregisterCanDataInfoEvent();
        sendAsync(this.canDataInfoEventProtocolMapper, callback);
        LOG.info("Registered for CAN data info events.");
    }

    @Override
    public void configureCanMailboxForRemoteTachographDownloadCheck() {
        LOG.info("Configure CAN mailbox for RTD check ...");
        // Passes the all-mailboxes constant; this must run before the test frame is sent.
        sendSync(this.canConfigRxMailboxServiceProtocolRequest, CanConfigRxMailboxServiceProtocolRequest.TACHOGRAPH_DOWNLOAD_ALL_MAILBOXES);
        LOG.info("Configured CAN mailbox for RTD check.");
    }

    @Override
    public void sendCanFrameForRemoteTachographDownloadCheck() {
        LOG.info("Send CAN frame for RTD check...");
        sendSync(this.canSendFrameServiceProtocolRequest, CanSendFrameServiceProtocolRequest.TACHOGRAPH_DOWNLOAD_CHECK_FRAME);
        LOG.info("Sent CAN frame for RTD check.");
    }

    @Override
    public void unregisterCanDataInfoEvent() {
        // EVT_OS_CAN_DATA selects the CAN data events for the shared unregister request.
        sendAsyncWithoutResponse(this.unregisterAllEventsServiceProtocolRequest, LinkOsEvent.EVT_OS_CAN_DATA);
    }

    @Override
    public void resetCanMailboxForRemoteTachographDownloadCheck() {
        LOG.info("Reset CAN mailbox for RTD check...");
        // Passes the stop constant to the same mailbox request used by configure.
        sendSync(this.canConfigRxMailboxServiceProtocolRequest, CanConfigRxMailboxServiceProtocolRequest.STOP_GENERATE_EVENTS_FOR_ANY_MAILBOX);
        LOG.info("Reset CAN mailbox for RTD check.");
    }

    @Override
    public TachographInfo getTachographInfo() {
        // Info queries are available only through the Robin protocol client.
        throw new UnsupportedOperationException("Not supported by Service Platform");
    }
}
