/*
 * Edits one generic IO port assigned as either a digital input or a digital output, chosen by the
 * GenIoAssignment's function. updateUI finds the config entry whose index matches the assignment's
 * feature index and fills in the name, the on/off message texts and the on/off event levels,
 * replacing blank texts with defaults numbered by port. updateGenIoUnitConfig reads the widgets
 * back, applies the same defaults and appends a new entry to the digital input or digital output
 * list. newInstance stores the assignment and sets the selection fragment as the target.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.unitconfiguration.GenIoI18nUtil;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoAssignment;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoFunction;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigEventLevel;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoDigitalInput;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoDigitalOutput;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.List;

public class UnitConfigGenIoDigitalInputOutputFragment extends UnitConfigGenIoFragment {

    /**
     * The off and on bridges each wrap their own adapter over every UnitConfigEventLevel value, so
     * the two spinners select independently.
     */
    ArrayAdapterSpinnerBridge<UnitConfigEventLevel> digitalInputOutputOffBridge;
    ArrayAdapterSpinnerBridge<UnitConfigEventLevel> digitalInputOutputOnBridge;
    EditText nameEditText;
    EditText messageOffEditText;
    EditText messageOnEditText;
    Spinner onSpinner;
    Spinner offSpinner;

    /**
     * The instance is retained across configuration changes and gets the parent as its target
     * fragment with request code 0.
     */
    public static UnitConfigGenIoDigitalInputOutputFragment newInstance(
            UnitConfigGenIoFunctionDeviceSelectionFragment parent,
            GenIoAssignment io2Assignment) {
        final UnitConfigGenIoDigitalInputOutputFragment fragment = new UnitConfigGenIoDigitalInputOutputFragment();
        fragment.setRetainInstance(true);
        fragment.setIo2Assignment(io2Assignment);
        fragment.setTargetFragment(parent, 0);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_genio_input_output_config, container, false);

        updateFunctionAndPortLabels(view);

        this.nameEditText = view.findViewById(R.id.genio_input_output_name_edit);
        this.messageOffEditText = view.findViewById(R.id.genio_input_output_message_text_on_off_edit);
        this.messageOnEditText = view.findViewById(R.id.genio_input_output_message_text_on_on_edit);
        this.offSpinner = view.findViewById(R.id.genio_input_output_message_type_on_off_spinner);
        this.onSpinner = view.findViewById(R.id.genio_input_output_message_type_on_on_spinner);


        // Two separate adapters are created so that each spinner has its own adapter instance.
        final DisplayableTextArrayAdapter<UnitConfigEventLevel> onOffSpinnerArrayAdapter = new DisplayableTextArrayAdapter<>(
                this.getContext(), UnitConfigEventLevel.values());
        final DisplayableTextArrayAdapter<UnitConfigEventLevel> onSpinnerArrayAdapter = new DisplayableTextArrayAdapter<>(
                this.getContext(), UnitConfigEventLevel.values());

        this.digitalInputOutputOffBridge = new ArrayAdapterSpinnerBridge<>(onOffSpinnerArrayAdapter, offSpinner);
        this.digitalInputOutputOnBridge = new ArrayAdapterSpinnerBridge<>(onSpinnerArrayAdapter, onSpinner);


        return view;
    }

    private void setDigitalInputOutputName(String name) {
        this.nameEditText.setText(name);
    }

    private String getDigitalInputOutputName() {
        // Trimmed, so leading and trailing whitespace is never stored; the message getters below
        // do the same.
        return this.nameEditText.getText().toString().trim();
    }

    private void setDigitalInputOutputOnMessageText(String message) {
        this.messageOnEditText.setText(message);
    }

    private String getDigitalInputOutputOnMessageText() {
        return this.messageOnEditText.getText().toString().trim();
    }


    private void setDigitalInputOutputOffMessageText(String message) {
        this.messageOffEditText.setText(message);
    }

    private String getDigitalInputOutputOffMessageText() {
        return this.messageOffEditText.getText().toString().trim();
    }

    private UnitConfigEventLevel getEventLevelOff() {
        return this.digitalInputOutputOffBridge.getSelectedItem();
    }

    private UnitConfigEventLevel getEventLevelOn() {
        return this.digitalInputOutputOnBridge.getSelectedItem();
    }

    private void setEventLevelOn(UnitConfigEventLevel onEventLevel) {
        this.digitalInputOutputOnBridge.setSelectedItem(onEventLevel);
    }

    private void setEventLevelOff(UnitConfigEventLevel offEventLevel) {
        this.digitalInputOutputOffBridge.setSelectedItem(offEventLevel);
    }

    @Override
    public void updateUI() {
        UnitConfig unitConfig = getUnitConfig();
        if (unitConfig != null) {
            final GenIoAssignment ioAssignment = this.getIo2Assignment();

            String configName = null;
            // ALARM1 stays as the event level on both sides when no stored entry matches.
            UnitConfigEventLevel onEventLevel = UnitConfigEventLevel.ALARM1;
            String onMessage = null;
            UnitConfigEventLevel offEventLevel = UnitConfigEventLevel.ALARM1;
            String offMessage = null;

            // Any function other than DIGITAL_INPUT takes the digital output path.
            if (ioAssignment.getFunction() == GenIoFunction.DIGITAL_INPUT) {
                if (unitConfig.getIoDigitalInputs() != null) {
                    for (UnitConfigIoDigitalInput dii : unitConfig.getIoDigitalInputs()) {
                        // The first entry whose index equals the assignment's feature index wins;
                        // break stops the search there.
                        if (dii.getUnitConfigIndex().equals(ioAssignment.getFeatureIndex())) {
                            configName = dii.getName();
                            onEventLevel = dii.getOnEventLevel();
                            onMessage = dii.getOnMessageText();
                            offEventLevel = dii.getOffEventLevel();
                            offMessage = dii.getOffMessageText();
                            break;
                        }
                    }
                }


                // default
                int portOrdinalNumber = GenIoI18nUtil.getPortOrdinalNumber(ioAssignment.getPortAssignment());
                // Defaults also replace blank texts in a stored entry. For example, a blank name
                // on port ordinal 2 becomes getString(R.string.genio_digital_input_default_name,
                // 2).
                configName = defaultIfEmpty(configName, R.string.genio_digital_input_default_name, portOrdinalNumber);
                onMessage = defaultIfEmpty(onMessage, R.string.genio_digital_input_default_on_message_text, portOrdinalNumber);
                offMessage = defaultIfEmpty(offMessage, R.string.genio_digital_input_default_off_message_text, portOrdinalNumber);
            } else {
                if (unitConfig.getIoDigitalOutputs() != null) {
                    for (UnitConfigIoDigitalOutput dio : unitConfig.getIoDigitalOutputs()) {
                        if (dio.getUnitConfigIndex().equals(ioAssignment.getFeatureIndex())) {
                            configName = dio.getName();
                            onEventLevel = dio.getOnEventLevel();
                            onMessage = dio.getOnMessageText();
                            offEventLevel = dio.getOffEventLevel();
                            offMessage = dio.getOffMessageText();
                            break;
                        }
                    }
                }
                // default
                int portOrdinalNumber = GenIoI18nUtil.getPortOrdinalNumber(ioAssignment.getPortAssignment());
                // Same defaulting as for inputs, using the output string resources.
                configName = defaultIfEmpty(configName, R.string.genio_digital_output_default_name, portOrdinalNumber);
                onMessage = defaultIfEmpty(onMessage, R.string.genio_digital_output_default_on_message_text, portOrdinalNumber);
                offMessage = defaultIfEmpty(offMessage, R.string.genio_digital_output_default_off_message_text, portOrdinalNumber);
            }
            this.setDigitalInputOutputName(configName);
            this.setEventLevelOn(onEventLevel);
            this.setDigitalInputOutputOnMessageText(onMessage);
            this.setEventLevelOff(offEventLevel);
            this.setDigitalInputOutputOffMessageText(offMessage);
        }

    }

    @Override
    protected void updateGenIoUnitConfig(final UnitConfig unitConfig) {
        final GenIoAssignment ioAssignment = this.getIo2Assignment();
        if (ioAssignment.getFunction() == GenIoFunction.DIGITAL_INPUT) {
            int portOrdinalNumber = GenIoI18nUtil.getPortOrdinalNumber(ioAssignment.getPortAssignment());
            // Blank fields are defaulted again here, so the stored name and messages always hold
            // text even if the user cleared them.
            String configName = defaultIfEmpty(getDigitalInputOutputName(), R.string.genio_digital_input_default_name, portOrdinalNumber);
            String onMessage = defaultIfEmpty(getDigitalInputOutputOnMessageText(), R.string.genio_digital_input_default_on_message_text, portOrdinalNumber);
            String offMessage = defaultIfEmpty(getDigitalInputOutputOffMessageText(), R.string.genio_digital_input_default_off_message_text, portOrdinalNumber);
            // Copies the stored list and appends one entry built from the widgets;
            // setIoDigitalInputs then receives the copy, not the original list object.
            final List<UnitConfigIoDigitalInput> digitalInputs = new ArrayList<>(unitConfig.getIoDigitalInputs());
            digitalInputs.add(new UnitConfigIoDigitalInput(
                    ioAssignment.getFeatureIndex(),
                    configName,
                    onMessage,
                    this.getEventLevelOn(),
                    offMessage,
                    this.getEventLevelOff()));
            unitConfig.setIoDigitalInputs(digitalInputs);
        } else {
            int portOrdinalNumber = GenIoI18nUtil.getPortOrdinalNumber(ioAssignment.getPortAssignment());
            String configName = defaultIfEmpty(getDigitalInputOutputName(), R.string.genio_digital_output_default_name, portOrdinalNumber);
            String onMessage = defaultIfEmpty(getDigitalInputOutputOnMessageText(), R.string.genio_digital_output_default_on_message_text, portOrdinalNumber);
            String offMessage = defaultIfEmpty(getDigitalInputOutputOffMessageText(), R.string.genio_digital_output_default_off_message_text, portOrdinalNumber);
            // The output path builds its list the same way, from a copy of the stored outputs plus
            // one new entry.
            final List<UnitConfigIoDigitalOutput> digitalOutputs = new ArrayList<>(unitConfig.getIoDigitalOutputs());
            digitalOutputs.add(new UnitConfigIoDigitalOutput(
                    ioAssignment.getFeatureIndex(),
                    configName,
                    onMessage,
                    this.getEventLevelOn(),
                    offMessage,
                    this.getEventLevelOff()));
            unitConfig.setIoDigitalOutputs(digitalOutputs);
        }
    }

    /**
     * Keeps str unless StringUtils.hasText rejects it; in that case it formats the resource with
     * the port number as its argument.
     */
    private String defaultIfEmpty(String str, int resourceId, int portNumber) {
        String result = str;
        if (!StringUtils.hasText(result)) {
            result = getString(resourceId, portNumber);
        }
        return result;
    }

}
