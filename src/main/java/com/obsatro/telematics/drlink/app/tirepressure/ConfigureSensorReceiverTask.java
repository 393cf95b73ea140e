/*
 * Turns a list of receiver MAC strings into receiver objects and registers them with the backend
 * for one unit serial number. It runs as a task whose callback gets back the list of receivers the
 * backend returns. The base task gets the callback and the application's analytics tracker.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureSensorReceiver;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ConfigureSensorReceiverTask extends AbstractTask<List<TirePressureSensorReceiver>> {
    private final DrLinkApplication drLinkApplication;
    private final String serialNo;
    private final List<String> sensorReceiverMACs;

    public ConfigureSensorReceiverTask(DrLinkApplication drLinkApplication, String serialNo,List<String> sensorReceiverMACs,
            TaskCallback<List<TirePressureSensorReceiver>,?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
        this.sensorReceiverMACs = sensorReceiverMACs;
    }

    @Override
    public List<TirePressureSensorReceiver> process() {
        // Each string becomes one receiver through its single-argument constructor, in input
        // order; an empty input list yields an empty list, which is still sent.
        List<TirePressureSensorReceiver> tirePressureSensorReceivers = sensorReceiverMACs.stream().map(TirePressureSensorReceiver::new).collect(Collectors.toCollection(ArrayList::new));

        return drLinkApplication.getDrLinkBackendService().createSensorReceiver(serialNo, tirePressureSensorReceivers);
    }
}
