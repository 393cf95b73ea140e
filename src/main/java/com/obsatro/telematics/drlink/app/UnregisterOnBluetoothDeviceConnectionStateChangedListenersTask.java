/*
 * Synchronous worker task that detaches the Bluetooth connection-state listener from the
 * application's SDK by setting it to null. It does nothing when the SDK is absent, and it always
 * returns null for its Void result.
 */
package com.obsatro.telematics.drlink.app;

import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.sdk.DrLinkSdk;

public class UnregisterOnBluetoothDeviceConnectionStateChangedListenersTask implements WorkerFragment.SynchronousTask<Void> {

    private final DrLinkApplication drLinkApplication;

    public UnregisterOnBluetoothDeviceConnectionStateChangedListenersTask(final DrLinkApplication drLinkApplication) {
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Void process() {
        final DrLinkSdk drLinkSdk = drLinkApplication.getDrLinkSdk();
        if (drLinkSdk != null) {
            drLinkSdk.setOnBluetoothDeviceConnectionStateChangedListener(null);
        }
        return null;
    }
}
