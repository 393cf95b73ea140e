/*
 * Lists the states an ignition source can report, OFF, ON and three not-usable cases, each mapped
 * to a string resource id for display.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum IgnitionSourceState implements DisplayableText {
    OFF(R.string.state_off),
    ON(R.string.state_on),
    NOT_VALID(R.string.state_not_valid),
    NOT_PERMITTED(R.string.state_not_permitted),
    NOT_AVAILABLE(R.string.state_not_available);

    private int stringId;

    IgnitionSourceState(int stringId) {
        this.stringId = stringId;
    }

    @Override
    public int getStringResId() {
        return stringId;
    }
}
