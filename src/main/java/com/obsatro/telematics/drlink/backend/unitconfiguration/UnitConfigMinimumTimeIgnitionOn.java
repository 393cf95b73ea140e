/*
 * Minimum ignition-on durations from NONE to five minutes, each mapped to a display string
 * resource id for DisplayableText.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigMinimumTimeIgnitionOn implements DisplayableText {
    NONE(R.string.duration_none),
    DURATION_30_SECONDS(R.string.duration_30_seconds),
    DURATION_1_MINUTE(R.string.duration_1_minute),
    DURATION_2_MINUTES(R.string.duration_2_minutes),
    DURATION_3_MINUTES(R.string.duration_3_minutes),
    DURATION_4_MINUTES(R.string.duration_4_minutes),
    /**
     * The fallback for unknown names under Jackson's default-value feature is the longest option
     * here.
     */
    @JsonEnumDefaultValue
    DURATION_5_MINUTES(R.string.duration_5_minutes);

    private final int stringResId;

    UnitConfigMinimumTimeIgnitionOn(final int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
