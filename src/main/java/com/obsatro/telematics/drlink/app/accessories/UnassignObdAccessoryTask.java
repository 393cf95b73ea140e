package com.obsatro.telematics.drlink.app.accessories;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryClient;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryInstallationResult;
import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryType;

/**
 * Task that unassigns an OBD the Accessory either Robin Eco or Eco+
 * <p></p>
 * It calls DrLink SDK and asynchronously unassigns either Robin Eco or Eco+ OBD accessory based on the 'obdAccessoryType' passed
 * and verifies if unassignment was successful
 */
class UnassignObdAccessoryTask extends AbstractAssignAccessoryTask {

    private final byte[] bluetoothAddress;

    private final String cak;

    private final ObdAccessoryType obdAccessoryType;

    private final int engineSize;

    /**
     * engineSize is used only for Eco+.
     */
    public UnassignObdAccessoryTask(DrLinkApplication drLinkApplication, TaskCallback<AccessoriesInfo, ManageAccessoriesActivity> taskCallback, byte[] bluetoothAddress, String cak, ObdAccessoryType obdAccessoryType, int engineSize) {
        super(drLinkApplication, taskCallback);
        this.bluetoothAddress = bluetoothAddress;
        this.cak = cak;
        this.obdAccessoryType = obdAccessoryType;
        this.engineSize = engineSize;
    }

    @Override
    public AccessoriesInfo process(DrLinkApplication drLinkApplication) {

        AccessoryClient client = drLinkApplication.getDrLinkSdk().getAccessoryClient();

        // Robin Eco is removed using only the CAK. Eco+ also needs the address and engine size.
        // The short cast keeps the low 16 bits: 1600 stays 1600, while values above 32767 wrap to
        // negative.
        AccessoryInstallationResult result = obdAccessoryType == ObdAccessoryType.RobinEco ? client.uninstallRobinEco(cak) : client.uninstallEcoPlus(bluetoothAddress, cak, (short) engineSize);
        // A non-SUCCESS result fails before the state is re-read, so the verification error is
        // never raised for a rejected call.
        if (result != AccessoryInstallationResult.SUCCESS) {
            throw new ErrorCodeRuntimeException(DrLinkErrorCode.OBD_ACCESSORY_DEINSTALLATION_FAILED);
        }

        //Now check if the OBD accessory is "correctly" unassigned
        return ensureAccessoriesInfo(ExpectedAccessoriesState.ObdAccessoryUnassigned, DrLinkErrorCode.OBD_ACCESSORY_DEINSTALLATION_NOT_VERIFIED);
    }


}
