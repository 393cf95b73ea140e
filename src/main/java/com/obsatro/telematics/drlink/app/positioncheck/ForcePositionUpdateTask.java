/*
 * Worker task that asks the backend to force a new position report for one device. It keeps the
 * application and serial number and passes the serial number to forcePositionUpdate when process
 * runs, returning no result value.
 */
package com.obsatro.telematics.drlink.app.positioncheck;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class ForcePositionUpdateTask extends AbstractTask<Void> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public ForcePositionUpdateTask(DrLinkApplication drLinkApplication, String serialNo,
                                   TaskCallback<Void, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public Void process() {
        // The task produces nothing; the caller learns of success only through the callback's
        // onResult.
        drLinkApplication.getDrLinkBackendService().forcePositionUpdate(serialNo);
        return null;
    }
}
