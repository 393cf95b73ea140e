/*
 * Tachograph operations: a one-shot info query, event listener registration, and CAN mailbox
 * setup, test frame and reset for a remote download check.
 */
package com.obsatro.telematics.drlink.sdk.client.tachograph;

import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;
import com.obsatro.telematics.drlink.sdk.OnResultListener;

public interface TachographClient {
    /**
     * Not every implementation supports every method; unsupported ones throw
     * UnsupportedOperationException.
     */
    void configureCanMailboxForRemoteTachographDownloadCheck();

    TachographInfo getTachographInfo();

    void registerForCanDataInfoEvent(OnResultListener<CanDataInfo> onResultListener);

    void registerForTachographInfoEvent(OnResultListener<TachographInfo> onResultListener);

    void resetCanMailboxForRemoteTachographDownloadCheck();

    void sendCanFrameForRemoteTachographDownloadCheck();

    void unregisterCanDataInfoEvent();

    void unregisterTachographInfoEvent();
}
