/*
 * Tachograph client over the Robin protocol transfer queue. Only getTachographInfo is supported,
 * and every event and CAN mailbox method throws UnsupportedOperationException. getTachographInfo
 * makes two blocking round trips, first the info request and then a remote download test, and
 * combines the results into one TachographInfo.
 */
package com.obsatro.telematics.drlink.sdk.client.tachograph;

import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.robinprotocol.AbstractClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.robinprotocol.TransferQueue;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeCanApplicationRdlTestRequest;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeCanApplicationRdlTestResponse;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeTachographInfoRequest;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeTachographInfoResponse;

import org.apache.log4j.Logger;

public class TachographClientRobinProtocol extends AbstractClientRobinProtocol implements TachographClient {
    private static final Logger Log = Logger.getLogger(TachographClientRobinProtocol.class);

    public TachographClientRobinProtocol(TransferQueue transferQueue) {
        super(transferQueue);
    }

    @Override
    public void registerForTachographInfoEvent(OnResultListener<TachographInfo> listener) {
        // Event registration is not available on this transport, so callers must pick the
        // service-protocol client for events.
        throw new UnsupportedOperationException("Not supported by Robin Platform");
    }

    @Override
    public void unregisterTachographInfoEvent() {
        throw new UnsupportedOperationException("Not supported by Robin Platform");
    }

    @Override
    public void registerForCanDataInfoEvent(OnResultListener<CanDataInfo> listener) {
        throw new UnsupportedOperationException("Not supported by Robin Platform");
    }

    @Override
    public void configureCanMailboxForRemoteTachographDownloadCheck() {
        throw new UnsupportedOperationException("Not supported by Robin Platform");
    }

    @Override
    public void sendCanFrameForRemoteTachographDownloadCheck() {
        throw new UnsupportedOperationException("Not supported by Robin Platform");
    }

    @Override
    public void unregisterCanDataInfoEvent() {
        throw new UnsupportedOperationException("Not supported by Robin Platform");
    }

    @Override
    public void resetCanMailboxForRemoteTachographDownloadCheck() {
        throw new UnsupportedOperationException("Not supported by Robin Platform");
    }

    @Override
    public TachographInfo getTachographInfo() {
        ProtocolBlockRobinLimeTachographInfoResponse response = sendAndWaitForResponse(new ProtocolBlockRobinLimeTachographInfoRequest(), ProtocolBlockRobinLimeTachographInfoResponse.class);
        // Flags are tested in order, so the first false flag wins; for example configured true,
        // connected true and receiving false gives NO_DATA_TRAFFIC. A null flag throws
        // NullPointerException when it is unboxed.
        TachographInfo.State state = !response.isConfigured.booleanValue() ? TachographInfo.State.NOT_CONFIGURED : !response.isConnected.booleanValue() ? TachographInfo.State.NOT_CONNECTED : !response.isReceivingData.booleanValue() ? TachographInfo.State.NO_DATA_TRAFFIC : TachographInfo.State.READY;
        // checkRemoteTachographDownload is evaluated as an argument, so its request is sent only
        // after the info response has arrived; every other optional TachographInfo field is left
        // null.
        return new TachographInfo(state, response.tachographModel, response.vin, null, null, null, null, null, null, checkRemoteTachographDownload(), null);
    }

    private boolean checkRemoteTachographDownload() {
        // Sends the download test request and returns its success flag directly as the
        // download-check answer.
        return sendAndWaitForResponse(new ProtocolBlockRobinLimeCanApplicationRdlTestRequest(), ProtocolBlockRobinLimeCanApplicationRdlTestResponse.class).success;
    }
}
