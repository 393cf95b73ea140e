/*
 * Selectable functions for feature port 1 in logbook I/O setup.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

public enum UnitConfigLogbookViaIoFeaturePort1Function {
    NONE,
    SWITCH,
    BUTTON,
    BUTTON_WITH_OUTPUT
}
