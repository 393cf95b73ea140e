/*
 * Asks the application's DrLink SDK to stop delivering GPS info events, as a synchronous worker
 * task that yields no result.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.sdk.DrLinkSdk;

/**
 * Task for unregistering the GPS event registration on LINK.
 */
public class UnregisterGpsInfoEventTask implements WorkerFragment.SynchronousTask<Void> {

    private final DrLinkApplication drLinkApplication;

    public UnregisterGpsInfoEventTask(final DrLinkApplication drLinkApplication) {
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Void process() {
        DrLinkSdk drLinkSdk = drLinkApplication.getDrLinkSdk();
        // Sends nothing when the application has no SDK or its connection is already closed, so
        // running this after a disconnect just returns null.
        if (drLinkSdk != null && ! drLinkSdk.isConnectionClosed()) {
            drLinkSdk.getDiagnosisClient().unregisterGpsInfoEvent();
        }
        return null;
    }
}
