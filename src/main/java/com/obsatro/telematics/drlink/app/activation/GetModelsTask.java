/*
 * Returns the models of one make from the backend service; the make string is stored at
 * construction and passed to the service unchanged.
 */
package com.obsatro.telematics.drlink.app.activation;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.can.Model;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.List;

public class GetModelsTask extends AbstractTask<List<Model>> {
    private final String make;
    private final DrLinkApplication drLinkApplication;

    public GetModelsTask(TaskCallback<List<Model>, ?> callback, String make, DrLinkApplication drLinkApplication) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.make = make;
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public List<Model> process() {
        return drLinkApplication.getDrLinkBackendService().getModels(make);
    }
}
