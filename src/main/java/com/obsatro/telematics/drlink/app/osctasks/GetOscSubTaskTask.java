/*
 * Background task that loads one OSC sub-task from the backend, using the activation key, OSC task
 * id and partner mapping id held in the application's link activation wizard state.
 */
package com.obsatro.telematics.drlink.app.osctasks;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.osc.OscSubTask;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * Task to load OSC task data from the backend.
 */
public class GetOscSubTaskTask extends AbstractTask<OscSubTask> {


    private final DrLinkApplication drLinkApplication;

    public GetOscSubTaskTask(DrLinkApplication drLinkApplication, TaskCallback<OscSubTask, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public OscSubTask process() {
        // The three values are read when process() runs, not at construction, so they reflect
        // whatever the credential screen last stored in the wizard state.
        String cak = drLinkApplication.getLinkActivationWizardState().getCak();
        String oscTaskId = drLinkApplication.getLinkActivationWizardState().getOscTaskId();
        String oscPartnerMappingId = drLinkApplication.getLinkActivationWizardState().getOscPartnerMappingId();

        return drLinkApplication.getDrLinkBackendService().getOscSubTask(oscTaskId, oscPartnerMappingId, cak);
    }

}
