/*
 * Lets the user pick a GenIo function and a port from two spinners, keeps the chosen assignments
 * in a GenIoBuilder, and hosts one child fragment per assignment. Each child is found again in the
 * parent fragment manager by a tag made of its function and port. updateUI creates the builder
 * once from the unit config, then adds any missing child fragments and refills the spinners.
 * Adding or removing a function changes the builder first, then the child fragments, then the
 * spinner options. updateUnitConfig clears the digital input and output lists, lets every child
 * write its part, and finally has the builder write into the config.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.unitconfiguration.GenIoI18nUtil;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoAssignment;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoBuilder;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoFunction;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoPortAssignment;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoService;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Super fragment that is responsible for the following:
 *
 * <ul>
 * <li>Showing a list with all available functions and associated ports based on the genIoBuilder.</li>
 * <li>Showing fragments with the configurable options of a selected function.</li>
 * </ul>
 */
public class UnitConfigGenIoFunctionDeviceSelectionFragment extends UnitConfigFragment {
    /**
     * Stays null until updateUI finds a unit config; it holds the current assignments and the
     * functions still on offer.
     */
    private GenIoBuilder genIoBuilder;
    /**
     * Replaced by initOptions on every call, so it always wraps the builder's latest option list.
     */
    private ArrayAdapterSpinnerBridge<GenIoFunction> functionSpinnerBridge;
    /**
     * Replaced whenever a function is selected, so it lists only the ports offered for that
     * function.
     */
    private ArrayAdapterSpinnerBridge<GenIoPortAssignment> portSpinnerBridge;

    private ScrollView scrollView;
    private Button addButton;
    private Spinner deviceFunctionSpinner;
    private Spinner portSpinner;

    public static UnitConfigGenIoFunctionDeviceSelectionFragment newInstance() {
        UnitConfigGenIoFunctionDeviceSelectionFragment fragment = new UnitConfigGenIoFunctionDeviceSelectionFragment();
        // Retaining the instance keeps genIoBuilder, and with it any unsaved assignments, across
        // configuration changes.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_genio_device_function_selection, container, false);

        addButton = view.findViewById(R.id.add_genio_device_function_button);
        deviceFunctionSpinner = view.findViewById(R.id.device_function_spinner);
        portSpinner = view.findViewById(R.id.port_spinner);
        scrollView = view.findViewById(R.id.genio_function_scrollview);

        addButton.setOnClickListener(v -> {
            addSelectedFunction();
        });

        return view;
    }

    /**
     * Spawn UnitConfigGenioFragments for any existing assignments
     */
    private void initAssignments() {
        if (genIoBuilder != null) {
            for (final GenIoAssignment assignment : genIoBuilder.getAssignments()) {
                // Child fragments are retained under their tags (function plus ":" plus the port
                // tag), so a repeated call creates fragments only for assignments that have none
                // yet.
                if (getParentFragmentManager().findFragmentByTag(UnitConfigGenIoFragment.createFragTag(assignment)) == null) {
                    createFunctionFragment(assignment);
                }
                // Runs for every assignment, whether or not its fragment already existed, so the
                // view-model flags match the builder.
                updateAvailableOptions(assignment, true);
            }
        }
    }

    /**
     * Display currently available options
     */
    private void initOptions() {
        if (genIoBuilder != null) {
            List<GenIoFunction> options = genIoBuilder.getOptions();
            // A new adapter is built from the builder's current options, so functions added or
            // removed since the last call show up.
            functionSpinnerBridge = new ArrayAdapterSpinnerBridge<>(new DisplayableTextArrayAdapter<>(getContext(), options, GenIoI18nUtil::getFunctionName), deviceFunctionSpinner);
            deviceFunctionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    GenIoFunction selectedFunction = functionSpinnerBridge.getSelectedItem();
                    // The port list depends on the chosen function, so rebuilding the port bridge
                    // on each selection keeps the two spinners consistent.
                    portSpinnerBridge = new ArrayAdapterSpinnerBridge<>(new DisplayableTextArrayAdapter<>(getContext(), genIoBuilder.getPortsForOption(selectedFunction), GenIoI18nUtil::getPortName), portSpinner);
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {

                }
            });

            // With no options left, Add is disabled and the port spinner is given an empty list,
            // so no ports from an earlier selection remain.
            boolean canAdd = !options.isEmpty();
            addButton.setEnabled(canAdd);

