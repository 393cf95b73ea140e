/*
 * Lists the modes for input 2, which are only not in use or digital input. Each has a display
 * string resource, and NOT_IN_USE is Jackson's fallback for unknown names.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigInput2Mode
    implements DisplayableText {

    @JsonEnumDefaultValue
    NOT_IN_USE(R.string.input_mode_not_in_use),
    DIGITAL_INPUT(R.string.input_mode_digital_input),
    ;

    private final int stringResId;

    UnitConfigInput2Mode(int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    /**
     * values() returns a fresh array on each call, so callers get their own copy, just as with the
     * Input1Mode factories.
     */
    public static UnitConfigInput2Mode[] valuesStandard() {
        return UnitConfigInput2Mode.values();
    }

}
