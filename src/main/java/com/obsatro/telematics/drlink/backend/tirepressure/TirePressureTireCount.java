/*
 * Tire counts per axle offered in configuration, each pairing its numeric count with a display
 * string id; TWO is Jackson's fallback for unrecognised JSON values.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

/**
 * Tire count selectable at tire configuration.
 */
public enum TirePressureTireCount implements DisplayableText {
    @JsonEnumDefaultValue TWO(2, R.string.tire_pressure_tire_count_02),
    FOUR(4, R.string.tire_pressure_tire_count_04),
    SIX(6, R.string.tire_pressure_tire_count_06);

    private final int number;
    private final int id;

    TirePressureTireCount(int number, int id) {
        this.number = number;
        this.id = id;
    }

    /**
     * TirePressureChassis.maxTires reads this to find the widest axle; for example, SIX gives 6.
     */
    public int getNumber() {
        return number;
    }

    @Override
    public int getStringResId() {
        return id;
    }
}
