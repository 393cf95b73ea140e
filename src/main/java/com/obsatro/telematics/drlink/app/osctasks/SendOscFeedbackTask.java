/*
 * Runs one backend call as a worker task. The constructor captures the application, task id,
 * partner id, cak and feedback, and process hands them unchanged to the backend service's
 * sendOscFeedback and returns no result. The callback and the application's analytics tracker are
 * passed to AbstractTask.
 */
package com.obsatro.telematics.drlink.app.osctasks;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class SendOscFeedbackTask extends AbstractTask<Void> {

    private final DrLinkApplication drLinkApplication;
    private final String taskId;
    private final String partnerId;
    private final String cak;
    private OscFeedback oscFeedback;

    public SendOscFeedbackTask(DrLinkApplication drLinkApplication, String taskId, String partnerId, String cak, OscFeedback oscFeedback, TaskCallback<Void, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.taskId = taskId;
        this.partnerId = partnerId;
        this.cak = cak;
        this.oscFeedback = oscFeedback;
    }

    @Override
    public Void process() {
        // Any exception from the backend call leaves process uncaught; no handling happens here.
        drLinkApplication.getDrLinkBackendService().sendOscFeedback(taskId, partnerId, cak, oscFeedback);
        return null;
    }
}
