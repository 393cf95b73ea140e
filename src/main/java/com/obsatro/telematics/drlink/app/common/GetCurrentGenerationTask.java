package com.obsatro.telematics.drlink.app.common;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * Task for getting the current vehicle generation for a device serial number.
 */
public class GetCurrentGenerationTask extends AbstractTask<Generation> {

    private final String serialNo;
    private final DrLinkApplication drLinkApplication;

    /**
     * Create a new task.
     *
     * @param serialNo             Serial number of the device.
     * @param callback             callback.
     * @param drLinkApplication    Application context.
     */
    public GetCurrentGenerationTask(final String serialNo,final TaskCallback<Generation, ?> callback,
                                final DrLinkApplication drLinkApplication) {
        // The analytics tracker comes from the application, so drLinkApplication must not be null.
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.serialNo = serialNo;
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Generation process() {
        // The backend's generation for serialNo is returned as is, with no check or conversion
        // here.
        return drLinkApplication.getDrLinkBackendService().getGeneration(serialNo);
    }
}
