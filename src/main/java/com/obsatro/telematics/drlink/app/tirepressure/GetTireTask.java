/*
 * Fetches one tire of a unit from the backend as a task. process passes the stored unit serial
 * number and tire id, in that order, to the backend service and returns the tire it gets, which
 * the callback receives as its result.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class GetTireTask extends AbstractTask<TirePressureTire> {

    private DrLinkApplication drLinkApplication;
    private String serialNo;
    private String tireId;

    public GetTireTask(String serialNo, String tireId, DrLinkApplication drLinkApplication,
                       TaskCallback<TirePressureTire,?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
        this.tireId = tireId;
    }

    @Override
    public TirePressureTire process() {
        return drLinkApplication.getDrLinkBackendService().getTire(serialNo,tireId);
    }
}
