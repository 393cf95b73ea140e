/*
 * Lists the three sensor kinds a TireDataServiceSensor can report.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;

public enum TireDataServiceSensorType implements Serializable {
    STE, J1939, BLUETOOTH
}
