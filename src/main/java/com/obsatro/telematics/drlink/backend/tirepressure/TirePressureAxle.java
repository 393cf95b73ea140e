/*
 * Holds one axle's installer configuration: its number, type, tire count, a pressure value and the
 * list of tires on it. The axle number can be set only through the full constructor, while type,
 * count, pressure and tires can be changed later through setters. TirePressureChassis keeps a list
 * of these and reads getTireCount to find the widest axle. The tire list is stored by reference,
 * so changes the caller makes to that list show through getTires.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import java.io.Serializable;
import java.util.List;

/**
 * Axle entity from a chassis including the configuration made by the installer
 * like axle type, tire count and pressure.
 */
@SuppressWarnings("WeakerAccess")
public class TirePressureAxle implements Serializable {
    private Integer axleNumber;
    private TirePressureAxleType axleType;
    private TirePressureTireCount tireCount;
    private Double pressure;
    private List<TirePressureTire> tires;

    /**
     * Leaves every field null, so callers must set the tire count before
     * TirePressureChassis.maxTires reads it.
     */
    public TirePressureAxle() {
    }

    public TirePressureAxle(Integer axleNumber, TirePressureAxleType axleType,
                            TirePressureTireCount tireCount, Double pressure,
                            List<TirePressureTire> tires) {
        this.axleNumber = axleNumber;
        this.axleType = axleType;
        this.tireCount = tireCount;
        this.pressure = pressure;
        this.tires = tires;
    }

    public Integer getAxleNumber() {
        return axleNumber;
    }

    public TirePressureAxleType getAxleType() {
        return axleType;
    }

    public TirePressureTireCount getTireCount() {
        return tireCount;
    }

    public Double getPressure() {
        return pressure;
    }

    public List<TirePressureTire> getTires() {
        return tires;
    }

    public void setAxleType(TirePressureAxleType axleType) {
        this.axleType = axleType;
    }

    public void setTireCount(TirePressureTireCount tireCount) {
        this.tireCount = tireCount;
    }

    public void setPressure(Double pressure) {
        this.pressure = pressure;
    }

    public void setTires(List<TirePressureTire> tires) {
        this.tires = tires;
    }

    @Override
    public String toString() {
        return "TirePressureAxle{" +
                "axleNumber=" + axleNumber +
                ", axleType=" + axleType +
                ", tireCount=" + tireCount +
                ", pressure=" + pressure +
                ", tires+" + tires +
                '}';
    }
}
