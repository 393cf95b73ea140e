/*
 * Mutable record of one sensor reading: a timestamp string, battery status, raw and normalized
 * pressure, and temperature. The measurements are boxed Doubles, so any may be null, which
 * toString prints as "null".
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

public class TireDataServiceSensorState {
    public String time;
    public TireDataServiceBatteryStatus batteryStatus;
    public Double pressure;
    public Double normalizedPressure;
    public Double temperature;

    @Override
    public String toString() {
        return "TireDataServiceSensorState{" +
                "time='" + time + '\'' +
                ", batteryStatus=" + batteryStatus +
                ", pressure=" + pressure +
                ", normalizedPressure=" + normalizedPressure +
                ", temperature=" + temperature +
                '}';
    }
}
