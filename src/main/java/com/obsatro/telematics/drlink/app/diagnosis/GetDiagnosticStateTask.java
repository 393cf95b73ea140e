/*
 * Fetches one DiagnosticState directly from the device through the DrLink SDK, as a
 * Bluetooth-bound task. The result goes to the callback that is handed to the base task.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;

public class GetDiagnosticStateTask extends AbstractDrLinkSdkTask<DiagnosticState> {
    /**
     * Set once at construction and forwarded to the SDK on every run, to tell it whether the
     * device supports CAN configuration.
     */
    private boolean deviceSupportsCanConfig;

    public GetDiagnosticStateTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothAddress, OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener, boolean deviceSupportsCanConfig, TaskCallback<DiagnosticState, ?> callback) {
        super(drLinkApplication, bluetoothAddress, onBluetoothConnectionStateChangedListener, callback);
        this.deviceSupportsCanConfig = deviceSupportsCanConfig;
    }

    @Override
    public DiagnosticState process(DrLinkApplication drLinkApplication) {
        // The SDK result is returned unchanged, so no merging happens across runs here.
        return drLinkApplication.getDrLinkSdk().getDiagnosticState(deviceSupportsCanConfig);
    }
}
