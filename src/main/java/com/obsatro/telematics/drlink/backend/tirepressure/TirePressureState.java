/*
 * Colour-graded pressure states, plus SETTING and UNKNOWN, stored in
 * TirePressureTire.pressureState.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

public enum TirePressureState {
    SETTING, UNKNOWN, GREEN, YELLOW, ORANGE, RED
}
