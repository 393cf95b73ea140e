/*
 * Switch-off delays from five minutes to fifteen hours, plus ALWAYS_ON, each mapped to a display
 * string resource id for DisplayableText.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigSwitchOffTime implements DisplayableText {
    DURATION_5_MINUTES(R.string.duration_5_minutes),
    DURATION_15_MINUTES(R.string.duration_15_minutes),
    DURATION_30_MINUTES(R.string.duration_30_minutes),
    DURATION_1_HOUR(R.string.duration_1_hour),
    /**
     * Unknown names fall back to two hours under Jackson's default-value feature.
     */
    @JsonEnumDefaultValue
    DURATION_2_HOURS(R.string.duration_2_hours),
    DURATION_3_HOURS(R.string.duration_3_hours),
    DURATION_6_HOURS(R.string.duration_6_hours),
    DURATION_9_HOURS(R.string.duration_9_hours),
    DURATION_12_HOURS(R.string.duration_12_hours),
    DURATION_15_HOURS(R.string.duration_15_hours),
    /**
     * The only entry that is not a duration, and the last one in values() order.
     */
    ALWAYS_ON(R.string.duration_always_on);

    private final int stringResId;

    UnitConfigSwitchOffTime(final int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
