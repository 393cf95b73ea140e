/*
 * Lists the external GSM antenna states, each bound to the string resource that is returned for it
 * through DisplayableText.getStringResId.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

/**
 * DrLink GSM antenna state - presence of external antenna.
 */
public enum GsmAntennaState implements DisplayableText {

    GSM_AS_OPEN(R.string.diagnosis_gsm_external_antenna_state_open),
    GSM_AS_OPEN_10KOHM(R.string.diagnosis_gsm_external_antenna_state_open_10kohm),
    GSM_AS_PLUGGED(R.string.diagnosis_gsm_external_antenna_state_plugged),
    GSM_AS_10KOHM_SHORTED(R.string.diagnosis_gsm_external_antenna_state_10kohm_shorted),
    GSM_AS_SHORTED(R.string.diagnosis_gsm_external_antenna_state_shorted),
    /**
     * When Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is enabled, an
     * unrecognised name deserializes to this constant instead of failing.
     */
    @JsonEnumDefaultValue
    GSM_AS_UNKNOWN(R.string.diagnosis_gsm_external_antenna_state_unknown);

    /**
     * Set once per constant in the constructor and returned unchanged.
     */
    private int stringResId;

    GsmAntennaState(int resId) {
        this.stringResId = resId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
