/*
 * Asks the tachograph client of the application's DrLink SDK to stop delivering tachograph info
 * events, as a synchronous worker task with no result.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.sdk.DrLinkSdk;

/**
 * Task for unregistering the tachograph info event registration on LINK.
 */
public class UnregisterTachographInfoEventTask implements WorkerFragment.SynchronousTask<Void> {

    private final DrLinkApplication drLinkApplication;

    public UnregisterTachographInfoEventTask(final DrLinkApplication drLinkApplication) {
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Void process() {
        DrLinkSdk drLinkSdk = drLinkApplication.getDrLinkSdk();
        // Sends nothing when the application has no SDK or its connection is already closed, so
        // running this after a disconnect just returns null.
        if (drLinkSdk != null && ! drLinkSdk.isConnectionClosed()) {
            drLinkSdk.getTachographClient().unregisterTachographInfoEvent();
        }
        return null;
    }
}
