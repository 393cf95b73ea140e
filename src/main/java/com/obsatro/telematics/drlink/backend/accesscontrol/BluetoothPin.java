/*
 * Wraps one PIN string, which stays null when built with the no-argument constructor, and exposes
 * it only through a getter.
 */
package com.obsatro.telematics.drlink.backend.accesscontrol;

/**
 * Holds a bluetooth PIN.
 */
public class BluetoothPin {

    private String pin;

    public BluetoothPin() {
    }

    /**
     * The PIN is set only here, since the class has no setter.
     */
    public BluetoothPin(final String pin) {
        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }
}
