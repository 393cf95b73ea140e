package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;

/**
 * The tire state.
 * Time refers to the last received sensor data.
 */

public class TireDataServiceTireState implements Serializable {
    /**
     * The timestamp of the last received sensor data.
     */
    public String time;
    /**
     * The battery status of the sensor.
     */
    public TireDataServiceBatteryStatus batteryStatus;
    /**
     * The measured tire pressure.
     */
    public Double pressure;
    /**
     * The tire pressure loss rate.
     */
    public Double pressureLossRate;
    /**
     * The measured tire temperature.
     */
    public Double temperature;
}
