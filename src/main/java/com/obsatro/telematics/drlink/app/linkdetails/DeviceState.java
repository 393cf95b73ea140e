package com.obsatro.telematics.drlink.app.linkdetails;

import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Container class that holds information about the state of the DR-LINK device.
 * <p/>
 * It groups the state of link to all subsystems: device, activation, network and diagnostics.
 */
@AllArgsConstructor
@EqualsAndHashCode
@Getter
@ToString
public final class DeviceState {

    /**
     * Device information.
     */
    private final DeviceInfo deviceInfo;

    /**
     * Activation information.
     */
    private final ActivationInfo activationInfo;

    /**
     * Network related information.
     */
    private final NetworkInfo networkInfo;

    /**
     * Diagnostic information.
     */
    private final DiagnosticInfo diagnosticInfo;
}
