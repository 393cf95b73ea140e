/*
 * Shows the supply voltage and the ignition state of each source, such as CAN, pin or engine, plus
 * the selected source. When a state has IgnitionInfo it is used; otherwise the ignition flag from
 * InputInfo fills only the pin row. Rows whose data is missing are hidden rather than cleared.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionSourceState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.InputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.VoltageInfo;
import com.obsatro.telematics.installer.R;

import java.text.DecimalFormat;

public class DiagnosticIgnitionFragment extends Fragment implements DiagnosticFragment {

    private ViewTool vt;
    private final DecimalFormat voltageFormatter = new DecimalFormat("0.00 V");

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_diagnostic_ignition, container, false);
        vt = new ViewTool(view);
        return view;
    }

    /**
     * A null state leaves the views unchanged. The voltage is always processed, and missing
     * VoltageInfo hides its row.
     */
    @Override
    public void update(final DiagnosticState diagnosticState) {
        if (diagnosticState != null) {
            updateVoltage(diagnosticState.getVoltageInfo());
            if (diagnosticState.getIgnitionInfo() == null) {
                updateInput(diagnosticState.getInputInfo());
            } else {
                updateIgnition(diagnosticState.getIgnitionInfo());
            }
        }
    }

    /**
     * Hides the voltage row and every ignition row, since updateInput(null) hides all four
     * containers.
     */
    @Override
    public void invalidate() {
        updateVoltage(null);
        updateInput(null);
    }


    /**
     * Millivolts become volts, for example 12500 shows as "12.50 V"; with no info the whole row is
     * hidden.
     */
    private void updateVoltage(final VoltageInfo voltageInfo) {
        if (voltageInfo != null) {
            final double powerVoltage = voltageInfo.powerVoltageMillis / 1000.0;
            vt.visible(R.id.device_diagnosis_input_power_bat_container);
            vt.text(R.id.device_diagnosis_input_power_bat, voltageFormatter.format(powerVoltage));
        } else {
            vt.gone(R.id.device_diagnosis_input_power_bat_container);
        }
    }

    /**
     * Units that report none of the three per-source states are handled as legacy: their overall
     * ignition flag is shown in the pin row only.
     */
    private void updateIgnition(final IgnitionInfo ignitionInfo) {
        AssertTool.notNull(ignitionInfo);
        boolean legacyAndroidUnit = true;
        if (ignitionInfo.ignitionViaCan != null || ignitionInfo.ignitionViaPin != null || ignitionInfo.ignitionViaEngine != null) {
            legacyAndroidUnit = false;  // only in case all fields are null are we handling a legacy unit
        }

        if (legacyAndroidUnit) {
            // The lookup by name requires IgnitionSourceState to have constants named ON and OFF;
            // otherwise valueOf throws IllegalArgumentException.
            final IgnitionSourceState state = IgnitionSourceState.valueOf(ignitionInfo.isIgnitionOn() ? "ON" : "OFF");
            updateIgnitionInputField(state, R.id.diagnosis_ignition_state_pin_layout_container, R.id.device_diagnosis_ignition_state_pin);
        } else {
            updateIgnitionInputField(ignitionInfo.ignitionViaCan, R.id.diagnosis_ignition_state_can_layout_container, R.id.device_diagnosis_ignition_state_can);
            updateIgnitionInputField(ignitionInfo.ignitionViaPin, R.id.diagnosis_ignition_state_pin_layout_container, R.id.device_diagnosis_ignition_state_pin);
            updateIgnitionInputField(ignitionInfo.ignitionViaEngine, R.id.diagnosis_ignition_state_engine_layout_container, R.id.device_diagnosis_ignition_state_engine);

            if (ignitionInfo.selectedIgnitionSource == null) {
                vt.gone(R.id.diagnosis_ignition_state_source_layout_container);
            } else {
                vt.visible(R.id.diagnosis_ignition_state_source_layout_container);
                vt.text(R.id.device_diagnosis_ignition_selected_source, getText(ignitionInfo.selectedIgnitionSource.getStringResId()));
            }
        }
    }

    /**
     * A null source state means that source is not reported, so its row is hidden rather than left
     * empty.
     */
    private void updateIgnitionInputField(IgnitionSourceState ignitionSourceState, int layoutId, int viewId) {
        if (ignitionSourceState == null) {
            vt.gone(layoutId);
        } else {
            vt.visible(layoutId);
            vt.text(viewId, getText(ignitionSourceState.getStringResId()));
        }
    }

    /**
     * InputInfo carries only an ignition flag, so the CAN, engine and source rows are hidden and
     * the flag goes to the pin row.
     */
    private void updateInput(final InputInfo inputInfo) {
        vt.gone(R.id.diagnosis_ignition_state_can_layout_container);
        vt.gone(R.id.diagnosis_ignition_state_engine_layout_container);
        vt.gone(R.id.diagnosis_ignition_state_source_layout_container);

        if (inputInfo == null) {
            vt.gone(R.id.diagnosis_ignition_state_pin_layout_container);
        } else {
            vt.visible(R.id.diagnosis_ignition_state_pin_layout_container);
            String ignition = getString(inputInfo.ignitionOn ? R.string.state_on : R.string.state_off);
            vt.text(R.id.device_diagnosis_ignition_state_pin, ignition);
        }
    }

}
