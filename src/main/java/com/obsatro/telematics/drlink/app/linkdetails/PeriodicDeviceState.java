/*
 * Groups a device's activation, network and diagnostic info in public final fields set once in the
 * constructor. The fields cannot be reassigned, and toString prints all three.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;

public class PeriodicDeviceState {

    public final ActivationInfo activationInfo;
    public final NetworkInfo networkInfo;
    public final DiagnosticInfo diagnosticInfo;

    /**
     * No argument is checked, so null is stored as given.
     */
    public PeriodicDeviceState(ActivationInfo activationInfo,
                               NetworkInfo networkInfo,
                               DiagnosticInfo diagnosticInfo) {
        this.activationInfo = activationInfo;
        this.networkInfo = networkInfo;
        this.diagnosticInfo = diagnosticInfo;
    }

    @Override
    public String toString() {
        return "PeriodicDeviceState{" +
                "activationInfo=" + activationInfo +
                ", networkInfo=" + networkInfo +
                ", diagnosticInfo=" + diagnosticInfo +
                '}';
    }
}
