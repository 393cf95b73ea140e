/*
 * The on/off state shared by the Input and Output records.
 */
package com.obsatro.telematics.drlink.backend.unit;

public enum InputOutputState {
    ON,
    OFF,
}
