/*
 * Snapshot of one tire-sensor receiver: its sensor type, address, firmware, signal strength and
 * last-seen time. Fields are set only through the constructors and have no setters, so an instance
 * does not change after construction. Any of the fields may be null.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensorType;

import java.time.Instant;

public class SensorReceiverInfo {

    private TireDataServiceSensorType sensorType;
    private String address;
    private String firmware;
    private Integer rssi;
    /**
     * Epoch milliseconds; getLastSeenInstant converts it on each call.
     */
    private Long lastSeenTime;

    public SensorReceiverInfo() {
        this(null, null, null, null, null);
    }

    public SensorReceiverInfo(TireDataServiceSensorType sensorType, String address, String firmware, Integer rssi, Long lastSeenTime) {
        this.sensorType = sensorType;
        this.address = address;
        this.firmware = firmware;
        this.rssi = rssi;
        this.lastSeenTime = lastSeenTime;
    }

    public TireDataServiceSensorType getSensorType() {
        return sensorType;
    }

    public String getAddress() {
        return address;
    }

    public String getFirmware() {
        return firmware;
    }

    public Integer getRssi() {
        return rssi;
    }

    public Long getLastSeenTime() {
        return lastSeenTime;
    }

    /**
     * Returns null for a missing time rather than unboxing null. For example, a lastSeenTime of
     * 60000 gives 1970-01-01T00:01:00Z.
     */
    public Instant getLastSeenInstant() {
        return (lastSeenTime == null) ? null : Instant.ofEpochMilli(lastSeenTime);
    }

    @Override
    public String toString() {
        return "SensorReceiverInfo{" +
                "sensorType=" + sensorType +
                ", address='" + address + '\'' +
                ", firmware='" + firmware + '\'' +
                ", rssi=" + rssi +
                ", lastSeenTime=" + lastSeenTime +
                ", lastSeenInstant=" + getLastSeenInstant() +
                '}';
    }
}
