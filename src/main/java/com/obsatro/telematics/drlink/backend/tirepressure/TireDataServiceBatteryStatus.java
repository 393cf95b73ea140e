/*
 * Maps each sensor battery level to a string resource id, which callers read through
 * getStringResId to show the level as text.
 */
package com.obsatro.telematics.drlink.backend.tirepressure;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

import java.io.Serializable;

public enum TireDataServiceBatteryStatus implements Serializable, DisplayableText {
    NORMAL(R.string.battery_level_normal),
    BATTERY_LEVEL_WARNING(R.string.battery_level_warnung),
    BATTERY_LEVEL_CRITICAL(R.string.battery_level_critical);

    /**
     * Resource id from R.string, set once per constant when it is constructed.
     */
    private int stringId;

    TireDataServiceBatteryStatus(int stringId) {
        this.stringId = stringId;
    }

    @Override
    public int getStringResId() {
        return stringId;
    }
}
