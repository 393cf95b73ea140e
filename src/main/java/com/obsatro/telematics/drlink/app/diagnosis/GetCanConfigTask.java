/*
 * Reads the device's CAN configuration through the DrLink SDK's CAN client, as a task bound to the
 * given Bluetooth device and connection-state listener, with its result passed to the callback
 * given to the base task.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;

public class GetCanConfigTask extends AbstractDrLinkSdkTask<CanConfig> {
    public GetCanConfigTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothAddress, OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener, TaskCallback<CanConfig, ?> callback) {
        super(drLinkApplication, bluetoothAddress, onBluetoothConnectionStateChangedListener, callback);
    }

    @Override
    public CanConfig process(DrLinkApplication drLinkApplication) {
        // Any exception from the query is not caught here and propagates out of process.
        return drLinkApplication.getDrLinkSdk().getCanClient().queryCanConfig();
    }
}
