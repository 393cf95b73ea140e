/*
 * Drives one page of the link activation wizard, where an installer enters vehicle data such as
 * vehicle type, object class, VIN, license plate, Bluetooth name, OBD engine values, odometer,
 * fuel type and tank size. Each edit or selection is passed straight to the host activity, which
 * must implement OnVehicleSpecificationListener. The host pushes state back in through updateView,
 * initDistanceUnit and initFuelType. updateView must run before isInputValid, because the vehicle
 * type and object class adapters are created only there. Which panels appear depends on the unit
 * type read from the wizard state, and tank sizes are shown converted to local units and converted
 * back before being reported.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;

import com.google.common.collect.Multimap;
import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.ui.ChangeRecognizingTextWatcher;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.common.OcrScannerActivity;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.vehicle.AccelerationVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.FuelSpec;
import com.obsatro.telematics.drlink.backend.vehicle.ObjectClass;
import com.obsatro.telematics.drlink.backend.vehicle.SimplifiedFuelType;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.utils.ListUtil;
import com.obsatro.telematics.drlink.commons.utils.LocalUnitsTool;
import com.obsatro.telematics.drlink.commons.utils.VinTool;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class VehicleSpecificationBasicFragment extends Fragment {

    private ViewTool vt;

    private Spinner vehicleTypeSpinner;
    private Spinner objectClassSpinner;
    private Spinner accelerationVehicleTypeSpinner;
    private EditText vinEdit;
    private EditText licensePlateEdit;
    private EditText odometerEdit;
    private AppCompatAutoCompleteTextView tankSizeAutoSuggest;
    private Spinner simplifiedFuelTypeSpinner;

    private LocalUnitsTool localUnitsTool;
    private OnVehicleSpecificationListener onVehicleSpecificationListener;
    /**
     * Built in updateView from the vehicle types the current unit type allows, so it is null until
     * updateView has run; the spinner listener and isVehicleTypeValid both read it.
     */
    private DisplayableTextArrayAdapter<DisplayableVehicleType> vehicleTypeAdapter;
    /**
     * Same lifecycle as vehicleTypeAdapter, built in updateView from the object classes the unit
     * type's object class filter lets through.
     */
    private DisplayableTextArrayAdapter<ObjectClass> objectClassAdapter;
    /**
     * Unlike the other two adapters, built once in initGui from every AccelerationVehicleType
     * value, since no unit type filter is applied to it.
     */
    private DisplayableTextArrayAdapter<AccelerationVehicleType> accelerationVehicleTypeAdapter;
    /**
     * Kept so this exact instance can be removed before programmatic odometer writes and in
     * onPause; replaceOdometerTextWatcher swaps it for a fresh one.
     */
    private TextWatcher odometerTextWatcher;
    /**
     * Fuel specs of the fuel type last passed to initFuelType, null until then; findFuelSpec
     * searches it to turn a typed local value back into an exact stored tank size.
     */
    private Collection<FuelSpec> rawTankSizes;

    /**
     * Shared position-0 setup for the three required spinners, built with the value-required
     * message; it is created in onCreateView before initGui needs it.
     */
    private DisplayableTextArrayAdapter.Pos0Adapter valueRequiredPos0Adapter;

    /**
     * Callbacks the host must implement; each one receives a single field's new value as soon as
     * the user changes it, with no batching in this fragment.
     */
    public interface OnVehicleSpecificationListener {
        void onDistanceUnitChanged();

        void onVehicleTypeSelected(DisplayableVehicleType selectedVehicleType);

        void onObjectClassSelected(ObjectClass selectedObjectClass);

        void onAccelerationVehicleTypeSelected(AccelerationVehicleType selectedAccelerationVehicleType);

        void onVinScanStarted();

        void onLicensePlateScanStarted();

        void onVinChanged(String newVin);

        void onLicensePlateChanged(String newLicensePlate);

        void onBluetoothNameChanged(String newBluetoothName);

        void onObdEngineSizeChanged(Integer obdEngineSize);

        void onObdEnginePowerChanged(Integer obdEnginePower);

        void onOdometerChanged(String newOdometer);

        void onFuelTypeSelected(SimplifiedFuelType selectedFuelType);

        void onTankSizeChanged(Integer selectedTankSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is wrapped so that every later view lookup goes through vt, and
        // vt.root is returned as the fragment's view.
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_vehicle_specification_basic, container,
                false));
        localUnitsTool = new LocalUnitsTool(getContext());
        valueRequiredPos0Adapter = new DisplayableTextArrayAdapter.Pos0Adapter(R.string
                .error_spinner_value_required, R.string.error_spinner_value_required, true);
        // initGui uses vt, localUnitsTool and valueRequiredPos0Adapter, so it has to run after all
        // three are set.
        initGui();
        return vt.root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener interface; any other host makes this cast
        // throw ClassCastException when the fragment attaches.
        onVehicleSpecificationListener = (OnVehicleSpecificationListener) context;
    }

    @Override
    public void onDetach() {
        // Releases the reference to the host activity once the fragment is detached.
        onVehicleSpecificationListener = null;
        super.onDetach();
    }

    /**
     * Called by the host with the active distance unit. The odometer label takes that unit's own
     * label text, and the quick-change link is passed the kilometer check with the switch-to-miles
     * text first and the switch-to-kilometers text second. Tapping the link only notifies the host
     * through onDistanceUnitChanged.
     */
    public void initDistanceUnit(DistanceUnit distanceUnit) {
        vt.text(R.id.vspec_odometer_distance_unit_text, getString(distanceUnit.distanceUnitLabelTextResId));
        vt.text(R.id.vspec_odometer_quick_change_distance_unit_text,
                distanceUnit==DistanceUnit.KILOMETER,
                getString(R.string.vspec_enter_odometer_quick_change_to_mi),
                getString(R.string.vspec_enter_odometer_quick_change_to_km));
        vt.onClick(R.id.vspec_odometer_quick_change_distance_unit_text,
                v -> onVehicleSpecificationListener.onDistanceUnitChanged());
    }

    private void initGui() {
        // The tank size label uses the local counterpart of liters, matching the converted values
        // offered as suggestions.
        vt.text(R.id.vspec_tank_size_unit_text, getString(localUnitsTool.getUnitStringResId(LocalUnitsTool.Unit.L)));

        tankSizeAutoSuggest = vt.byId(R.id.tank_size_auto_suggest);
        simplifiedFuelTypeSpinner = vt.byId(R.id.simplified_fuel_type_spinner);

        vehicleTypeSpinner = vt.byId(R.id.vspec_vehicle_type);
        vehicleTypeSpinner.setPromptId(R.string.vspec_vehicle_type_hint);
        // An empty selection is reported as DisplayableVehicleType.NONE, the same value
        // isVehicleTypeValid rejects.
        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                DisplayableVehicleType selectedVehicleType = vehicleTypeAdapter.getItem(position);
                onVehicleSpecificationListener.onVehicleTypeSelected(selectedVehicleType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                onVehicleSpecificationListener.onVehicleTypeSelected(DisplayableVehicleType.NONE);
            }
        });

        objectClassSpinner = vt.byId(R.id.vspec_object_class);
        // Unlike the vehicle type spinner, an empty selection here is not reported to the host.
        objectClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                ObjectClass selectedObjectClass = objectClassAdapter.getItem(position);
                onVehicleSpecificationListener.onObjectClassSelected(selectedObjectClass);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        accelerationVehicleTypeAdapter = new DisplayableTextArrayAdapter<>(getContext(), AccelerationVehicleType.values(), valueRequiredPos0Adapter);
        accelerationVehicleTypeSpinner = vt.byId(R.id.vspec_acceleration_vehicle_type);
        accelerationVehicleTypeSpinner.setAdapter(accelerationVehicleTypeAdapter);
        accelerationVehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                AccelerationVehicleType selectedObjectClass = accelerationVehicleTypeAdapter.getItem(position);
                onVehicleSpecificationListener.onAccelerationVehicleTypeSelected(selectedObjectClass);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        vinEdit = vt.byId(R.id.vspec_vin_edit);
        vinEdit.addTextChangedListener(new ChangeRecognizingTextWatcher() {
            @Override
            protected void onRealTextChange(String newContents, String oldContents) {
                onVehicleSpecificationListener.onVinChanged(oldContents);
            }
        });
        // VinTool adds its own VIN handlers with the invalid-VIN message; isVinEmptyOrValid shows
        // the same message when validation fails.
        VinTool.setupVinEditHandlers(vinEdit, getString(R.string.error_INVALID_VIN));

        licensePlateEdit = vt.byId(R.id.vspec_license_plate_edit);
        licensePlateEdit.addTextChangedListener(new ChangeRecognizingTextWatcher() {
            @Override
            protected void onRealTextChange(String newContents, String oldContents) {
                onVehicleSpecificationListener.onLicensePlateChanged(oldContents);
            }
        });

        // The Bluetooth name and both engine fields are not kept as fields; they are looked up
        // only here to attach their watchers.
        EditText bluetoothNameEdit = vt.byId(R.id.vspec_bluetooth_name_edit);
        bluetoothNameEdit.addTextChangedListener(new ChangeRecognizingTextWatcher() {
            @Override
            protected void onRealTextChange(String newContents, String oldContents) {
                onVehicleSpecificationListener.onBluetoothNameChanged(oldContents);
            }
        });

        EditText obdEnginePowerEdit = vt.byId(R.id.obd_engine_power);
        obdEnginePowerEdit.addTextChangedListener(new ChangeRecognizingTextWatcher() {
            @Override
            protected void onRealTextChange(String newContents, String oldContents) {
                // Empty text is reported as null instead of a number, so the host can tell a
                // cleared field from a value.
                Integer newEnginePower = StringUtils.hasText(oldContents) ? Integer.valueOf(oldContents) : null;
                onVehicleSpecificationListener.onObdEnginePowerChanged(newEnginePower);
            }
        });

        EditText obdEngineSizeEdit = vt.byId(R.id.obd_engine_size);
        obdEngineSizeEdit.addTextChangedListener(new ChangeRecognizingTextWatcher() {
            @Override
            protected void onRealTextChange(String newContents, String oldContents) {
                Integer newEngineSize = StringUtils.hasText(oldContents) ? Integer.valueOf(oldContents) : null;
                onVehicleSpecificationListener.onObdEngineSizeChanged(newEngineSize);
            }
        });

        odometerEdit = vt.byId(R.id.vspec_odometer_edit);
        // The odometer uses a plain TextWatcher rather than ChangeRecognizingTextWatcher, so
        // programmatic setText also fires it; updateView and onPause therefore detach it around
        // such writes.
        replaceOdometerTextWatcher();

        simplifiedFuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The spinner position is turned straight into a fuel type, and initFuelType
                // selects by ordinal, so the spinner entries must stay in the same order as the
                // SimplifiedFuelType constants.
                SimplifiedFuelType selectedFuelType = SimplifiedFuelType.from(position);
                onVehicleSpecificationListener.onFuelTypeSelected(selectedFuelType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        tankSizeAutoSuggest.addTextChangedListener(new ChangeRecognizingTextWatcher() {
            @Override
            protected void onRealTextChange(String newContents, String oldContents) {
                onVehicleSpecificationListener.onTankSizeChanged(getTankSize(oldContents));
            }
        });
        // A tap opens the full suggestion list without waiting for typed text.
        tankSizeAutoSuggest.setOnClickListener(v -> tankSizeAutoSuggest.showDropDown());
        tankSizeAutoSuggest.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Opening the dropdown is posted with a 200 ms delay after focus arrives instead
                // of being called inside the focus callback.
                tankSizeAutoSuggest.postDelayed(() -> tankSizeAutoSuggest.showDropDown(), 200);
            }
        });
        // Picking a suggestion moves focus straight on to the VIN field.
        tankSizeAutoSuggest.setOnItemClickListener((parent, view, position, id) -> vinEdit.requestFocus());

        // With a camera, VIN and plate can be filled by the OCR scan buttons and select-all on
        // focus is off; without one, the buttons are removed from layout and select-all on focus
        // is turned on for both fields.
        if (OcrScannerActivity.hasCameraHardware(getContext())) {
            vt.visible(R.id.scan_vin_button, R.id.scan_license_plate_button);
            vt.byId(R.id.scan_vin_button).setOnClickListener(v -> onVehicleSpecificationListener.onVinScanStarted());
            vt.byId(R.id.scan_license_plate_button).setOnClickListener(v -> onVehicleSpecificationListener.onLicensePlateScanStarted());
            ((EditText) vt.byId(R.id.vspec_vin_edit)).setSelectAllOnFocus(false);
            ((EditText) vt.byId(R.id.vspec_license_plate_edit)).setSelectAllOnFocus(false);
        } else {
            vt.gone(R.id.scan_vin_button, R.id.scan_license_plate_button);
            ((EditText) vt.byId(R.id.vspec_vin_edit)).setSelectAllOnFocus(true);
            ((EditText) vt.byId(R.id.vspec_license_plate_edit)).setSelectAllOnFocus(true);
        }
    }

    /**
     * Returns the tank size to report for the typed text, or null when it is empty. A value equal
     * to the local conversion of a known spec returns that spec's unconverted size, so a rounded
     * display value does not drift on the way back. Example: if a spec of 60 shows as 16 locally,
     * typing 16 reports 60 rather than the rounded reconversion of 16; any other value is
     * converted and rounded to the target unit.
     */
    private Integer getTankSize(CharSequence tankSizeString) {
        if (StringUtils.hasNoText(tankSizeString)) {
            return null;
        }
        int value = Integer.valueOf(tankSizeString.toString());
        FuelSpec fuelSpec = findFuelSpec(value);
        if (fuelSpec != null) {
            return fuelSpec.getTankSize();
        } else {
            return (int) localUnitsTool.convertAndRoundToTargetUnit(value, LocalUnitsTool.Unit.L);
        }
    }

    /**
     * Linear search over rawTankSizes returning the first spec whose size converts and rounds to
     * value, so when two specs share a local value the first in iteration order wins; null when no
     * fuel type was set yet or nothing matches.
     */
    private FuelSpec findFuelSpec(Integer value) {
        if (rawTankSizes != null) {
            for (FuelSpec fuelSpec : rawTankSizes) {
                if (localUnitsTool.convertAndRound(fuelSpec.getTankSize(), LocalUnitsTool.Unit.L) == value) {
                    return fuelSpec;
                }
            }
        }
        return null;
    }

    /**
     * Removes the previous odometer watcher before adding a new one, so at most one watcher from
     * here is attached and repeated calls never double-report. Each change reports the whole
     * current text, including empty text.
     */
    private void replaceOdometerTextWatcher() {
        odometerEdit = vt.byId(R.id.vspec_odometer_edit);
        if(odometerTextWatcher!=null) {
            odometerEdit.removeTextChangedListener(odometerTextWatcher);
        }
        odometerTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onVehicleSpecificationListener.onOdometerChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        odometerEdit.addTextChangedListener(odometerTextWatcher);
    }

    /**
     * Loads every field from the wizard state and rebuilds the spinners and panels that depend on
     * the unit type; it must run before isInputValid, whose checks read adapters created here.
     */
    public void updateView(LinkActivationWizardState pairingWizardState) {
        // The watcher is detached while the odometer text is written so this write is not reported
        // to the host as a user edit; afterwards a new watcher is attached and the cursor is moved
        // to the end.
        odometerEdit.removeTextChangedListener(odometerTextWatcher);
        if (pairingWizardState.getOdometer() != null) {
            odometerEdit.setText(String.valueOf(pairingWizardState.getOdometer()));
        } else {
            odometerEdit.setText("");
        }
        replaceOdometerTextWatcher();
        odometerEdit.setSelection(odometerEdit.getText().length());

        vinEdit.setText(pairingWizardState.getVin());

        licensePlateEdit.setText(pairingWizardState.getLicensePlate());

        UnitType unitType = pairingWizardState.getUnitType(getContext());

        // Only the vehicle types the unit type allows go into a new adapter, and the state's type
        // is then selected by its position in that filtered list.
        vehicleTypeAdapter = new DisplayableTextArrayAdapter<>(getContext(), ListUtil.filterArray(DisplayableVehicleType.values(), unitType.getVehicleTypeFilter()), valueRequiredPos0Adapter, null);
        vehicleTypeSpinner.setAdapter(vehicleTypeAdapter);
        vehicleTypeSpinner.setSelection(vehicleTypeAdapter.getPosition(pairingWizardState.getVehicleType()));

        // Built the same way as the vehicle type adapter, using the unit type's object class
        // filter.
        objectClassAdapter = new DisplayableTextArrayAdapter<>(getContext(), ListUtil.filterArray(ObjectClass.values(), unitType.getObjectClassFilter()), valueRequiredPos0Adapter, null);
        objectClassSpinner.setAdapter(objectClassAdapter);
        objectClassSpinner.setSelection(objectClassAdapter.getPosition(pairingWizardState.getObjectClass()));

        // The acceleration adapter from initGui is reused; only its selection is restored from the
        // state.
        accelerationVehicleTypeSpinner.setSelection(accelerationVehicleTypeAdapter.getPosition(pairingWizardState.getAccelerationVehicleType()));

        // The object name panel is hidden for every unit type.
        vt.gone(R.id.vspec_object_name_panel);

        // Each panel is shown only when the unit type lists the matching option and is removed
        // from layout otherwise; the spinner validators check this visibility.
        vt.visibleIfTrueElseGone(R.id.vehicle_type_panel, unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.VEHICLE_TYPE));
        vt.visibleIfTrueElseGone(R.id.object_class_panel, unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.OBJECT_CLASS));
        vt.visibleIfTrueElseGone(R.id.acceleration_vehicle_type_panel, unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ACCELERATION_VEHICLE_TYPE));

        vt.visibleIfTrueElseGone(R.id.vin_panel, unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.VIN));
        vt.visibleIfTrueElseGone(R.id.license_plate_panel, unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.LICENCE_PLATE));
        // initFuelType can hide or show the fuel panel again, so whichever of the two methods runs
        // last decides its visibility.
        vt.visibleIfTrueElseGone(R.id.fuel_spec_panel,unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.FUEL_SPEC));
        vt.visibleIfTrueElseGone(R.id.engine_operation_time_layout, unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ENGINE_OPERATION_TIME));

        vt.visibleIfTrueElseGone(R.id.vspec_bluetooth_name_panel, unitType.isBluetoothSupported());
        vt.visibleIfTrueElseGone(R.id.odometer_panel, unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ODOMETER));

        // The engine size and power fields are filled only for units with OBD support, each passed
        // its null check, an empty string and the number as text.
        if (unitType.isObdSupported()) {
            vt.visible(R.id.obd_engine_spec_panel);
            vt.text(R.id.obd_engine_size, pairingWizardState.getObdEngineSize() == null, "", "" + pairingWizardState.getObdEngineSize());
            vt.text(R.id.obd_engine_power, pairingWizardState.getObdEnginePower() == null, "", "" + pairingWizardState.getObdEnginePower());
        } else {
            vt.gone(R.id.obd_engine_spec_panel);
        }
    }

    /**
     * Sets up the fuel type spinner and the tank size field. An electric CAN fuel type hides the
     * whole fuel panel; a null or UNKNOWN current fuel type clears and disables the tank size. Any
     * other type selects its spinner entry by ordinal and turns that type's specs into local-unit
     * suggestions without duplicates.
     */
    public void initFuelType(Multimap<SimplifiedFuelType, FuelSpec> fuelTypes, SimplifiedFuelType currentFuelType, FuelType canFuelType) {
        if (canFuelType == FuelType.ELECTRIC) {
            vt.gone(R.id.fuel_spec_panel);
        } else {
            vt.visible(R.id.fuel_spec_panel);
            if (currentFuelType != null) {
                simplifiedFuelTypeSpinner.setSelection(currentFuelType.ordinal());
                if (currentFuelType == SimplifiedFuelType.UNKNOWN) {
                    tankSizeAutoSuggest.setEnabled(false);
                    tankSizeAutoSuggest.setText("");
                } else {
                    tankSizeAutoSuggest.setEnabled(true);
                    ArrayAdapter<Integer> adapter = null;
                    if (fuelTypes != null) {
                        // Stored for getTankSize; a Guava Multimap returns an empty collection,
                        // not null, for a key without specs.
                        rawTankSizes = fuelTypes.get(currentFuelType);
                        if (rawTankSizes != null && !rawTankSizes.isEmpty()) {
                            HashSet<Integer> convertedTankSizes = new HashSet<>();
                            for (FuelSpec rawTankSize : rawTankSizes) {
                                // Specs with a size of zero or less are left out of the
                                // suggestions but stay in rawTankSizes.
                                if(rawTankSize.getTankSize()>0) {
                                    // The HashSet merges specs that round to the same local value,
                                    // so two stored sizes both shown as 16 give a single
                                    // suggestion.
                                    convertedTankSizes.add((int)localUnitsTool.convertAndRound(rawTankSize.getTankSize(), LocalUnitsTool.Unit.L));
                                }
                            }

                            // With exactly one size the text is filled in and adapter stays null,
                            // so the empty adapter below is installed and the dropdown has nothing
                            // to offer.
                            if (convertedTankSizes.size() == 1) {
                                // only one tank size available, set text and do not present drop down menu
                                tankSizeAutoSuggest.setText(convertedTankSizes.iterator().next().toString());
                            } else {
                                // Zero or several sizes give a dropdown of those sizes; text
                                // already in the field is parsed and cleared only when it is not
                                // one of them, while empty or matching text is kept.
                                adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>(convertedTankSizes));
                                Integer currentSuggestionValue = StringUtils.hasNoText(tankSizeAutoSuggest.getText()) ? null : Integer.valueOf(tankSizeAutoSuggest.getText().toString());
                                if (currentSuggestionValue != null && !convertedTankSizes.contains(currentSuggestionValue)) {
                                    tankSizeAutoSuggest.setText("");
                                }
                            }
                        }
                    }
                    // Every branch that enables the field installs some adapter, an empty one when
                    // no list was built, which replaces suggestions left from an earlier fuel
                    // type.
                    if (adapter == null) {
                        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, Collections.<Integer>emptyList());
                    }
                    tankSizeAutoSuggest.setAdapter(adapter);
                }
            } else {
                // Clears the text before disabling, the reverse order of the UNKNOWN branch above.
                tankSizeAutoSuggest.setText("");
                tankSizeAutoSuggest.setEnabled(false);
            }
        }
    }

    /**
     * An empty VIN passes; a non-empty one must satisfy VinTool.isValidVin, and a failure also
     * shows the invalid-VIN error on the field.
     */
    private boolean isVinEmptyOrValid() {
        String vin = vinEdit.getText().toString();
        if (vin.length() != 0 && !VinTool.isValidVin(vin)) {
            vinEdit.setError(getString(R.string.error_INVALID_VIN));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only a visible panel is checked, so fields hidden for the unit type never block the step. A
     * NONE selection fails and the selected item's text view gets an error mark and red text.
     */
    private boolean isVehicleTypeValid() {
        if ((vt.byId(R.id.vehicle_type_panel).getVisibility() == View.VISIBLE) && (vehicleTypeAdapter.getSelectedItem(vehicleTypeSpinner) == DisplayableVehicleType.NONE)) {
            TextView selectedTextView = vehicleTypeAdapter.getSelectedTextView(vehicleTypeSpinner);
            selectedTextView.setError("");
            selectedTextView.setTextColor(Color.RED);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as isVehicleTypeValid, applied to the object class panel and spinner.
     */
    private boolean isObjectClassValid() {
        if ((vt.byId(R.id.object_class_panel).getVisibility() == View.VISIBLE) && (objectClassAdapter.getSelectedItem(objectClassSpinner) == ObjectClass.NONE)) {
            TextView selectedTextView = objectClassAdapter.getSelectedTextView(objectClassSpinner);
            selectedTextView.setError("");
            selectedTextView.setTextColor(Color.RED);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as isVehicleTypeValid, applied to the acceleration vehicle type panel and spinner.
     */
    private boolean isAccelerationVehicleTypeValid() {
        if ((vt.byId(R.id.acceleration_vehicle_type_panel).getVisibility() == View.VISIBLE) && (accelerationVehicleTypeAdapter.getSelectedItem(accelerationVehicleTypeSpinner) == AccelerationVehicleType.NONE)) {
            TextView selectedTextView = accelerationVehicleTypeAdapter.getSelectedTextView(accelerationVehicleTypeSpinner);
            selectedTextView.setError("");
            selectedTextView.setTextColor(Color.RED);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The non-short-circuit & runs every check, so all invalid fields are marked in one pass; for
     * example an invalid VIN and a missing object class both show their errors, not just the
     * first.
     */
    public boolean isInputValid() {
        return isVinEmptyOrValid() & isVehicleTypeValid() & isObjectClassValid() & isAccelerationVehicleTypeValid();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this removal the odometer watcher is attached again only through
        // replaceOdometerTextWatcher, which runs from initGui and updateView.
        if (odometerTextWatcher != null) {
            odometerEdit.removeTextChangedListener(odometerTextWatcher);
        }
    }
}
