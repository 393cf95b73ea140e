package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;

/**
 * Task that switches the digital output on or off. The state is fixed at construction; the task
 * has no result value, so null is returned.
 */
public class SetOutputTask extends AbstractDrLinkSdkTask<Void> {
    private final boolean on;

    /**
     * Create a task for turning the digital output on or off.
     *
     * @param application  parent application context
     * @param device       device to connect to
     * @param listener     listener for bluetooth connection events
     * @param callback     callback for command result feedback
     * @param on           whether the output is turned on
     */
    public SetOutputTask(DrLinkApplication application, BluetoothDevice device, OnBluetoothConnectionStateChangedListener listener, TaskCallback<Void, ?> callback, boolean on) {
        super(application, device, listener, callback);
        this.on = on;
    }

    @Override
    public Void process(DrLinkApplication application) {
        // Sends the requested state every time, whether or not the output is already in that
        // state.
        application.getDrLinkSdk().getDiagnosisClient().setOutput(on);
        return null;
    }
}
