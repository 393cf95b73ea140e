/*
 * Plain data holder that pairs a sensor's two identifiers and its type with a state record;
 * toString prints all four fields and nests the state's own toString output.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

public class TireDataServiceSensor {
    public String sensorId;
    public String serialNo;
    public TireDataServiceSensorType type;
    public TireDataServiceSensorState state;

    @Override
    public String toString() {
        return "TireDataServiceSensor{" +
                "sensorId='" + sensorId + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", type=" + type +
                ", state=" + state +
                '}';
    }
}
