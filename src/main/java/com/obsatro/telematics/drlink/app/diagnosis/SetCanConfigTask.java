package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;
import com.obsatro.telematics.drlink.sdk.client.can.CanConfigUpdateState;

/**
 * Task for setting the CAN module configuration.
 */
public class SetCanConfigTask extends AbstractDrLinkSdkTask<CanConfigUpdateState> {
    /**
     * Holds the reference passed at construction, so changes the caller makes to that object
     * before the task runs are the values sent.
     */
    private CanConfig canConfig;
    /**
     * Create a new task for setting the CAN module configuration.
     * @param app parent application
     * @param device the bluetooth device
     * @param listener the bluetooth connection state change listener
     * @param resultListener callback listener to relay the results to
     * @param canConfig the CAN configuration to set
     */
    public SetCanConfigTask(final DrLinkApplication app, final BluetoothDevice device,
                            final OnBluetoothConnectionStateChangedListener listener,
                            TaskCallback<CanConfigUpdateState, ?> resultListener, CanConfig canConfig) {
        super(app, device, listener, resultListener);
        this.canConfig = canConfig;
    }

    @Override
    public CanConfigUpdateState process(final DrLinkApplication app) {
        // The update state from the CAN client is the task result, passed to the result listener.
        return app.getDrLinkSdk(). getCanClient().setCanConfig(canConfig);
    }
}
