/*
 * Synchronous task that reverses StartTachographRDLCheckTask's setup by unregistering the CAN data
 * event and resetting the CAN mailbox.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.sdk.DrLinkSdk;

public class StopTachographRDLCheckTask implements WorkerFragment.SynchronousTask<Void> {

    private final DrLinkApplication drLinkApplication;

    public StopTachographRDLCheckTask(DrLinkApplication drLinkApplication) {
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Void process() {
        DrLinkSdk drLinkSdk = drLinkApplication.getDrLinkSdk();
        // Does nothing when there is no SDK or its connection is already closed, so it can run
        // after the link has dropped.
        if (drLinkSdk != null && ! drLinkSdk.isConnectionClosed()) {
            drLinkSdk.getTachographClient().unregisterCanDataInfoEvent();
            drLinkSdk.getTachographClient().resetCanMailboxForRemoteTachographDownloadCheck();
        }
        return null;
    }
}
