/*
 * Fetches a Bluetooth PIN from the DrLink backend for a Bluetooth address and returns it as UTF-8
 * bytes. getBluetoothPin wraps the address in a BluetoothPinParameter, calls the backend and
 * passes the PIN string to convertPinToBytes, which signals an unusable PIN by returning null.
 */
package com.obsatro.telematics.drlink.sdk.accesscontrol;

import com.obsatro.telematics.drlink.backend.DrLinkBackendService;
import com.obsatro.telematics.drlink.backend.accesscontrol.BluetoothPinParameter;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * Provides the Bluetooth PIN by requesting the backend.
 */
public class BluetoothPinBackendProvider implements BluetoothPinProvider {
    private static final Logger Log = Logger.getLogger(BluetoothPinBackendProvider.class);

    private final DrLinkBackendService drLinkBackendService;

    public BluetoothPinBackendProvider(final DrLinkBackendService drLinkBackendService) {
        this.drLinkBackendService = drLinkBackendService;
    }

    @Override
    public byte[] getBluetoothPin(final String btAddress) {
        // Get Bluetooth pin.
        final BluetoothPinParameter parameter = new BluetoothPinParameter(btAddress);
        final String pin = drLinkBackendService.getBluetoothPin(parameter).getPin();

        return convertPinToBytes(pin);
    }

    private byte[] convertPinToBytes(final String pin) {
        if (pin == null) {
            return null;
        }

        final byte[] bytes;
        try {
            bytes = pin.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            Log.error("UTF-8 not supported?!?");
            return null;
        }

        // Only PINs of 1 to 16 encoded bytes pass. For example, "1234" gives 4 bytes, while an
        // empty or 17-character ASCII PIN gives null. Non-ASCII characters take several bytes
        // each, so fewer than 16 of them can already exceed the limit.
        if ((bytes == null) || (bytes.length == 0) || (bytes.length > 16)) {
            return null;
        }

        return bytes;
    }

}
