/*
 * Sets up the DrLink SDK before the subclass's own step runs, and drops the link instead if
 * cancellation arrived first. process() initializes the SDK for the device, if one was given, and
 * then checks the flag set by cancel(). If that flag is set, it disconnects and returns null;
 * otherwise it hands over to process(DrLinkApplication). The callback, listener and device are
 * fixed when the task is built.
 */
package com.obsatro.telematics.drlink.app;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * The basic class for {@link com.obsatro.telematics.commons.worker.Task}s that connect to the DrLink
 * and require an initialized DrLink SDK, and that disconnect from the DrLink again upon cancellation.
 */
public abstract class AbstractDrLinkSdkTask<RESULT> extends AbstractTask<RESULT> {
    private final DrLinkApplication drLinkApplication;
    private final OnBluetoothConnectionStateChangedListener onRemoteConnectionStateChangedListener;
    private final BluetoothDevice bluetoothDevice;
    /**
     * Volatile because cancel() and process() may run on different threads; this class only ever
     * sets it to true.
     */
    private volatile boolean cancelled;

    public AbstractDrLinkSdkTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothDevice,
                                 TaskCallback<RESULT, ?> callback) {
        this(drLinkApplication, bluetoothDevice, null, callback);
    }

    public AbstractDrLinkSdkTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothDevice,
                                 OnBluetoothConnectionStateChangedListener onRemoteConnectionStateChangedListener,
                                 TaskCallback<RESULT, ?> callback) {
        // The analytics tracker is read from the application here, so drLinkApplication must not
        // be null.
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.onRemoteConnectionStateChangedListener = onRemoteConnectionStateChangedListener;
        this.bluetoothDevice = bluetoothDevice;
    }

    public AbstractDrLinkSdkTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothDevice) {
        this(drLinkApplication, bluetoothDevice, null, null);
    }

    public AbstractDrLinkSdkTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothDevice,
                                 OnBluetoothConnectionStateChangedListener onRemoteConnectionStateChangedListener) {
        this(drLinkApplication, bluetoothDevice, onRemoteConnectionStateChangedListener, null);
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public DrLinkApplication getDrLinkApplication() {
        return drLinkApplication;
    }

    public abstract RESULT process(DrLinkApplication drLinkApplication);

    @Override
    public RESULT process() {
        // With a null device no SDK setup happens, and the step runs against the application in
        // its current state.
        if (bluetoothDevice != null) {
            drLinkApplication.initDrLinkSdk(bluetoothDevice, onRemoteConnectionStateChangedListener);
        }

        // The flag is read after SDK setup, so a cancel that arrives during setup still leads to a
        // disconnect instead of the subclass step.
        if (cancelled) {
            drLinkApplication.disconnect();
            return null;
        } else {
            return process(drLinkApplication);
        }
    }

    /**
     * Cancels the async-task; if not yet processed, it disconnects from the remote instead.
     */
    @Override
    protected void cancel() {
        // Set before delegating, so a process() that has not yet reached its check will see it.
        cancelled = true;
        super.cancel();
    }
}
