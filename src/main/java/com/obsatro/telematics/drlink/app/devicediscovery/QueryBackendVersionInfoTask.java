/*
 * A background task that only fetches the backend version info and returns it as its result,
 * without the mapping refresh or caching done by InitAppTask.
 */
package com.obsatro.telematics.drlink.app.devicediscovery;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.version.BackendVersionInfo;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class QueryBackendVersionInfoTask extends AbstractTask<BackendVersionInfo> {

    private final DrLinkApplication drLinkApplication;

    public QueryBackendVersionInfoTask(
            final DrLinkApplication drLinkApplication,
            final TaskCallback<BackendVersionInfo, ?> taskCallback) {
        super(taskCallback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public BackendVersionInfo process() {
        // Nothing is cached or stored here; the backend's answer is returned unchanged.
        return drLinkApplication.getDrLinkBackendService().getBackendVersionInfo();
    }
}
