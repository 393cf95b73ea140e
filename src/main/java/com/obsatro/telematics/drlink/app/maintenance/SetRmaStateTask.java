/*
 * Background task that sends the requested RMA state for a unit's serial number to the backend
 * service and returns the RmaState the service reports back.
 */
package com.obsatro.telematics.drlink.app.maintenance;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * Async Task to set RMA state and retrieve current value.
 */
public class SetRmaStateTask extends AbstractTask<RmaState> {

    private final String serialNo;
    private final RmaState rmaState;
    private final DrLinkApplication application;

    /**
     * The application is kept so process() can reach the backend service; its analytics tracker is
     * read once here for the superclass.
     */
    public SetRmaStateTask(String serialNo, RmaState rmaState, DrLinkApplication application,
            TaskCallback<RmaState,?> taskCallback) {
        super(taskCallback, application.getAnalyticsTracker());
        this.serialNo = serialNo;
        this.rmaState = rmaState;
        this.application = application;
    }

    @Override
    public RmaState process() {
        return application.getDrLinkBackendService().setRmaState(serialNo, rmaState);
    }
}
