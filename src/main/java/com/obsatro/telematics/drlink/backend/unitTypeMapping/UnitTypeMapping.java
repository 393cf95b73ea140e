/*
 * A plain mutable bean that pairs a serial prefix string with a unit type string. It can be built
 * empty and then filled through the setters, or given both values at once. Nothing is validated,
 * so either field may stay null.
 */
package com.obsatro.telematics.drlink.backend.unitTypeMapping;

public class UnitTypeMapping {

    private String serialPrefix;

    private String unitType;

    public UnitTypeMapping() {
    }

    /**
     * Sets both fields directly with no checks; null or duplicate prefixes are accepted.
     */
    public UnitTypeMapping(String serialPrefix, String unitType) {
        this.serialPrefix = serialPrefix;
        this.unitType = unitType;
    }

    public String getSerialPrefix() {
        return serialPrefix;
    }

    public void setSerialPrefix(String serialPrefix) {
        this.serialPrefix = serialPrefix;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }
}
