/*
 * Event levels in declaration order from MESSAGE to ALARM3, each with a display string resource.
 * The on and off events of digital inputs and outputs use them. Jackson falls back to MESSAGE for
 * unknown names when default enum values are enabled.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigEventLevel
    implements DisplayableText {

    @JsonEnumDefaultValue
    MESSAGE(R.string.event_level_message),
    NOTICE(R.string.event_level_notice),
    WARNING(R.string.event_level_warning),
    ALARM1(R.string.event_level_alarm1),
    ALARM2(R.string.event_level_alarm2),
    ALARM3(R.string.event_level_alarm3),
    ;

    private final int stringResId;

    UnitConfigEventLevel(int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
