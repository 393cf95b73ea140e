package com.obsatro.telematics.drlink.app.maintenance;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.note.UnitResetOptions;

/**
 * Asynchronous task to reset Link Device and remote device.
 */
public class ResetDeviceTask extends AbstractDrLinkSdkTask<Void> {

    private final String serialNo;
    private final boolean hardReset;
    private final boolean activated;

    /**
     * Constructor
     *
     * @param application   context
     * @param device   current Bluetooth device
     * @param serialNo serial number of the unit
     * @param activated   whether the unit is also reset via the backend
     * @param hardReset   hard reset if true, soft reset otherwise
     * @param taskCallback UI callback
     */
    public ResetDeviceTask(DrLinkApplication application, BluetoothDevice device, String serialNo, boolean activated, boolean hardReset,
                           TaskCallback<Void, ?> taskCallback) {
        super(application, device, taskCallback);
        this.serialNo = serialNo;
        this.hardReset = hardReset;
        this.activated = activated;
    }

    @Override
    public Void process(DrLinkApplication application) {
        // A present Bluetooth device means a direct reset. The same flag tells the backend whether
        // the Link device was already reset.
        boolean resetLink = getBluetoothDevice() != null;
        if (resetLink) {
            // Reset via command to Link device
            if (hardReset) {
                application.getDrLinkSdk().getDiagnosisClient().sendHardReset();
            } else {
                application.getDrLinkSdk().getDiagnosisClient().sendSoftReset();
            }
            // Runs after the reset command, because the command is sent through the SDK that this
            // call tears down.
            application.getDrLinkSdk().destroy();
        }
        // Independent of the Bluetooth branch. With no device and no activation, the task does
        // nothing.
        if (activated) {
            // Reset via backend command
            application.getDrLinkBackendService().resetUnit(this.serialNo, new UnitResetOptions(hardReset, resetLink));
        }
        // Void task: null is the only possible result.
        return null;
    }
}
