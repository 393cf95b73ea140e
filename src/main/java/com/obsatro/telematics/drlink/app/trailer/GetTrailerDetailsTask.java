/*
 * Background task that builds a LinkDetails for a serial number from two backend calls, one for
 * the vehicle detail and one for the handover state. It passes the result to its callback through
 * AbstractTask. The vehicle detail call must succeed, while a failing handover state call is
 * tolerated.
 */
package com.obsatro.telematics.drlink.app.trailer;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.linkdetails.LinkDetails;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import org.apache.log4j.Logger;

public class GetTrailerDetailsTask extends AbstractTask<LinkDetails> {

    private static final Logger Log = Logger.getLogger(GetTrailerDetailsTask.class);

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public GetTrailerDetailsTask(DrLinkApplication drLinkApplication, String serialNo, TaskCallback<LinkDetails, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public LinkDetails process() {
        Log.info("Retrieving all LINK details for serial no '" + serialNo + "'...");
        LinkDetails result = new LinkDetails();
        result.setVehicleDetail(drLinkApplication.getDrLinkBackendService().getVehicleDetail(serialNo));
        try {
            result.setHandoverState(drLinkApplication.getDrLinkBackendService().getHandoverState(serialNo));
        } catch (Exception e) {
            // any failure leaves the handover state unset
            result.setHandoverState(null);
        }
        // Reached only when the vehicle detail call succeeded, whatever the outcome of the
        // handover call.
        Log.info("Retrieved all LINK details for serial no '" + serialNo + "'");
        return result;
    }
}
