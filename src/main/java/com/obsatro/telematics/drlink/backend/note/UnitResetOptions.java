/*
 * Immutable pair of reset flags, hard reset and Bluetooth reset, set once in the constructor and
 * read through getters; both may be true at once, since nothing here rules that out.
 */
package com.obsatro.telematics.drlink.backend.note;

public class UnitResetOptions {
    private final boolean hardReset;
    private final boolean bluetoothReset;

    public UnitResetOptions(boolean hardReset, boolean bluetoothReset) {
        this.hardReset = hardReset;
        this.bluetoothReset = bluetoothReset;
    }

    public boolean isHardReset() {
        return hardReset;
    }

    public boolean isBluetoothReset() {
        return bluetoothReset;
    }

    @Override
    public String toString() {
        return "UnitResetOptions{" +
               "hardReset=" + hardReset +
               ", bluetoothReset=" + bluetoothReset +
               '}';
    }
}
