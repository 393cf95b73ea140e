/*
 * How the logbook input is read: none, switch, toggle or cycle.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

public enum UnitConfigLogbookViaIoInputMode {
    NONE,
    SWITCH,
    TOGGLE_BUTTON,
    CYCLE_BUTTON
}
