/*
 * The application mode choices stored in a CAN bus installation.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

public enum UnitConfigCanApplicationMode {
    VEHICLE_SIGNAL,
    FMS,
    RDL,
    FMS_RDL,
    ELD,
    TPMS,
}
