/*
 * Output 1 modes, each mapped to a display string resource. The two static helpers return the
 * subsets offered for selection, and OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT appears in neither.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigOutput1Mode implements DisplayableText {
    /**
     * Unknown names fall back to NOT_IN_USE under Jackson's default-value feature.
     */
    @JsonEnumDefaultValue
    NOT_IN_USE(R.string.output_mode_not_in_use),
    DIGITAL_OUTPUT(R.string.output_mode_digital_output),
    OUTPUT_ON_IF_PRIVATE_MODE(R.string.output_mode_on_if_private_mode),
    OUTPUT_ON_IF_BUSINESS_MODE(R.string.output_mode_on_if_business_mode),
    PLUGTOWN(R.string.output_mode_plugtown),
    /**
     * Shares its label with OUTPUT_ON_IF_PRIVATE_MODE, so both show the same text.
     */
    OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT(R.string.output_mode_on_if_private_mode),
    LOGBOOK_PRIVATE_VIA_SINGLE_WIRE_PUSH(R.string.output_mode_private_mode_via_single_wire_push);

    private final int stringResId;

    UnitConfigOutput1Mode(final int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    /**
     * Builds a new array on each call, so a caller can change it without affecting other callers.
     */
    public static UnitConfigOutput1Mode[] valuesStandard() {
        return new UnitConfigOutput1Mode[]{
                NOT_IN_USE, DIGITAL_OUTPUT, OUTPUT_ON_IF_PRIVATE_MODE,
                OUTPUT_ON_IF_BUSINESS_MODE, PLUGTOWN
        };
    }

    /**
     * Holds the same five entries as valuesStandard in the same order, with the single-wire-push
     * mode added at the end.
     */
    public static UnitConfigOutput1Mode[] valuesStandardWithSingleWirePush() {
        return new UnitConfigOutput1Mode[]{
                NOT_IN_USE, DIGITAL_OUTPUT, OUTPUT_ON_IF_PRIVATE_MODE,
                OUTPUT_ON_IF_BUSINESS_MODE, PLUGTOWN, LOGBOOK_PRIVATE_VIA_SINGLE_WIRE_PUSH
        };
    }
}
