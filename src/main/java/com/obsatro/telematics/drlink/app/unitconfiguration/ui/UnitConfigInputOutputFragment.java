/*
 * Edits the input 1, input 2, output and PTO settings of a unit configuration. onCreateView finds
 * the views and wires the three mode spinners so each choice shows or hides its matching form. It
 * also adds one UnitConfigInputOutputFormFragment per form under a fixed tag. updateUI rebuilds
 * the spinner bridges from the current UnitConfig and fills spinners, switches and forms;
 * updateUnitConfig reads them back into a config, finding the forms again by tag. Choosing private
 * mode via push button on input 1 locks the output spinner to OUTPUT_ON_IF_PRIVATE_MODE, and each
 * output choice posts whether plugtown is available to the shared view model.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigInput1Mode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigInput2Mode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigOutput1Mode;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.installer.R;

public class UnitConfigInputOutputFragment extends UnitConfigFragment {

    /**
     * Containers for the form fragments; their view IDs are the targets passed to addFragment.
     */
    View input1FormView;
    View input2FormView;
    View outputFormView;
    View ptoFormView;
    /**
     * Shown instead of input1FormView when input 1 is DIGITAL_TACHOGRAPH.
     */
    View tachographForm;

    Spinner input1Spinner;
    Spinner input2Spinner;
    Spinner outputSpinner;

    /**
     * Shown instead of ptoFormView when the config reports no PTO.
     */
    TextView ptoNotAvailableTv;

    TTTSwitch tachograph1MinuteRule;
    TTTSwitch tachographDriverCardSwitch;

    /**
     * Created once per fragment instance. updateUI fills these fields directly while
     * updateUnitConfig looks the forms up by tag, so addFragment must attach these same instances
     * under the tags below.
     */
    final UnitConfigInputOutputFormFragment input1Fragment = new UnitConfigInputOutputFormFragment();
    final UnitConfigInputOutputFormFragment input2Fragment = new UnitConfigInputOutputFormFragment();
    final UnitConfigInputOutputFormFragment outputFragment = new UnitConfigInputOutputFormFragment();
    final UnitConfigInputOutputFormFragment ptoFragment = new UnitConfigInputOutputFormFragment();

    /**
     * Tags under which the forms are registered with the fragment manager; addFragment and
     * updateUnitConfig must use the same strings.
     */
    final String input1Tag = "input1";
    final String input2Tag = "input2";
    final String outputTag = "output";
    final String ptoTag = "pto";

    /**
     * Assigned only by updateSpinnerBridges, so they stay null until updateUI has run with a
     * context; the spinner listeners and updateUnitConfig read them.
     */
    ArrayAdapterSpinnerBridge<UnitConfigInput1Mode> input1SpinnerBridge;
    ArrayAdapterSpinnerBridge<UnitConfigInput2Mode> input2SpinnerBridge;
    ArrayAdapterSpinnerBridge<UnitConfigOutput1Mode> outputSpinnerBridge;

    /**
     * Output mode that was selected before input 1 switched to LOGBOOK_PRIVATE_VIA_PUSH; null when
     * nothing is saved, and cleared again once it has been restored.
     */
    UnitConfigOutput1Mode output1ModeBeforeInputViaPushButton;

    public static UnitConfigInputOutputFragment newInstance() {
        UnitConfigInputOutputFragment fragment = new UnitConfigInputOutputFragment();
        return fragment;
    }

    public UnitConfigInputOutputFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment manager attaches the returned
        // view.
        View result = inflater.inflate(R.layout.fragment_unit_config_input_output, container, false);

        input1FormView = result.findViewById(R.id.input_1_form_digital_input);
        input2FormView = result.findViewById(R.id.input_2_form_digital_input);
        outputFormView = result.findViewById(R.id.output_form_digital_input);
        ptoFormView = result.findViewById(R.id.pto_form_digital_input);
        tachographForm = result.findViewById(R.id.input_1_form_digital_tachograph);

        ptoNotAvailableTv = (TextView) result.findViewById(R.id.pto_not_available_info);

        input1Spinner = (Spinner)result.findViewById(R.id.input_1_spinner);
        input2Spinner = (Spinner)result.findViewById(R.id.input_2_spinner);
        outputSpinner = (Spinner)result.findViewById(R.id.output_spinner);

        tachograph1MinuteRule = (TTTSwitch)result.findViewById(R.id.tachograph_minute_rule_switch);
        tachographDriverCardSwitch = (TTTSwitch)result.findViewById(R.id.tachograph_driver_card_switch);

        // Input 1 decides which input 1 form is visible and whether the output spinner may be
        // changed.
        input1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean enableOutputSpinner = true;
                // The position maps to a mode through the bridge, which updateSpinnerBridges must
                // already have created.
                UnitConfigInput1Mode item = input1SpinnerBridge.getItemAtPosition(position);
                switch (item) {
                    case DIGITAL_TACHOGRAPH:
                        enableOutputSpinner = true;
                        tachographForm.setVisibility(View.VISIBLE);
                        input1FormView.setVisibility(View.GONE);
                        break;
                    case DIGITAL_INPUT:
                        enableOutputSpinner = true;
                        tachographForm.setVisibility(View.GONE);
                        input1FormView.setVisibility(View.VISIBLE);
                        break;
                    // Example: output DIGITAL_OUTPUT is selected, then input 1 is set to
                    // LOGBOOK_PRIVATE_VIA_PUSH. DIGITAL_OUTPUT is saved, and the spinner shows
                    // OUTPUT_ON_IF_PRIVATE_MODE, disabled at half opacity. Picking DIGITAL_INPUT
                    // afterwards restores DIGITAL_OUTPUT below.
                    case LOGBOOK_PRIVATE_VIA_PUSH:
                        enableOutputSpinner = false;
                        tachographForm.setVisibility(View.GONE);
                        input1FormView.setVisibility(View.GONE);
                        // previous value is previously selected (not blindly assigned one, as updateUi)
                        output1ModeBeforeInputViaPushButton = outputSpinnerBridge.getSelectedItem();
                        // private mode is only one allowed to output
                        outputSpinnerBridge.setSelectedItem(UnitConfigOutput1Mode.OUTPUT_ON_IF_PRIVATE_MODE);
                        outputSpinner.setEnabled(false);
                        outputSpinner.setAlpha(0.5f);
                        break;
                    // Any other input 1 mode needs neither the input form nor the tachograph form.
                    default:
                        enableOutputSpinner = true;
                        tachographForm.setVisibility(View.GONE);
                        input1FormView.setVisibility(View.GONE);
                        break;
                }

                // Reached for every mode except LOGBOOK_PRIVATE_VIA_PUSH, so leaving that mode
                // both restores the saved output choice and re-enables the spinner at full
                // opacity.
                if (enableOutputSpinner) {
                    // restore the output mode that was selected before private mode via push button
                    if (null != output1ModeBeforeInputViaPushButton) {
                        outputSpinnerBridge.setSelectedItem(output1ModeBeforeInputViaPushButton);
                        // Cleared so that later non-push selections do not restore the same value
                        // again over a newer choice on the output spinner.
                        output1ModeBeforeInputViaPushButton = null;
                    }
                    outputSpinner.setEnabled(true);
                    outputSpinner.setAlpha(1.0f);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        input2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only DIGITAL_INPUT needs the input 2 form; every other mode hides it.
                UnitConfigInput2Mode item = input2SpinnerBridge.getItemAtPosition(position);
                switch (item) {
                    case DIGITAL_INPUT:
                        input2FormView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        input2FormView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only PLUGTOWN makes this true; every other output mode posts false.
                boolean plugtownAvailable = false;
                UnitConfigOutput1Mode item = outputSpinnerBridge.getItemAtPosition(position);
                switch (item) {
                    case DIGITAL_OUTPUT:
                        outputFormView.setVisibility(View.VISIBLE);
                        break;
                    case PLUGTOWN:
                        plugtownAvailable = true;
                        outputFormView.setVisibility(View.GONE);
                        break;
                    default:
                        outputFormView.setVisibility(View.GONE);
                }

                // Posted on every output selection; UnitConfigTerminalFragment observes this value
                // to switch between its navigation-system and plugtown child forms.
                getViewModel().getPlugtownAvailable().postValue(plugtownAvailable);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Each form goes into its container view under its tag, so updateUnitConfig can find it
        // later.
        addFragment(input1FormView.getId(), input1Fragment, input1Tag);
        addFragment(input2FormView.getId(), input2Fragment, input2Tag);
        addFragment(outputFormView.getId(), outputFragment, outputTag);
        addFragment(ptoFormView.getId(), ptoFragment, ptoTag);

        return result;
    }

    @Override
    public void updateUI() {
        // A null config leaves every view untouched.
        UnitConfig config = getUnitConfig();
        if (null != config) {
            // put values to spinner
            updateSpinnerBridges(config);
            input1SpinnerBridge.setSelectedItem(config.getInput1Mode());
            input2SpinnerBridge.setSelectedItem(config.getInput2Mode());
            // as private mode over push button is in fact of output real private mode, we simulate it here
            if ( (config.getSupportForPrivateModeOverPushButton() && config.getInput1Mode() == UnitConfigInput1Mode.LOGBOOK_PRIVATE_VIA_PUSH) ||
                    config.getOutput1Mode() == UnitConfigOutput1Mode.OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT ) {
                // Example: with push support and input 1 set to LOGBOOK_PRIVATE_VIA_PUSH, the
                // spinner shows OUTPUT_ON_IF_PRIVATE_MODE. A stored
                // OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT is also shown as
                // OUTPUT_ON_IF_PRIVATE_MODE. Without push on input 1, updateUnitConfig keeps that
                // mode while the spinner still shows OUTPUT_ON_IF_PRIVATE_MODE.
                outputSpinnerBridge.setSelectedItem(UnitConfigOutput1Mode.OUTPUT_ON_IF_PRIVATE_MODE);
            } else {
                outputSpinnerBridge.setSelectedItem(config.getOutput1Mode());
            }

            // get forms and put them the values
            UnitConfigInputOutputFormFragment nextFragment = input1Fragment;
            // Arguments go in the order name, on level, on text, off level, off text; the input 2,
            // output and PTO forms use the same order.
            nextFragment.updateUI(config.getInput1DigitalInputName(),
                    config.getInput1DigitalInputOnEventLevel(),
                    config.getInput1DigitalInputOnMessageText(),
                    config.getInput1DigitalInputOffEventLevel(),
                    config.getInput1DigitalInputOffMessageText());

            // The tachograph switches are filled whatever the input 1 mode is, so their values
            // stay in place while another mode is shown.
            tachograph1MinuteRule.setChecked(config.getInput1DigitalTachographSupports1MinuteRule());
            tachographDriverCardSwitch.setChecked(config.getInput1DigitalTachographReportDrivingWithoutDriverCard());

            nextFragment = input2Fragment;
            nextFragment.updateUI(config.getInput2DigitalInputName(),
                    config.getInput2DigitalInputOnEventLevel(),
                    config.getInput2DigitalInputOnMessageText(),
                    config.getInput2DigitalInputOffEventLevel(),
                    config.getInput2DigitalInputOffMessageText());

            nextFragment = outputFragment;
            nextFragment.updateUI(config.getOutput1DigitalOutputName(),
                    config.getOutput1DigitalOutputOnEventLevel(),
                    config.getOutput1DigitalOutputOnMessageText(),
                    config.getOutput1DigitalOutputOffEventLevel(),
                    config.getOutput1DigitalOutputOffMessageText());

            // Without PTO the info text replaces the form, and the PTO form is not refilled.
            if (config.getPtoAvailable()) {
                ptoNotAvailableTv.setVisibility(View.GONE);
                ptoFormView.setVisibility(View.VISIBLE);

                nextFragment = ptoFragment;
                nextFragment.updateUI(config.getPtoName(),
                        config.getPtoOnEventLevel(),
                        config.getPtoOnMessageText(),
                        config.getPtoOffEventLevel(),
                        config.getPtoOffMessageText());
            } else {
                ptoNotAvailableTv.setVisibility(View.VISIBLE);
                ptoFormView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateUnitConfig(UnitConfig config, VehicleDetail vehicle) {
        // Read before input 1 is written: a business-alert private mode stored without private mode via push button
        boolean businessAlertWithoutPush = config.getOutput1Mode() == UnitConfigOutput1Mode.OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT
                && !(config.getSupportForPrivateModeOverPushButton() && config.getInput1Mode() == UnitConfigInput1Mode.LOGBOOK_PRIVATE_VIA_PUSH);

        // Example: stored output OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT, input 1 DIGITAL_INPUT,
        // no push support, so businessAlertWithoutPush is true. If the spinner still shows
        // OUTPUT_ON_IF_PRIVATE_MODE, the stored mode is left alone; picking DIGITAL_OUTPUT writes
        // DIGITAL_OUTPUT.
        config.setInput1Mode(input1SpinnerBridge.getSelectedItem());
        config.setInput2Mode(input2SpinnerBridge.getSelectedItem());
        // as private mode over push button is simulated, we need to cover this here
        if (config.getSupportForPrivateModeOverPushButton() && input1SpinnerBridge.getSelectedItem() == UnitConfigInput1Mode.LOGBOOK_PRIVATE_VIA_PUSH) {
            // With push support and input 1 on LOGBOOK_PRIVATE_VIA_PUSH, the output spinner's
            // value is ignored and the business-alert mode is stored, the reverse of the display
            // mapping in updateUI.
            config.setOutput1Mode(UnitConfigOutput1Mode.OUTPUT_ON_ON_PRIVATE_WITH_BUSINESS_ALERT);
        } else if (!businessAlertWithoutPush || outputSpinnerBridge.getSelectedItem() != UnitConfigOutput1Mode.OUTPUT_ON_IF_PRIVATE_MODE) {
            // The stored business-alert mode, shown as OUTPUT_ON_IF_PRIVATE_MODE, is kept until another mode is chosen.
            config.setOutput1Mode(outputSpinnerBridge.getSelectedItem());
        }

        UnitConfigInputOutputFormFragment nextFragment;

        // Forms are found by tag. If one is not attached yet, its block is skipped and the config
        // keeps its previous values for that form.
        nextFragment = (UnitConfigInputOutputFormFragment) getFragmentManager().findFragmentByTag(input1Tag);
        if (null != nextFragment) {
            config.setInput1DigitalInputName(nextFragment.getDigitalInputName());
            config.setInput1DigitalInputOnMessageText(nextFragment.getDigitalInputOnMessageText());
            config.setInput1DigitalInputOffMessageText(nextFragment.getDigitalInputOffMessageText());
            config.setInput1DigitalInputOnEventLevel(nextFragment.getEventLevelOn());
            config.setInput1DigitalInputOffEventLevel(nextFragment.getEventLevelOff());
        }

        // Written whatever input 1 mode is selected.
        config.setInput1DigitalTachographSupports1MinuteRule(tachograph1MinuteRule.isChecked());
        config.setInput1DigitalTachographReportDrivingWithoutDriverCard(tachographDriverCardSwitch.isChecked());

        nextFragment = (UnitConfigInputOutputFormFragment) getFragmentManager().findFragmentByTag(input2Tag);
        if (null != nextFragment) {
            config.setInput2DigitalInputName(nextFragment.getDigitalInputName());
            config.setInput2DigitalInputOnMessageText(nextFragment.getDigitalInputOnMessageText());
            config.setInput2DigitalInputOffMessageText(nextFragment.getDigitalInputOffMessageText());
            config.setInput2DigitalInputOnEventLevel(nextFragment.getEventLevelOn());
            config.setInput2DigitalInputOffEventLevel(nextFragment.getEventLevelOff());
        }

        nextFragment = (UnitConfigInputOutputFormFragment) getFragmentManager().findFragmentByTag(outputTag);
        if (null != nextFragment) {
            // The output form uses the same form class, so its values come from the
            // getDigitalInput getters.
            config.setOutput1DigitalOutputName(nextFragment.getDigitalInputName());
            config.setOutput1DigitalOutputOnMessageText(nextFragment.getDigitalInputOnMessageText());
            config.setOutput1DigitalOutputOffMessageText(nextFragment.getDigitalInputOffMessageText());
            config.setOutput1DigitalOutputOnEventLevel(nextFragment.getEventLevelOn());
            config.setOutput1DigitalOutputOffEventLevel(nextFragment.getEventLevelOff());
        }

        // PTO values are written only when the config has a PTO, matching updateUI, which hides
        // the form otherwise.
        if (config.getPtoAvailable()) {
            nextFragment = (UnitConfigInputOutputFormFragment) getFragmentManager().findFragmentByTag(ptoTag);
            if (null != nextFragment) {
                config.setPtoName(nextFragment.getDigitalInputName());
                config.setPtoOnMessageText(nextFragment.getDigitalInputOnMessageText());
                config.setPtoOffMessageText(nextFragment.getDigitalInputOffMessageText());
                config.setPtoOnEventLevel(nextFragment.getEventLevelOn());
                config.setPtoOffEventLevel(nextFragment.getEventLevelOff());
            }
        }
    }

    /**
     * Adds the form when no fragment carries the tag yet. Otherwise, for example when the manager
     * already holds a fragment under that tag, replace swaps in this instance's form so the fields
     * updateUI fills are the attached ones. commit is applied later, so the form cannot be found
     * by tag right after this call.
     */
    private void addFragment(int viewId, UnitConfigInputOutputFormFragment displayFragment, String fragmentTag) {
        if (null == getFragmentManager().findFragmentByTag(fragmentTag)) {
            getFragmentManager().beginTransaction()
                    .add(viewId, displayFragment, fragmentTag)
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .replace(viewId, displayFragment, fragmentTag)
                    .commit();
        }
    }

    /**
     * Keeps the old bridges when no context is available.
     */
    private void updateSpinnerBridges(UnitConfig config) {
        Context context = getContext();
        if (null != context) {
            // The input 1 list comes from valuesWithPrivateViaPush only when the config supports
            // private mode over push button.
            if (config != null && config.getSupportForPrivateModeOverPushButton()) {
                input1SpinnerBridge = new ArrayAdapterSpinnerBridge<>(new DisplayableTextArrayAdapter<UnitConfigInput1Mode>(context, UnitConfigInput1Mode.valuesWithPrivateViaPush()), input1Spinner);
            } else {
                input1SpinnerBridge = new ArrayAdapterSpinnerBridge<>(new DisplayableTextArrayAdapter<UnitConfigInput1Mode>(context, UnitConfigInput1Mode.valuesStandard()), input1Spinner);
            }
            input2SpinnerBridge = new ArrayAdapterSpinnerBridge<>(new DisplayableTextArrayAdapter<UnitConfigInput2Mode>(context, UnitConfigInput2Mode.valuesStandard()), input2Spinner);
            // Either the single-wire support flag or an output mode already stored as
            // LOGBOOK_PRIVATE_VIA_SINGLE_WIRE_PUSH selects valuesStandardWithSingleWirePush.
            if (config != null && (config.getSupportForPrivateModeOverSingleWirePushButton() || config.getOutput1Mode() == UnitConfigOutput1Mode.LOGBOOK_PRIVATE_VIA_SINGLE_WIRE_PUSH)) {
                outputSpinnerBridge = new ArrayAdapterSpinnerBridge<>(new DisplayableTextArrayAdapter<UnitConfigOutput1Mode>(context, UnitConfigOutput1Mode.valuesStandardWithSingleWirePush()), outputSpinner);
            } else {
                outputSpinnerBridge = new ArrayAdapterSpinnerBridge<>(new DisplayableTextArrayAdapter<UnitConfigOutput1Mode>(context, UnitConfigOutput1Mode.valuesStandard()), outputSpinner);
            }
        }
    }
}
