/*
 * Mutable bean pairing a serialNo with two UnitType values, unitType and filterUnitType. Each can
 * be read and replaced through getters and setters, and the no-argument constructor leaves all
 * three null.
 */
package com.obsatro.telematics.drlink.backend.activation;

import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;

/**
 * Device candidate for unit exchange.
 */
public class RmaDevice {

    private String serialNo;
    private UnitType unitType;
    private UnitType filterUnitType;

    public RmaDevice() {
    }

    /**
     * Both UnitType arguments share one type, so passing them in swapped order compiles without
     * warning.
     */
    public RmaDevice(final String serialNo, final UnitType unitType, final UnitType filterUnitType) {
        this.serialNo = serialNo;
        this.unitType = unitType;
        this.filterUnitType = filterUnitType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    public UnitType getUnitType() {
        return unitType;
    }

    public void setUnitType(final UnitType unitType) {
        this.unitType = unitType;
    }

    public UnitType getFilterUnitType() {
        return filterUnitType;
    }

    public void setFilterUnitType(final UnitType filterUnitType) {
        this.filterUnitType = filterUnitType;
    }
}
