/*
 * The access mode of a CAN bus: disabled, read only, or read and write.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

public enum UnitConfigCanAccessMode {

    DISABLED,
    READ,
    READ_WRITE,
}
