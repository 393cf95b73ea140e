/*
 * Reads activation, network and diagnostic info from the unit through three separate DR-LINK SDK
 * client calls and bundles them into a PeriodicDeviceState. Device identity info is left out;
 * GetGeneralDeviceStateTask returns it as part of the full DeviceState.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;

/**
 * Task that collects only subset of device state info: activation, diagnostics, network info.
 */
public class GetPeriodicDeviceStateTask extends AbstractDrLinkSdkTask<PeriodicDeviceState> {

    public GetPeriodicDeviceStateTask(final DrLinkApplication drLinkApplication,
                                      final BluetoothDevice selectedDevice,
                                      final TaskCallback<PeriodicDeviceState, ?> callback) {
        super(drLinkApplication, selectedDevice, callback);
    }

    @Override
    public PeriodicDeviceState process(final DrLinkApplication drLinkApplication) {
        // The three reads run one after another, so the values come from slightly different
        // moments, and an exception in any of them aborts the whole result.
        final ActivationInfo activationInfo = drLinkApplication.getDrLinkSdk().getActivationClient().getActivationInfo();
        final NetworkInfo networkInfo = drLinkApplication.getDrLinkSdk().getDeviceInfoClient().getNetworkInfo();
        final DiagnosticInfo diagnosticInfo = drLinkApplication.getDrLinkSdk().getDeviceInfoClient().getDiagnosticInfo();
        return new PeriodicDeviceState(activationInfo, networkInfo, diagnosticInfo);
    }
}
