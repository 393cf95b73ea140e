/*
 * Fetches the handover state of one device, identified by its serial number, and passes the
 * resulting HandoverState to the callback given at construction. MaintenanceActivity runs it
 * through its WorkerFragment. The constructor keeps the serial number and the application, and
 * process() hands the lookup to the application's backend service.
 */
package com.obsatro.telematics.drlink.app.maintenance;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * Get handover date worker task
 */
public class GetHandoverDateTask extends AbstractTask<HandoverState> {

    private String serialNo;
    private DrLinkApplication application;

    public GetHandoverDateTask(String serialNo, DrLinkApplication drLinkApplication,
                               TaskCallback<HandoverState, ?> taskCallback) {
        super(taskCallback, drLinkApplication.getAnalyticsTracker());
        this.serialNo = serialNo;
        this.application = drLinkApplication;
    }

    @Override
    public HandoverState process() {
        return application.getDrLinkBackendService().getHandoverState(serialNo);
    }

}
