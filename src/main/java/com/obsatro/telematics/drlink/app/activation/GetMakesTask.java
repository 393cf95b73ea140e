/*
 * Returns the full list of makes from the backend service, with no filter; the callback and
 * analytics tracker go to the AbstractTask base.
 */
package com.obsatro.telematics.drlink.app.activation;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.can.Make;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.List;

public class GetMakesTask extends AbstractTask<List<Make>> {
    private final DrLinkApplication drLinkApplication;

    public GetMakesTask(TaskCallback<List<Make>, ?> callback, DrLinkApplication drLinkApplication) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public List<Make> process() {
        return drLinkApplication.getDrLinkBackendService().getMakes();
    }
}
