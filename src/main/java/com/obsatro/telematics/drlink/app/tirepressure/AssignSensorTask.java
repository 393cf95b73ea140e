package com.obsatro.telematics.drlink.app.tirepressure;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTireBase;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * Background task that stores a tire, with the sensor assigned to it, for the given unit serial and
 * returns the tire as the backend saved it.
 */
public class AssignSensorTask extends AbstractTask<TirePressureTire> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;
    private final String tireId;
    private final TirePressureTireBase tire;

    public AssignSensorTask(String serialNo, String tireId, TirePressureTireBase tire, DrLinkApplication drLinkApplication,
                            TaskCallback<TirePressureTire, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
        this.tireId = tireId;
        this.tire = tire;
    }

    @Override
    public TirePressureTire process() {
        return drLinkApplication.getDrLinkBackendService().updateTire(serialNo, tireId, tire);
    }
}
