package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;

/**
 * Task for resetting the J1939 configuration of the CAN module.
 */
public class ResetJ1939ConfigTask extends AbstractDrLinkSdkTask<Boolean> {

    /**
     * Create a resetJ1939Config task.
     * @param app parent application
     * @param device the bluetooth device
     * @param listener the bluetooth connection state change listener
     * @param resultListener callback listener to relay the results to
     */
    public ResetJ1939ConfigTask(final DrLinkApplication app, final BluetoothDevice device,
                                final OnBluetoothConnectionStateChangedListener listener,
                                TaskCallback<Boolean, ?> resultListener) {
        // The result and any error go to resultListener through the base task.
        super(app, device, listener, resultListener);
    }

    @Override
    public Boolean process(final DrLinkApplication app) {
        // The boolean from the CAN client is returned unchanged as the task result.
        return app.getDrLinkSdk(). getCanClient().resetJ1939Config();
    }
}
