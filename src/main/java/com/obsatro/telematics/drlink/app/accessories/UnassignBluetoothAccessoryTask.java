package com.obsatro.telematics.drlink.app.accessories;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryInstallationResult;

/**
 * Task that unassigns bluetooth accessory
 * <p></p>
 * It calls DrLink SDK and asynchronously unassigns the Bluetooth accessory
 * and verifies if unassignment was successful
 */
class UnassignBluetoothAccessoryTask extends AbstractAssignAccessoryTask {
    private final byte[] bluetoothAddress;

    /**
     * The address is the one stored for the assigned remote control. The activity passes it
     * unchanged.
     */
    public UnassignBluetoothAccessoryTask(DrLinkApplication drLinkApplication, TaskCallback<AccessoriesInfo, ManageAccessoriesActivity> taskCallback, byte bluetoothAddress[]) {
        super(drLinkApplication, taskCallback);
        this.bluetoothAddress = bluetoothAddress;
    }

    @Override
    public AccessoriesInfo process(DrLinkApplication drLinkApplication) {
        final AccessoryInstallationResult result = drLinkApplication.getDrLinkSdk().getAccessoryClient().uninstallRemoteControl(bluetoothAddress);
        // Any result other than SUCCESS fails the task before the verification read.
        if (result != AccessoryInstallationResult.SUCCESS) {
            throw new ErrorCodeRuntimeException(DrLinkErrorCode.REMOTE_CONTROL_DEINSTALLATION_FAILED);
        }

        //Now check if the Bluetooth accessory is "correctly" unassigned
        return ensureAccessoriesInfo(ExpectedAccessoriesState.BtdAccessoryUnassigned, DrLinkErrorCode.REMOTE_CONTROL_DEINSTALLATION_NOT_VERIFIED);
    }
}
