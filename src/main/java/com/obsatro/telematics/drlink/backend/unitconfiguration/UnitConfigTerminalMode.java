/*
 * Terminal operating modes, each with a display string resource id.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigTerminalMode implements DisplayableText {
    UNKNOWN(R.string.terminal_mode_unknown),
    /**
     * Unknown names become WORKTIME, not UNKNOWN, under Jackson's default-value feature.
     */
    @JsonEnumDefaultValue
    WORKTIME(R.string.terminal_mode_worktime),
    LOGBOOK(R.string.terminal_mode_logbook);

    private final int stringResId;

    UnitConfigTerminalMode(final int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
