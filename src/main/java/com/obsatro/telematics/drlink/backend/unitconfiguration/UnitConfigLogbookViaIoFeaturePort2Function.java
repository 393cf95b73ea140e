/*
 * Feature port 2 is either unused or drives an output.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

public enum UnitConfigLogbookViaIoFeaturePort2Function {
    NONE,
    OUTPUT
}
