/*
 * Names the three places an ignition signal can come from, each tied to a string resource id that
 * DisplayableText exposes for display.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum IgnitionSource implements DisplayableText {
    CAN(R.string.ignition_source_can_signal),
    PIN(R.string.ignition_source_pin_signal),
    ENGINE(R.string.ignition_source_engine);

    private int stringId;

    IgnitionSource(int stringId) {
        this.stringId = stringId;
    }

    @Override
    public int getStringResId() {
        return stringId;
    }
}
