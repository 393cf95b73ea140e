/*
 * Mutable record of one tire sensor reading: its id, a millisecond timestamp, axle and tire
 * position, pressures and temperature, plus the receiver, sensor type and battery status it was
 * reported with. Every field is a boxed or reference type that may be null, and the no-argument
 * constructor leaves them all null. The timestamp is stored raw and turned into an Instant on each
 * read, so setTime changes what getInstant returns. No equals or hashCode is defined, so two
 * instances are equal only when they are the same object.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceBatteryStatus;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensorReceiverName;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensorType;

import java.time.Instant;

public class SensorInfo {

    /**
     * Null is never replaced by a default, so callers that unbox these Integer fields must check
     * for null first.
     */
    private String id;
    /**
     * Epoch milliseconds, as read by getInstant.
     */
    private Long time;
    private Integer axlePos;
    private Integer tirePos;
    private Integer normPressure;
    private Integer realPressure;
    private Integer realTemperature;
    private TireDataServiceSensorReceiverName receiverName;
    private TireDataServiceSensorType sensorType;
    private TireDataServiceBatteryStatus batteryStatus;

    public SensorInfo() {
        this(null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Assigns each argument as given, with no validation or range check, so negative positions or
     * pressures are stored unchanged.
     */
    public SensorInfo(String id, Long time, Integer axlePos, Integer tirePos, Integer normPressure, Integer realPressure,
                      Integer realTemperature, TireDataServiceSensorReceiverName receiverName, TireDataServiceSensorType sensorType,
                      TireDataServiceBatteryStatus batteryStatus) {
        this.id = id;
        this.time = time;
        this.axlePos = axlePos;
        this.tirePos = tirePos;
        this.normPressure = normPressure;
        this.realPressure = realPressure;
        this.realTemperature = realTemperature;
        this.receiverName = receiverName;
        this.sensorType = sensorType;
        this.batteryStatus = batteryStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads time as milliseconds since the epoch and returns null instead of unboxing a null. For
     * example, a time of 1500 gives 1970-01-01T00:00:01.500Z.
     */
    public Instant getInstant() {
        return (time == null) ? null : Instant.ofEpochMilli(time);
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getAxlePos() {
        return axlePos;
    }

    public void setAxlePos(Integer axlePos) {
        this.axlePos = axlePos;
    }

    public Integer getTirePos() {
        return tirePos;
    }

    public void setTirePos(Integer tirePos) {
        this.tirePos = tirePos;
    }

    public Integer getNormPressure() {
        return normPressure;
    }

    public void setNormPressure(Integer normPressure) {
        this.normPressure = normPressure;
    }

    public Integer getRealPressure() {
        return realPressure;
    }

    public void setRealPressure(Integer realPressure) {
        this.realPressure = realPressure;
    }

    public Integer getRealTemperature() {
        return realTemperature;
    }

    public void setRealTemperature(Integer realTemperature) {
        this.realTemperature = realTemperature;
    }

    public TireDataServiceSensorReceiverName getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(TireDataServiceSensorReceiverName receiverName) {
        this.receiverName = receiverName;
    }

    public TireDataServiceSensorType getSensorType() {
        return sensorType;
    }

    public void setSensorType(TireDataServiceSensorType sensorType) {
        this.sensorType = sensorType;
    }

    public TireDataServiceBatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(TireDataServiceBatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    @Override
    public String toString() {
        // Also prints the derived instant, which is null when time is null, so a missing timestamp
        // does not make this fail.
        return "SensorInfo{" +
                "id='" + id + '\'' +
                ", time=" + time +
                ", axlePos=" + axlePos +
                ", tirePos=" + tirePos +
                ", normPressure=" + normPressure +
                ", realPressure=" + realPressure +
                ", realTemperature=" + realTemperature +
                ", receiverName=" + receiverName +
                ", sensorType=" + sensorType +
                ", batteryStatus=" + batteryStatus +
                ", instant=" + getInstant() +
                '}';
    }
}
