/*
 * Background task that fetches one trailer tire asset activation by its id from the backend and
 * logs that id. It delivers the TireAssetActivation to its callback through AbstractTask.
 */
package com.obsatro.telematics.drlink.app.trailer;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tireasset.TireAssetActivation;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import org.apache.log4j.Logger;

public class GetTrailerActivationTask extends AbstractTask<TireAssetActivation> {

    private static final Logger Log = Logger.getLogger(GetTrailerActivationTask.class);

    private final DrLinkApplication drLinkApplication;
    private final String tpmsAssetActivationId;

    public GetTrailerActivationTask(DrLinkApplication drLinkApplication, String tpmsAssetActivationId, TaskCallback<TireAssetActivation, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.tpmsAssetActivationId = tpmsAssetActivationId;
    }

    @Override
    public TireAssetActivation process() {
        Log.info("Retrieving Trailer Activation for tpmsAssetActivationId '" + tpmsAssetActivationId + "'...");
        return drLinkApplication.getDrLinkBackendService().getTireAssetActivationById(tpmsAssetActivationId);
    }
}
