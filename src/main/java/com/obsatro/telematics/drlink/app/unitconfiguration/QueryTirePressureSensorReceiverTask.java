package com.obsatro.telematics.drlink.app.unitconfiguration;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureSensorReceiver;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.List;

/**
 * Task that asks the backend for the tire pressure sensor receivers of one unit, identified by its
 * serial number.
 */
public class QueryTirePressureSensorReceiverTask extends AbstractTask<List<TirePressureSensorReceiver>> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    /**
     * Instantiates this task with the required arguments.
     * @param drLinkApplication the application
     * @param serialNo the serial number of the unit
     * @param callback the callback
     */
    public QueryTirePressureSensorReceiverTask(DrLinkApplication drLinkApplication, String serialNo, TaskCallback<List<TirePressureSensorReceiver>, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    /**
     * Returns the backend service's list for the serial number given at construction, passed
     * through unchanged.
     */
    @Override
    public List<TirePressureSensorReceiver> process() {
        return drLinkApplication.getDrLinkBackendService().getSensorReceiver(serialNo);
    }
}
