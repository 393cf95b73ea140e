/*
 * Lists the operating modes for input 1, each with a display string resource and with NOT_IN_USE
 * as Jackson's fallback for unknown names. Two static factories return new arrays for pick lists.
 * One leaves out LOGBOOK_PRIVATE_VIA_PUSH and one includes it, and both keep declaration order.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigInput1Mode
    implements DisplayableText {

    @JsonEnumDefaultValue
    NOT_IN_USE(R.string.input_mode_not_in_use),
    DIGITAL_INPUT(R.string.input_mode_digital_input),
    LOGBOOK_VIA_INPUT(R.string.input_mode_logbook_via_input),
    REPORT_IDLE_EVENTS(R.string.input_mode_report_idle_events),
    DIGITAL_TACHOGRAPH(R.string.input_mode_digital_tachograph),
    LOGBOOK_PRIVATE_VIA_PUSH(R.string.input_mode_private_via_push_button),
    ;

    private final int stringResId;

    UnitConfigInput1Mode(int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    /**
     * Returns every constant except LOGBOOK_PRIVATE_VIA_PUSH. It builds a new array on each call,
     * so a caller may change its copy without affecting others.
     */
    public static UnitConfigInput1Mode[] valuesStandard() {
        return new UnitConfigInput1Mode[] {
            NOT_IN_USE,
            DIGITAL_INPUT,
            LOGBOOK_VIA_INPUT,
            REPORT_IDLE_EVENTS,
            DIGITAL_TACHOGRAPH,
        };
    }

    /**
     * Returns the same five modes with LOGBOOK_PRIVATE_VIA_PUSH added last, which matches values()
     * in content and order.
     */
    public static UnitConfigInput1Mode[] valuesWithPrivateViaPush() {
        return new UnitConfigInput1Mode[] {
            NOT_IN_USE,
            DIGITAL_INPUT,
            LOGBOOK_VIA_INPUT,
            REPORT_IDLE_EVENTS,
            DIGITAL_TACHOGRAPH,
            LOGBOOK_PRIVATE_VIA_PUSH,
        };
    }
}
