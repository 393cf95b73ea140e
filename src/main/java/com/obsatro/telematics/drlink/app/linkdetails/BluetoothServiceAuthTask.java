/*
 * Runs DR-LINK SDK authentication as a background task for the selected Bluetooth device. It
 * reports true to the callback once authenticate() returns; a failure there surfaces as an
 * exception rather than as a false result.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;

public class BluetoothServiceAuthTask extends AbstractDrLinkSdkTask<Boolean> {

    public BluetoothServiceAuthTask(final DrLinkApplication drLinkApplication,
                                    final BluetoothDevice selectedDevice,
                                    final TaskCallback<Boolean, ?> callback) {
        super(drLinkApplication, selectedDevice, callback);
    }

    @Override
    public Boolean process(final DrLinkApplication drLinkApplication) {
        drLinkApplication.getDrLinkSdk().authenticate();
        return true;
    }
}
