/*
 * Enumerates acceleration weight classes, each tied to an Android string resource id for display;
 * MEDIUM_WEIGHT is the constant Jackson substitutes for unrecognised names when its
 * unknown-enum-default feature is enabled.
 */
package com.obsatro.telematics.drlink.backend.vehicle;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

import org.apache.commons.lang3.ArrayUtils;

public enum AccelerationVehicleType implements DisplayableText {
    NONE(R.string.acceleration_vehicle_type_none),
    HEAVY_WEIGHT(R.string.acceleration_vehicle_type_heavy),
    @JsonEnumDefaultValue
    MEDIUM_WEIGHT(R.string.acceleration_vehicle_type_medium),
    LIGHT_WEIGHT(R.string.acceleration_vehicle_type_light);

    private final int stringResId;

    AccelerationVehicleType(int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    /**
     * Builds a new array of every constant except NONE, keeping declaration order from
     * HEAVY_WEIGHT to LIGHT_WEIGHT.
     */
    public static AccelerationVehicleType[] valuesWithoutNone() {
        return ArrayUtils.removeElement(values(), NONE);
    }
}
