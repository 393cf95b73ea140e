/*
 * Background task that sends an InsertTireAssetRequest to the backend to activate a trailer's tire
 * asset. It hands the resulting TireAssetActivation to its callback through AbstractTask. The
 * constructor also passes the application's analytics tracker to the base class.
 */
package com.obsatro.telematics.drlink.app.trailer;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tireasset.InsertTireAssetRequest;
import com.obsatro.telematics.drlink.backend.tireasset.TireAssetActivation;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import org.apache.log4j.Logger;

public class ActivateTrailerTask extends AbstractTask<TireAssetActivation> {

    private static final Logger Log = Logger.getLogger(ActivateTrailerTask.class);

    private final DrLinkApplication drLinkApplication;
    private final InsertTireAssetRequest insertTireAssetRequest;

    public ActivateTrailerTask(DrLinkApplication drLinkApplication, InsertTireAssetRequest insertTireAssetRequest, TaskCallback<TireAssetActivation, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.insertTireAssetRequest = insertTireAssetRequest;
    }

    @Override
    public TireAssetActivation process() {
        return drLinkApplication.getDrLinkBackendService().insertTireAssetActivation(insertTireAssetRequest);
    }
}
