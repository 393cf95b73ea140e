/*
 * Background task that asks the backend service to set the vehicle generation for one device
 * serial number, returning the Generation the service gives back as its result.
 */
package com.obsatro.telematics.drlink.app.common;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class UpdateGenerationTask extends AbstractTask<Generation> {

    private final DrLinkApplication drLinkApplication;

    private final String serialNo;

    private final Generation newGeneration;

    /**
     * The analytics tracker from the application is handed to the superclass along with the
     * callback.
     */
    public UpdateGenerationTask(String serialNo, Generation newGeneration, TaskCallback<Generation, ?> callback,
        DrLinkApplication drLinkApplication) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.serialNo = serialNo;
        this.newGeneration = newGeneration;
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Generation process() {
        return drLinkApplication.getDrLinkBackendService().updateGeneration(serialNo, newGeneration);
    }
}
