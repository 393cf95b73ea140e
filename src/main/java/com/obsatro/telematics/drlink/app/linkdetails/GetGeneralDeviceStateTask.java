/*
 * Reads the full DeviceState from the unit through the DR-LINK SDK. When a serial number was
 * given, it corrects the activation timestamp with the value stored in the backend. The backend is
 * consulted only for an activated unit, so a non-activated unit, or a task built with the
 * constructor that takes no serial number, needs no backend access.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.info.UnitInfo;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;

/**
 * Task that collects full device state info.
 */
public class GetGeneralDeviceStateTask extends AbstractDrLinkSdkTask<DeviceState> {

    /**
     * May be null; null turns off the backend timestamp lookup in process.
     */
    private final String serialNo;

    public GetGeneralDeviceStateTask(final DrLinkApplication drLinkApplication,
                                     final BluetoothDevice selectedDevice,
                                     final OnBluetoothConnectionStateChangedListener onConnectionChangedListener,
                                     final TaskCallback<DeviceState, ?> callback) {
        this(drLinkApplication, selectedDevice, null, onConnectionChangedListener, callback);
    }

    public GetGeneralDeviceStateTask(final DrLinkApplication drLinkApplication,
                                     final BluetoothDevice selectedDevice,
                                     final String serialNo,
                                     final OnBluetoothConnectionStateChangedListener onConnectionChangedListener,
                                     final TaskCallback<DeviceState, ?> callback) {
        super(drLinkApplication, selectedDevice, onConnectionChangedListener, callback);
        this.serialNo = serialNo;
    }

    @Override
    public DeviceState process(final DrLinkApplication drLinkApplication) {
        DeviceState deviceState = drLinkApplication.getDrLinkSdk().getDeviceState();
        ActivationInfo activationInfo = deviceState.getActivationInfo();

        // All three conditions are required: a missing serial number, missing activation info or a
        // non-activated unit each leave the SDK-reported timestamp untouched.
        if (this.serialNo != null && activationInfo != null && activationInfo.isActivated()) {
            final UnitInfo unitInfo =
                    drLinkApplication.getDrLinkBackendService().getUnitInfo(this.serialNo);
            // Overwrites the timestamp in place on the ActivationInfo held by the returned
            // DeviceState.
            deviceState.getActivationInfo().setActivationTimestamp(unitInfo.getActivationTimestamp());
        }

        return deviceState;
    }
}
