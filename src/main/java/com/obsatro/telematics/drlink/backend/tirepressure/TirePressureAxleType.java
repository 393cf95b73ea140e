package com.obsatro.telematics.drlink.backend.tirepressure;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

/**
 * Axle type selectable at tire configuration.
 */
public enum TirePressureAxleType implements DisplayableText {
    /**
     * Axle in continuous contact with surface that can receive engine torque directly
     * through the transmission.
     */
    @JsonEnumDefaultValue DRIVE(R.string.tire_pressure_axles_type_drive),
    /**
     * Axle in continuous contact with surface that can be steered.
     */
    STEER(R.string.tire_pressure_axles_type_steer),
    /**
     * Axle that can receive engine torque directly through the transmission
     * and can be steered.
     */
    STEER_DRIVE(R.string.tire_pressure_axles_type_steer_drive),
    /**
     * Axle that do not have tires in continuous contact with the surface.
     */
    TAG(R.string.tire_pressure_axles_type_tag),
    /**
     * An extra tyre for emergency.
     */
    SPARE_TIRE(R.string.tire_pressure_axles_type_spare_tire),
    /**
     * Axle in continuous contact with surface on a trailer.
     */
    TRAILER(R.string.tire_pressure_axles_type_trailer),
    /**
     * Axle that do not have tires in continuous contact with the surface on a trailer.
     */
    TRAILER_LIFT(R.string.tire_pressure_axles_type_trailer_lift),
    /**
     * Axle that can be steered on a trailer.
     */
    TRAILER_STEER(R.string.tire_pressure_axles_type_trailer_steer);

    /**
     * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, an unrecognised axle
     * type in JSON is read as DRIVE instead of failing.
     */
    private final int id;

    TirePressureAxleType(int id) {
        this.id = id;
    }

    /**
     * Android string resource id of the label; ids are generated per build, so persist the
     * constant name, not this value.
     */
    @Override
    public int getStringResId() {
        return id;
    }
}
