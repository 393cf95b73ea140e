/*
 * Lists the CAN bit rate choices that a picker can show. Each constant carries the Android string
 * resource id of its label and returns it through DisplayableText.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigCanBitRate
    implements DisplayableText {

    BAUDRATE_5(R.string.can_baud_rate_5),
    BAUDRATE_10(R.string.can_baud_rate_10),
    BAUDRATE_20(R.string.can_baud_rate_20),
    BAUDRATE_33(R.string.can_baud_rate_33),
    BAUDRATE_50(R.string.can_baud_rate_50),
    BAUDRATE_83(R.string.can_baud_rate_83),
    BAUDRATE_94(R.string.can_baud_rate_94),
    BAUDRATE_100(R.string.can_baud_rate_100),
    BAUDRATE_125(R.string.can_baud_rate_125),
    BAUDRATE_250(R.string.can_baud_rate_250),
    BAUDRATE_500(R.string.can_baud_rate_500),
    BAUDRATE_1000(R.string.can_baud_rate_1000),
    ;

    /**
     * Set once by each constant's constructor argument and returned unchanged, so the label shown
     * depends only on that resource id.
     */
    private final int stringResId;

    UnitConfigCanBitRate(int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
