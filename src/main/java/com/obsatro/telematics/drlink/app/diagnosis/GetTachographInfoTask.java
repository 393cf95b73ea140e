/*
 * Reads tachograph information through the DrLink SDK's tachograph client as a Bluetooth-bound
 * task. Unlike the other SDK tasks in this package, it passes no connection-state listener to its
 * base.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;

public class GetTachographInfoTask extends AbstractDrLinkSdkTask<TachographInfo> {
    public GetTachographInfoTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothAddress, TaskCallback<TachographInfo, ?> callback) {
        super(drLinkApplication, bluetoothAddress, callback);
    }

    @Override
    public TachographInfo process(DrLinkApplication drLinkApplication) {
        return drLinkApplication.getDrLinkSdk().getTachographClient().getTachographInfo();
    }
}
