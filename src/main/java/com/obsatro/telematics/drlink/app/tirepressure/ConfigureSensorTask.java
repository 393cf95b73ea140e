/*
 * Creates a tire-pressure sensor record for a unit as a task, returning the sensor the backend
 * answers with. SensorAssignmentActivity runs it when a sensor lookup reports the sensor as
 * unknown.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensor;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class ConfigureSensorTask extends AbstractTask<TireDataServiceSensor> {

    private DrLinkApplication drLinkApplication;
    private String serialNo;
    private String sensorNo;

    public ConfigureSensorTask(String serialNo, String sensorNo, DrLinkApplication drLinkApplication,
            TaskCallback<TireDataServiceSensor,?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
        this.sensorNo = sensorNo;
    }

    @Override
    public TireDataServiceSensor process() {
        // The backend method takes the sensor number first and the unit serial number second, the
        // reverse of the constructor's order.
        return drLinkApplication.getDrLinkBackendService().configureTirePressureSensor(sensorNo,serialNo);
    }
}
