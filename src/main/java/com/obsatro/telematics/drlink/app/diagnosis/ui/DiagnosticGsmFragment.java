/*
 * Shows GSM diagnostics: external antenna state, signal quality and operator code. The fragment is
 * hidden from initialize until an update carries GsmInfo. Antenna support is read once in
 * initialize and decides on each update whether the antenna row is filled or removed.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.linkdetails.ui.SignalStrength;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

public class DiagnosticGsmFragment extends Fragment implements DiagnosticFragment {

    private ViewTool vt;
    /**
     * Set in initialize, so initialize must run before the first update for the antenna row to be
     * handled.
     */
    private boolean supportsExternalGsmAntenna;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_diagnostic_gsm, container, false);
        vt = new ViewTool(view);
        return view;
    }

    public void initialize(final DeviceInfo deviceInfo) {
        this.supportsExternalGsmAntenna = deviceInfo.getUnitType(this.getContext()).isExternalGsmAntennaSupported();
        vt.root.setVisibility(View.GONE);
    }

    /**
     * A state without GsmInfo hides the whole fragment instead of clearing single fields.
     */
    @Override
    public void update(final DiagnosticState diagnosticState) {
        if (diagnosticState.getGsmInfo() == null) {
            invalidate();
        } else {
            vt.root.setVisibility(View.VISIBLE);
            if (this.supportsExternalGsmAntenna) {
                final String gsmAntennaStateString = getString(diagnosticState.getGsmInfo().gsmAntennaState.getStringResId());
                vt.text(R.id.device_diagnosis_gsm_external_antenna_state, gsmAntennaStateString);
            } else {
                vt.gone(R.id.device_diagnosis_gsm_antenna_state_layout_container);
            }

            final String signalQualityString = makeSignalQualityString(diagnosticState.getGsmInfo().signalQuality);
            // A missing value gives null, which makes the field show "-".
            vt.text(R.id.device_diagnosis_gsm_signal_quality, signalQualityString != null, signalQualityString, "-");

            final String opCodeString = makeOpCodeString(diagnosticState.getGsmInfo().gsmOpCode);
            vt.text(R.id.device_diagnosis_gsm_op_code, opCodeString != null, opCodeString, "-");
        }
    }

    @Override
    public void invalidate() {
        vt.root.setVisibility(View.GONE);
    }

    /**
     * Returns null for a missing value so that update shows "-"; otherwise
     * SignalStrength.toDbmWithRSSI does the formatting.
     */
    private String makeSignalQualityString(final Integer signalQuality) {
        if (signalQuality == null) {
            return null;
        }
        return SignalStrength.toDbmWithRSSI(signalQuality);
    }

    /**
     * Returns null for a missing code so that update shows "-"; otherwise the plain decimal
     * number.
     */
    private String makeOpCodeString(final Integer opCode) {
        if (opCode == null) {
            return null;
        }
        return opCode.toString();
    }

}
