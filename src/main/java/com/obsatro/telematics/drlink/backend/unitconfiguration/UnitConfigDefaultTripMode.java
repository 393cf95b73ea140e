/*
 * Lists the trip mode choices, each with a display string resource. Because of
 * @JsonEnumDefaultValue, Jackson maps unknown names to NOT_ACTIVE when the mapper has
 * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigDefaultTripMode
    implements DisplayableText {

    @JsonEnumDefaultValue
    NOT_ACTIVE(R.string.tripmode_not_active),
    BUSINESS(R.string.tripmode_business),
    PRIVATE(R.string.tripmode_private),
    COMMUTE(R.string.tripmode_commute),
    ;

    private final int stringResId;

    UnitConfigDefaultTripMode(int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
