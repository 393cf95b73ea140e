/*
 * Starts the remote tachograph download check over the SDK once the base task runs it. It
 * registers itself for CAN data info events from the tachograph client, configures the CAN mailbox
 * and sends the check frame. Replies arrive later through onSuccess and onFailure and are passed
 * on to the caller's listener. StopTachographRDLCheckTask undoes the registration and the mailbox
 * setup.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.sdk.DrLinkSdk;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.client.tachograph.CanDataInfo;

import org.apache.log4j.Logger;

public class StartTachographRDLCheckTask extends AbstractDrLinkSdkTask<Void> implements OnResultListener<CanDataInfo> {

    private static final Logger Log = Logger.getLogger(StartTachographRDLCheckTask.class);


    /**
     * Caller's callbacks: the received callback fires once for each qualifying CAN event, and the
     * failure callback carries the SDK's error.
     */
    public interface OnTachographRDLCheckPackageListener {
        void onTachographRDLCheckPackageReceived();

        void onTachographRDLCheckFailure(ErrorCodeRuntimeException exception);
    }

    protected final StartTachographRDLCheckTask.OnTachographRDLCheckPackageListener onTachographRDLCheckPackageListener;

    public StartTachographRDLCheckTask(DrLinkApplication drLinkApplication,
                                       BluetoothDevice btDevice,
                                       OnTachographRDLCheckPackageListener onTachographRDLCheckPackageListener,
                                       OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener) {
        super(drLinkApplication, btDevice, onBluetoothConnectionStateChangedListener);
        this.onTachographRDLCheckPackageListener = onTachographRDLCheckPackageListener;
    }

    @Override
    public Void process(DrLinkApplication drLinkApplication) {
        DrLinkSdk drLinkSdk = drLinkApplication.getDrLinkSdk();
        // Registering before the mailbox is configured and the frame is sent lets a reply that
        // comes right after the frame still reach onSuccess.
        drLinkSdk.getTachographClient().registerForCanDataInfoEvent(this);
        drLinkSdk.getTachographClient().configureCanMailboxForRemoteTachographDownloadCheck();
        drLinkSdk.getTachographClient().sendCanFrameForRemoteTachographDownloadCheck();
        // Returns null because the outcome arrives asynchronously through the listener, not as the
        // task's value.
        return null;
    }

    @Override
    public void onFailure(ErrorCodeRuntimeException e) {
        Log.warn("Failure while waiting for CAN data event", e);
        onTachographRDLCheckPackageListener.onTachographRDLCheckFailure(e);
    }

    @Override
    public void onSuccess(CanDataInfo canDataInfo) {
        Log.info("LINK sent CAN data info event '" + canDataInfo + "'.");
        // Events that are not from the tachograph or do not report remote download as available
        // are only logged; no failure is reported for them.
        if (canDataInfo.isDataFromTachograph() && canDataInfo.isTachographRemoteDownloadAvailable()) {
            onTachographRDLCheckPackageListener.onTachographRDLCheckPackageReceived();
        }
    }
}
