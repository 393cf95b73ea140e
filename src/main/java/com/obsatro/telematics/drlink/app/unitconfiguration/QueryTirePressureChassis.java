/*
 * A background task that asks the backend service for the tire pressure chassis of one unit,
 * identified by its serial number. The callback and the application's analytics tracker are handed
 * to the AbstractTask base.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureChassis;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * Call to backend to query for tire pressure chassis of the given terminal
 *
 */
public class QueryTirePressureChassis extends AbstractTask<TirePressureChassis> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public QueryTirePressureChassis(DrLinkApplication drLinkApplication, String serialNo, TaskCallback<TirePressureChassis, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }


    @Override
    public TirePressureChassis process() {
        // A single backend call whose result is returned unchanged; serialNo is passed on as
        // given, with no check here.
        return drLinkApplication.getDrLinkBackendService().queryTirePressureChassis(serialNo);
    }
}
