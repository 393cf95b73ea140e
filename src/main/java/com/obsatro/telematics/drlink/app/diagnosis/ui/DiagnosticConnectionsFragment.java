/*
 * Displays the unit's supply voltage, ignition, input 1 and 2 states and output state, and lets
 * the user switch the output. Each DiagnosticState passed to update refreshes the voltage, input
 * and output sections separately, and a section whose info is missing is cleared. Voltage is
 * processed before inputs, so the input 1 voltage read in the same update can be appended to the
 * input 1 text through a shared field. The toggle button sends a SetOutputTask that asks for the
 * opposite of the last reported output state. initialize must run after onCreateView, because it
 * uses the ViewTool created there.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.diagnosis.DiagnosisActivity;
import com.obsatro.telematics.drlink.app.diagnosis.SetOutputTask;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.InputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.OutputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.VoltageInfo;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

import java.text.DecimalFormat;

public class DiagnosticConnectionsFragment extends Fragment implements DiagnosticFragment {

    private ViewTool vt;
    private final DecimalFormat voltageFormatter = new DecimalFormat("0.00 V");
    /**
     * Written by the voltage update and read by the input update. It is null before any voltage
     * arrives and empty after invalidation, and in both cases no voltage is appended to the input
     * 1 state.
     */
    private String lastKnownInput1VoltageString; // Used to 'carry over' voltage from input 1 voltage to input 1 state
    /**
     * Last output state reported by the device. The toggle requests its negation, so before any
     * report the first press asks to turn the output on.
     */
    private boolean lastKnownOutputState = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_diagnostic_connections, container, false);
        vt = new ViewTool(view);
        return view;
    }

    /**
     * On units without input/output support the three containers are hidden and no click listener
     * is registered, so the toggle button can never send a task there.
     */
    public void initialize(final DeviceInfo deviceInfo, final WorkerFragment<DiagnosisActivity> workerFragment, final DrLinkApplication linkApplication, final BluetoothDevice bluetoothDevice) {
        if (deviceInfo.getUnitType(this.getContext()).isInputOutputSupported()) {
            vt.onClick(R.id.device_diagnosis_output_toggle_button, v -> toggleOutputButtonPressed(workerFragment, linkApplication, bluetoothDevice));
        } else {
            vt.gone(R.id.device_diagnosis_input1_layout_container,
                    R.id.device_diagnosis_input2_layout_container,
                    R.id.device_diagnosis_output_layout_container);
        }
    }

    /**
     * A null state leaves every view as it was. Voltage must be handled before inputs so that the
     * input 1 line shows the voltage from this same state rather than from the previous one.
     */
    @Override
    public void update(final DiagnosticState diagnosticState) {
        if (diagnosticState != null) {
            if (diagnosticState.getVoltageInfo() == null) {
                invalidateVoltageInfo();
            } else {
                update(diagnosticState.getVoltageInfo());
            }
            if (diagnosticState.getInputInfo() == null) {
                invalidateInputInfo();
            } else {
                final boolean tachographAvailable = diagnosticState.getTachographInfo() != null;
                update(diagnosticState.getInputInfo(), tachographAvailable);
            }
            if (diagnosticState.getOutputInfo() == null) {
                invalidateOutputInfo();
            } else {
                update(diagnosticState.getOutputInfo());
            }
        }
    }

    @Override
    public void invalidate() {
        invalidateVoltageInfo();
        invalidateInputInfo();
        invalidateOutputInfo();
    }

    /**
     * Converts millivolts to volts for display, for example 12500 becomes 12.5 and is shown as
     * "12.50 V". The input 1 voltage is only stored here and is shown later by the input update.
     */
    private void update(final VoltageInfo voltageInfo) {
       AssertTool.notNull(voltageInfo);
        final double powerVoltage = voltageInfo.powerVoltageMillis / 1000.0;
        final String powerVoltageString = voltageFormatter.format(powerVoltage);
        vt.text(R.id.device_diagnosis_input_power_bat, powerVoltageString);
        final double input1VoltageNumeric = voltageInfo.input1VoltageMillis / 1000.0;
        lastKnownInput1VoltageString = voltageFormatter.format(input1VoltageNumeric);
    }

    private void invalidateVoltageInfo() {
        lastKnownInput1VoltageString = "";
        vt.text(R.id.device_diagnosis_input_power_bat, "");
    }

    private void update(final InputInfo inputInfo, final boolean tachographAvailable) {
        AssertTool.notNull(inputInfo);
        vt.text(R.id.device_diagnosis_ignition_state, inputInfo.ignitionOn, getString(R.string.state_on), getString(R.string.state_off));
        if (tachographAvailable) {
            // In case of a connected tachograph it is no not possible to determine the state of the circuit being fed in input 1.
            final String input1State = getString(R.string.diagnosis_connections_input_state_tachograph_connected);
            vt.text(R.id.device_diagnosis_input1_state, input1State);
        } else {
            // Without a tachograph, the on/off text is followed by five spaces and the stored
            // voltage, for example the on text then "     12.50 V".
            String input1State = inputInfo.input1On ? getString(R.string.state_on) : getString(R.string.state_off);
            if (lastKnownInput1VoltageString != null && lastKnownInput1VoltageString.length() > 0) {
                input1State += "     " + lastKnownInput1VoltageString; // Spaces
            }
            vt.text(R.id.device_diagnosis_input1_state, input1State);
        }
        // Input 2 has no voltage, so only its on/off state is shown.
        vt.text(R.id.device_diagnosis_input2_state, inputInfo.input2On, getString(R.string.state_on), getString(R.string.state_off));
    }

    private void invalidateInputInfo() {
        vt.text(R.id.device_diagnosis_ignition_state, "");
        vt.text(R.id.device_diagnosis_input1_state, "");
        vt.text(R.id.device_diagnosis_input2_state, "");
    }

    private void update(final OutputInfo outputInfo) {
        AssertTool.notNull(outputInfo);
        vt.text(R.id.device_diagnosis_output_state, outputInfo.outputOn, getString(R.string.state_on), getString(R.string.state_off));
        // The button label is the reverse of the current state, so it names the state a press
        // would request: the off text while the output is on.
        vt.text(R.id.device_diagnosis_output_toggle_button, outputInfo.outputOn, getString(R.string.state_off), getString(R.string.state_on));
        vt.visible(R.id.device_diagnosis_output_toggle_button);
        vt.enable(R.id.device_diagnosis_output_toggle_button);
        // Stored so that the next toggle press can ask for the opposite state.
        lastKnownOutputState = outputInfo.outputOn;
    }

    /**
     * The button is hidden and disabled while the output state is unknown, and it becomes usable
     * again only when update receives OutputInfo.
     */
    private void invalidateOutputInfo() {
        vt.text(R.id.device_diagnosis_output_state, "");
        vt.invisible(R.id.device_diagnosis_output_toggle_button);
        vt.disable(R.id.device_diagnosis_output_toggle_button);
    }

    /**
     * Both callbacks are empty, so the screen changes only when a later update reports the new
     * output state.
     */
    public void toggleOutputButtonPressed(final WorkerFragment<DiagnosisActivity> workerFragment, final DrLinkApplication linkApplication, final BluetoothDevice bluetoothDevice) {
        workerFragment.execute(new SetOutputTask(linkApplication, bluetoothDevice, null, new TaskCallback<Void, DiagnosisActivity>() {
            @Override
            public void onResult(final Void result, final DiagnosisActivity callee) { }

            @Override
            public void onFailure(final ErrorCodeRuntimeException error, final DiagnosisActivity callee) { }
        }, !lastKnownOutputState));
    }

}
