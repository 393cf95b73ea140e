/*
 * Worker task that fetches the stored position of one device. It keeps the application and serial
 * number and, when process runs, returns whatever the backend service's getPositionOfDevice gives
 * for that serial number.
 */
package com.obsatro.telematics.drlink.app.positioncheck;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.positioncheck.UnitPosition;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class QueryUnitPositionTask extends AbstractTask<UnitPosition> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public QueryUnitPositionTask(DrLinkApplication drLinkApplication, String serialNo,
                                   TaskCallback<UnitPosition, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public UnitPosition process() {
        // The result is returned as is; PositionCheckActivity.updateUI handles a null position by
        // clearing its fields.
        return drLinkApplication.getDrLinkBackendService().getPositionOfDevice(serialNo);
    }
}
