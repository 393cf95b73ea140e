/*
 * Switches one output of a unit on or off through the backend service, keyed by serial number and
 * output index, and returns no result value.
 */
package com.obsatro.telematics.drlink.app.inputoutput;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class SwitchOutputTask extends AbstractTask<Void> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;
    private final Integer index;
    private final Boolean on;

    public SwitchOutputTask(final DrLinkApplication drLinkApplication, final String serialNo, final Integer index,
            final Boolean on, final TaskCallback<Void, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
        this.index = index;
        this.on = on;
    }

    @Override
    public Void process() {
        // A true flag calls switchOutputOn and false calls switchOutputOff, so a single run never
        // calls both.
        if (on) {
            drLinkApplication.getDrLinkBackendService().switchOutputOn(serialNo, index);
        } else {
            drLinkApplication.getDrLinkBackendService().switchOutputOff(serialNo, index);
        }
        // Null is the only value a Void method can return.
        return null;
    }
}
