/*
 * Disconnects the application's link as a synchronous worker-fragment task; process() always
 * returns null, as there is nothing to report.
 */
package com.obsatro.telematics.drlink.app;

import com.obsatro.telematics.drlink.commons.task.WorkerFragment;

public class DisconnectLinkTask implements WorkerFragment.SynchronousTask<Void> {
    private final DrLinkApplication drLinkApplication;

    public DisconnectLinkTask(DrLinkApplication drLinkApplication) {
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Void process() {
        drLinkApplication.disconnect();
        return null;
    }
}
