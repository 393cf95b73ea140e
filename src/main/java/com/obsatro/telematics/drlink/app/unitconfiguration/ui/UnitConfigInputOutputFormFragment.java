/*
 * A reusable form for a named input or output: a name field, plus an event-level spinner and a
 * message text for both the on state and the off state. A caller hands in values through the
 * public five-argument updateUI. It stores them in fields and applies them to the widgets only if
 * the fragment is added; otherwise onViewCreated applies the stored values once the widgets exist.
 * The public getters read the current widget contents and trim the text, so they need the view to
 * have been created.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigEventLevel;
import com.obsatro.telematics.installer.R;

public class UnitConfigInputOutputFormFragment extends Fragment {

    EditText nameEditText;
    EditText messageOnEditText;
    EditText messageOffEditText;

    Spinner onSpinner;
    Spinner offSpinner;

    /**
     * Both bridges list all UnitConfigEventLevel values and are created in onCreateView, so the
     * event-level getters and setters work only after the view exists.
     */
    ArrayAdapterSpinnerBridge<UnitConfigEventLevel> DigitalInputOnBridge;
    ArrayAdapterSpinnerBridge<UnitConfigEventLevel> DigitalInputOffBridge;

    /**
     * These fields hold the last values handed in. Values given before the view exists are not
     * lost and are applied again each time the view is created.
     */
    String name;
    String onMessageText;
    String offMessageText;
    UnitConfigEventLevel onEventLevel;
    UnitConfigEventLevel offEventLevel;

    public static UnitConfigInputOutputFormFragment newInstance() {
        return new UnitConfigInputOutputFormFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_unit_config_input_output_form, container, false);

        nameEditText = view.findViewById(R.id.input_output_name_edittext);
        messageOffEditText = view.findViewById(R.id.input_off_message_text);
        messageOnEditText = view.findViewById(R.id.input_on_message_text);

        offSpinner = view.findViewById(R.id.off_spinner);
        onSpinner = view.findViewById(R.id.on_spinner);

        // Each spinner gets its own bridge over the same value list, so the on and off levels are
        // chosen independently.
        DigitalInputOffBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(),
                        UnitConfigEventLevel.values()), offSpinner);

        DigitalInputOnBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(),
                        UnitConfigEventLevel.values()), onSpinner);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the stored values now that every widget field is bound.
        updateUI();
    }

    private void setDigitalInputName(String text) {
        nameEditText.setText(text);
    }

    public String getDigitalInputName() {
        // Leading and trailing whitespace is dropped; for example, "  Door  " becomes "Door".
        return nameEditText.getText().toString().trim();
    }

    private void setDigitalInputOnMessageText(String text) {
        messageOnEditText.setText(text);
    }

    public String getDigitalInputOnMessageText() {
        return messageOnEditText.getText().toString().trim();
    }

    private void setDigitalInputOffMessageText(String text) {
        messageOffEditText.setText(text);
    }

    public String getDigitalInputOffMessageText() {
        return messageOffEditText.getText().toString().trim();
    }

    public UnitConfigEventLevel getEventLevelOff() {
        return DigitalInputOffBridge.getSelectedItem();
    }

    public UnitConfigEventLevel getEventLevelOn() {
        return DigitalInputOnBridge.getSelectedItem();
    }

    private void setEventLevelOn(UnitConfigEventLevel onEventLevel) {
        DigitalInputOnBridge.setSelectedItem(onEventLevel);
    }

    private void setEventLevelOff(UnitConfigEventLevel offEventLevel) {
        DigitalInputOffBridge.setSelectedItem(offEventLevel);
    }

    public void updateUI(String configName, UnitConfigEventLevel onEventLevel, String onMessageText, UnitConfigEventLevel offEventLevel, String offMessageText) {
        this.name = configName;
        this.onEventLevel = onEventLevel;
        this.onMessageText = onMessageText;
        this.offEventLevel = offEventLevel;
        this.offMessageText = offMessageText;

        // Before the fragment is added, the values are only stored; onViewCreated applies them
        // later.
        if (isAdded()) {
            updateUI();
        }
    }

    private void updateUI() {
        // Copies all five stored values into their widgets, overwriting whatever the user had
        // typed or selected.
        this.setDigitalInputName(this.name);
        this.setEventLevelOn(this.onEventLevel);
        this.setDigitalInputOnMessageText(this.onMessageText);
        this.setEventLevelOff(this.offEventLevel);
        this.setDigitalInputOffMessageText(this.offMessageText);
    }
}
