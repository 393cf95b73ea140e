/*
 * Standstill detection times from one minute to one hour, each mapped to a display string resource
 * id. Unlike the ignition enums, there is no NONE option, so some duration is always chosen.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigStandstillDetection implements DisplayableText {
    DURATION_1_MINUTE(R.string.duration_1_minute),
    DURATION_2_MINUTES(R.string.duration_2_minutes),
    DURATION_3_MINUTES(R.string.duration_3_minutes),
    DURATION_4_MINUTES(R.string.duration_4_minutes),
    /**
     * Unknown names become five minutes under Jackson's default-value feature.
     */
    @JsonEnumDefaultValue
    DURATION_5_MINUTES(R.string.duration_5_minutes),
    DURATION_10_MINUTES(R.string.duration_10_minutes),
    DURATION_15_MINUTES(R.string.duration_15_minutes),
    DURATION_20_MINUTES(R.string.duration_20_minutes),
    DURATION_30_MINUTES(R.string.duration_30_minutes),
    DURATION_45_MINUTES(R.string.duration_45_minutes),
    DURATION_1_HOUR(R.string.duration_1_hour);

    private final int stringResId;

    UnitConfigStandstillDetection(final int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