            if (!canAdd) {
                portSpinnerBridge = new ArrayAdapterSpinnerBridge<>(new DisplayableTextArrayAdapter<>(getContext(), Collections.emptyList(), GenIoI18nUtil::getPortName), portSpinner);
            }
        }
    }

    private void createFunctionFragment(GenIoAssignment genIoAssignment) {
        GenIoFunction function = genIoAssignment.getFunction();
        UnitConfigGenIoFragment fragment;

        // The function decides the fragment class: digital input and output share one class, and
        // seven functions without options share the simple one.
        switch (function) {
            case DIGITAL_INPUT:
            case DIGITAL_OUTPUT:
                fragment = UnitConfigGenIoDigitalInputOutputFragment.newInstance(this, genIoAssignment);
                break;
            case REPORT_IDLING:
            case CONTROL_LOGBOOK_VIA_INPUT:
            case DRIVER_IDENTIFICATION:
            case PRIVACY_BUTTON:
            case SIGNAL_BUSINESS_MODE:
            case SIGNAL_PRIVATE_MODE:
            case PWZ_SWITCH:
                fragment = UnitConfigGenIoSimpleFunctionFragment.newInstance(this, genIoAssignment);
                break;
            case PRO_2020:
                // Adding a PRO 2020 assignment posts false to the view model's plugtown
                // availability flag.
                getViewModel().getPlugtownAvailable().postValue(false);
                fragment = UnitConfigGenIoPro2020Fragment.newInstance(this, genIoAssignment);
                break;
            case DIGITAL_TACHOGRAPH:
                fragment = UnitConfigGenIoDigitalTachographFragment.newInstance(this, genIoAssignment);
                break;
            default:
                fragment = null;
        }

        // Added to R.id.fragment_host under its tag; initAssignments, removeFunction and
        // updateUnitConfig rely on that tag to find it again.
        getParentFragmentManager().beginTransaction().add(R.id.fragment_host, fragment, fragment.getFragTag()).commit();
    }

    private void addSelectedFunction() {
        GenIoFunction selectedFunction = functionSpinnerBridge.getSelectedItem();
        GenIoPortAssignment selectedPort = portSpinnerBridge.getSelectedItem();
        // The builder creates and returns the assignment for the chosen function and port.
        final GenIoAssignment assignment = genIoBuilder.add(selectedFunction, selectedPort);
        createFunctionFragment(assignment);
        updateAvailableOptions(assignment, true);
        // Refreshed after the addition so both spinners reflect what the builder still offers.
        initOptions();

        // Scroll to newly added card
        scrollView.postDelayed(() -> scrollView.smoothScrollTo(0, scrollView.getHeight() + 10000), 300);
    }

    void removeFunction(UnitConfigGenIoFragment fragment) {
        // The builder is updated before the fragment is removed; remove() sets the fragment's
        // removed flag, so it no longer writes its options into the config.
        genIoBuilder.remove(fragment.getIo2Assignment());
        fragment.remove();
        // Passing false clears the engine-operation-time flag when the removed function is
        // REPORT_IDLING.
        updateAvailableOptions(fragment.getIo2Assignment(), false);

        // Inform fragment about new assignment for each existing fragment
        for (GenIoAssignment genIoAssignment : genIoBuilder.getAssignments()) {
            // Each remaining child is looked up by the tag of the builder's assignment and is
            // given that assignment object again, so it holds the builder's current one.
            String fragTag = UnitConfigGenIoFragment.createFragTag(genIoAssignment);
            UnitConfigGenIoFragment f = (UnitConfigGenIoFragment) getParentFragmentManager().findFragmentByTag(fragTag);
            f.setIo2Assignment(genIoAssignment);
        }

        // Update unit config
        updateUnitConfig();

        // Refreshed so the spinners reflect what the builder offers after the removal.
        initOptions();
    }

    @Override
    public void updateUI() {
        // The builder is created only once; later calls reuse it, so assignments added in this
        // screen survive a refresh.
        if (genIoBuilder == null) {
            UnitConfig config = getUnitConfig();
            if (config != null) {
                // The builder starts from the unit config and the firmware version.
                genIoBuilder = new GenIoService().create(getContext(), config, getFirmwareVersion());
            }
        }

        initAssignments();
        initOptions();
    }

    @Override
    public void updateUnitConfig(UnitConfig unitConfig, VehicleDetail vehicleDetail) {
        List<GenIoAssignment> assignments = genIoBuilder.getAssignments();
        // Both lists are reset before the children write, so entries from an earlier run are not
        // kept.
        getUnitConfig().setIoDigitalInputs(new ArrayList<>());
        getUnitConfig().setIoDigitalOutputs(new ArrayList<>());

        // Collect results from each fragment
        for (GenIoAssignment assignment : assignments) {
            String fragTag = UnitConfigGenIoFragment.createFragTag(assignment);
            UnitConfigGenIoFragment fragment = (UnitConfigGenIoFragment) getParentFragmentManager().findFragmentByTag(fragTag);
            // Each child with a current assignment writes its own options into the config.
            fragment.updateUnitConfig();
        }

        // The builder writes last, after every child has written.
        genIoBuilder.updateUnitConfig(unitConfig);
    }

    private void updateAvailableOptions(GenIoAssignment genIoAssignment, boolean isAdded) {
        // Only REPORT_IDLING affects a view-model flag; the engine-operation-time flag is set to
        // isAdded.
        if (genIoAssignment.getFunction() == GenIoFunction.REPORT_IDLING) {
            getViewModel().getEngineOperationTimeAvailable().postValue(isAdded);
        }
    }
}
