/*
 * Wraps one backend call as a task. The constructor stores the unit serial number and the chassis,
 * and process asks the application's backend service to configure that chassis for the unit. It
 * returns the chassis the backend answers with, of the type the callback receives. The base task
 * gets the callback and the application's analytics tracker.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureChassis;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class ConfigureChassisTask  extends AbstractTask<TirePressureChassis> {
    private final DrLinkApplication drLinkApplication;
    private final TirePressureChassis tirePressureChassis;
    private final String serialNo;

    public ConfigureChassisTask(DrLinkApplication drLinkApplication, String serialNo,TirePressureChassis tirePressureChassis,
            TaskCallback<TirePressureChassis,?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
        this.tirePressureChassis = tirePressureChassis;
    }

    @Override
    public TirePressureChassis process() {
        return drLinkApplication.getDrLinkBackendService().configureTirePressureChassis(serialNo, tirePressureChassis);
    }
}
