/*
 * Lists the features an IO assignment can serve, each with a display string resource exposed
 * through DisplayableText.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigIoAssignmentFeature
    implements DisplayableText {

    /**
     * Jackson maps unknown feature names to DIGITAL_INPUT when the mapper has default enum values
     * enabled.
     */
    @JsonEnumDefaultValue
    DIGITAL_INPUT(R.string.io_assignment_feature_digital_input),
    DIGITAL_OUTPUT(R.string.io_assignment_feature_digital_output),
    IDLING_INPUT(R.string.io_assignment_feature_idling_input),
    TACHOGRAPH(R.string.io_assignment_feature_tachograph),
    LOGBOOK(R.string.io_assignment_feature_logbook),
    DRIVER_ASSIGNMENT(R.string.io_assignment_feature_driver_assignment),
    PLUGTOWN(R.string.io_assignment_feature_driver_plugtown),
    ;

    /**
     * Comes from each constant's argument and is returned unchanged by getStringResId.
     */
    private final int stringResId;

    UnitConfigIoAssignmentFeature(int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
