/*
 * Declares what an SDK implementation exposes: the connection status and the connected device, one
 * accessor per client family, authentication and teardown, and snapshots of the device and
 * diagnostic state. Clients are fetched from the instance rather than built by the caller.
 */
package com.obsatro.telematics.drlink.sdk;

import com.obsatro.business.commons.api.RemoteConnection;
import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryClient;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationClient;
import com.obsatro.telematics.drlink.sdk.client.can.CanClient;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.DiagnosisClient;
import com.obsatro.telematics.drlink.sdk.client.firmware.FirmwareUpdateClient;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfoClient;
import com.obsatro.telematics.drlink.sdk.client.tachograph.TachographClient;

/**
 * DrLinkSDK is the entry point to access the Link Device and provides several functions for device
 * installation.
 * Several clients are available to access and perform operations on the Link device.
 */
public interface DrLinkSdk {

    boolean isConnectionClosed();

    BluetoothDevice getConnectedBluetoothDevice();

    AccessoryClient getAccessoryClient();

    DiagnosisClient getDiagnosisClient();

    TachographClient getTachographClient();

    CanClient getCanClient();

    FirmwareUpdateClient getFirmwareClient();

    DeviceInfoClient getDeviceInfoClient();

    ActivationClient getActivationClient();

    /**
     * Takes the Bluetooth-specific listener type, the same one
     * BluetoothDeviceSocketRemoteConnection accepts in its constructor.
     */
    void setOnBluetoothDeviceConnectionStateChangedListener(
            final OnBluetoothConnectionStateChangedListener onBluetoothDeviceConnectionStateChangedListener);

    void authenticate();

    void destroy();

    DeviceState getDeviceState();

    /**
     * The flag is passed to the implementation, which decides which diagnostics are included.
     */
    DiagnosticState getDiagnosticState(final boolean onlyActiveDiagnostic);

    /**
     * Gives the underlying connection, typed to the Bluetooth device, whose contract
     * BluetoothDeviceSocketRemoteConnection implements.
     */
    RemoteConnection<BluetoothDevice> getRemoteConnection();

}
