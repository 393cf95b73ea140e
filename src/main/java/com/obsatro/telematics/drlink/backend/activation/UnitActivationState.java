package com.obsatro.telematics.drlink.backend.activation;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * Activation state of a unit.
 * If used to map from Json, unknown values fall back to UNKNOWN.
 */
public enum UnitActivationState {
    /**
     * The fallback applies only when the mapper enables
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
     */
    @JsonEnumDefaultValue UNKNOWN,
    IN_PROGRESS,
    FINISHED,
    EXPIRED,
}
