package com.obsatro.telematics.drlink.app.maintenance;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * Async Task to set handover date in backend and retrieve current value.
 */
public class SetHandoverDateTask extends AbstractTask<HandoverState> {

    private String serialNo;
    private DrLinkApplication application;

    /**
     * Constructor.
     * @param serialNo serial number
     * @param application context
     * @param callback update handler
     */
    public SetHandoverDateTask(String serialNo, DrLinkApplication application, TaskCallback<HandoverState, ?> callback) {
        // The analytics tracker is read from the application once, at construction.
        super(callback, application.getAnalyticsTracker());
        this.serialNo = serialNo;
        this.application = application;
    }
    /**
     * Sets the handover state for the serial number in the backend. The returned state is the
     * backend's answer, not a locally built value.
     */
    @Override
    public HandoverState process() {
        return application.getDrLinkBackendService().setHandoverState(serialNo);
    }
}
