/*
 * Contract for getting a Bluetooth PIN, as bytes, for a device address.
 */
package com.obsatro.telematics.drlink.sdk.accesscontrol;

public interface BluetoothPinProvider {
    byte[] getBluetoothPin(String btAddress);
}
