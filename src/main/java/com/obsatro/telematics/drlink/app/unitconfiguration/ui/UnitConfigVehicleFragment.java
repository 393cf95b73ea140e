/*
 * Edits a unit's vehicle details in one form and keeps them in step with the backing VehicleDetail
 * and UnitConfig. onCreateView builds the views and the fixed handlers, updateUI copies stored
 * values into the views, and updateUnitConfig reads the views back and writes them to the models.
 * updateUI must run with a non-null VehicleDetail before updateUnitConfig, because it creates the
 * three spinner bridges that the save path reads. The fragment also tracks the distance unit
 * chosen for the odometer and a flag for engine operation time input, which a view-model observer
 * sets.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.common.OcrScannerActivity;
import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.MinMaxInputFilter;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.AccelerationVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.ObjectClass;
import com.obsatro.telematics.drlink.backend.vehicle.SimplifiedFuelType;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.utils.ListUtil;
import com.obsatro.telematics.drlink.commons.utils.LocalUnitsTool;
import com.obsatro.telematics.drlink.commons.utils.VinTool;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class UnitConfigVehicleFragment extends UnitConfigFragment {

    /**
     * Created in onCreateView and used by every other method to find views and read or write their
     * text, so none of them may run before the view exists.
     */
    private ViewTool vt;
    private ArrayAdapterSpinnerBridge<DisplayableVehicleType> vehicleTypeBridge;
    private Spinner vehicleTypeSpinner;
    private Spinner objectClassSpinner;
    private ArrayAdapterSpinnerBridge<ObjectClass> objectClassBridge;
    private Spinner accelerationVehicleTypeSpinner;
    private ArrayAdapterSpinnerBridge<AccelerationVehicleType> accelerationVehicleTypeBridge;
    /**
     * Loaded from getDistanceUnit in updateUI, flipped by switchDistanceUnit, and written back
     * through setDistanceUnit when the odometer is saved.
     */
    private DistanceUnit currentDistanceUnit;
    /**
     * Stays false until the view model reports availability; it controls both whether the engine
     * time layout shows and whether updateUnitConfig saves that time.
     */
    private boolean engineOperationTimeInputEnabled = false;

    public static UnitConfigVehicleFragment newInstance() {

        return new UnitConfigVehicleFragment();
    }

    /**
     * Observes engine operation time availability with the view lifecycle owner, so updates stop
     * once the view is destroyed. Each update only changes the flag; the layout shows or hides on
     * the next updateUI call.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated( savedInstanceState );
        UnitConfigVehicleFragment fragment = this;
        getViewModel().getEngineOperationTimeAvailable().observe(
            getViewLifecycleOwner(),
            value -> fragment.onEngineOperationTimeUpdate(value)
        );
    }

    /**
     * Inflates the form and sets up the handlers that do not depend on stored data: the
     * distance-unit toggle, VIN checks, the tank unit label, OCR scan buttons and the minute field
     * filter. Data-driven content is left to updateUI.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( R.layout.fragment_vehicle_specification_basic, container, false );
        vt = new ViewTool( getActivity(), view );
        vt.visible(R.id.vspec_object_name_panel);
        vehicleTypeSpinner = (Spinner) vt.byId( R.id.vspec_vehicle_type );

        vt.onClick( R.id.vspec_odometer_quick_change_distance_unit_text, v -> {
            UnitConfigVehicleFragment.this.switchDistanceUnit();
        } );

        final EditText vinEditText = (EditText) vt.byId( R.id.vspec_vin_edit );
        final String validationFailureMessage = getString(R.string.error_INVALID_VIN);
        VinTool.setupVinEditHandlers(vinEditText, validationFailureMessage);

        LocalUnitsTool unitsTool = new LocalUnitsTool(getContext());
        // The tank unit label comes from LocalUnitsTool's preferred unit for litres, which matches
        // the unit updateUI and updateUnitConfig use when converting tank size.
        int tankUnitResourceId = unitsTool.getUnitStringResId(LocalUnitsTool.Unit.L);
        vt.text(R.id.vspec_tank_size_unit_text, getString(tankUnitResourceId));

        // With a camera, scan buttons appear and select-all-on-focus is turned off for the VIN and
        // plate fields; without one, the buttons are removed and select-all is turned on for
        // typing.
        if (OcrScannerActivity.hasCameraHardware(getContext())) {
            vt.visible(R.id.scan_vin_button, R.id.scan_license_plate_button);

            // request code 1: VIN scan
            vt.byId(R.id.scan_vin_button).setOnClickListener((v) -> {
                Activity activity = UnitConfigVehicleFragment.this.getActivity();
                int requestCode = 1;
                Intent intent = new Intent(activity, OcrScannerActivity.class);
                // Started through the host Activity, not the fragment, so the Activity's
                // onActivityResult receives the result with request code 1.
                activity.startActivityForResult(intent, requestCode);
            });

            // request code 2: license plate scan
            vt.byId(R.id.scan_license_plate_button).setOnClickListener((v) -> {
                Activity activity = UnitConfigVehicleFragment.this.getActivity();
                int requestCode = 2;
                Intent intent = new Intent(activity, OcrScannerActivity.class);
                // Same launch as the VIN scan, told apart only by request code 2.
                activity.startActivityForResult(intent, requestCode);
            });

            ((EditText) vt.byId(R.id.vspec_vin_edit)).setSelectAllOnFocus(false);
            ((EditText) vt.byId(R.id.vspec_license_plate_edit)).setSelectAllOnFocus(false);
        } else {
            vt.gone(R.id.scan_vin_button, R.id.scan_license_plate_button);

            ((EditText) vt.byId(R.id.vspec_vin_edit)).setSelectAllOnFocus(true);
            ((EditText) vt.byId(R.id.vspec_license_plate_edit)).setSelectAllOnFocus(true);
        }

        objectClassSpinner = (Spinner) vt.byId(R.id.vspec_object_class);
        objectClassSpinner.setPromptId(R.string.vspec_object_class);

        accelerationVehicleTypeSpinner = (Spinner) vt.byId(R.id.vspec_acceleration_vehicle_type);
        accelerationVehicleTypeSpinner.setPromptId(R.string.vspec_acceleration_vehicle_type);

        final EditText minuteEditText = ((EditText) vt.byId(R.id.vspec_engine_operation_time_minute_edit));
        // Bounds 0 and 59 match the leftover minutes that updateUI writes (totalMinutes % 60).
        minuteEditText.setFilters(new InputFilter[]{new MinMaxInputFilter(0, 59)});

        return vt.root;
    }


    /**
     * Any value other than KILOMETER, null included, switches to KILOMETER. The number in the
     * odometer field is not converted, so updateUnitConfig later reads it in the newly chosen
     * unit.
     */
    public void switchDistanceUnit() {

        if (currentDistanceUnit == DistanceUnit.KILOMETER) {
            currentDistanceUnit = DistanceUnit.MILES;

        } else {
            currentDistanceUnit = DistanceUnit.KILOMETER;
        }
        updateDistanceUnit();
    }


    /**
     * The quick-change text offers the opposite unit: while kilometres are active it shows the
     * "change to mi" string, otherwise the "change to km" one.
     */
    private void updateDistanceUnit() {

        vt.text( R.id.vspec_odometer_distance_unit_text, getString( currentDistanceUnit.distanceUnitLabelTextResId ) );
        vt.text( R.id.vspec_odometer_quick_change_distance_unit_text,
            (currentDistanceUnit == DistanceUnit.KILOMETER),
                getString( R.string.vspec_enter_odometer_quick_change_to_mi ),
                getString( R.string.vspec_enter_odometer_quick_change_to_km ) );
    }


    /**
     * Does nothing when getVehicleDetail returns null. Otherwise it shows or hides each panel
     * according to the unit type's spec options and fills it from the VehicleDetail or UnitConfig.
     * Each call builds new spinner bridges.
     */
    @Override
    public void updateUI() {

        final VehicleDetail configItem = getVehicleDetail();

        if (configItem != null) {
            final UnitType us = getUnitType();

            currentDistanceUnit = getDistanceUnit();
            updateDistanceUnit();
            vt.text(R.id.vspec_object_name_edit, configItem.getObjectName());
            // Vehicle Type
            vt.visibleIfTrueElseGone(R.id.vehicle_type_panel, us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.VEHICLE_TYPE));
            final DisplayableVehicleType vehicleTypeEnum = configItem.getVehicleTypeEnum();
            // When the vehicle type is null or NONE, NONE stays in the list so the spinner can
            // show the current unset state; once a real type is set, NONE is left out so it can't
            // be chosen again.
            final boolean currentVehicleTypeIsSupported = vehicleTypeEnum != null && vehicleTypeEnum != DisplayableVehicleType.NONE;
            final DisplayableVehicleType[] vehicleTypeEnumValues = currentVehicleTypeIsSupported ? DisplayableVehicleType.valuesWithoutNone() : DisplayableVehicleType.values();
            // The unit type's vehicle type filter then narrows that list before it reaches the
            // adapter.
            final List<DisplayableVehicleType> vehicleTypeEnumValuesAfterFiltering = ListUtil.filterArray(vehicleTypeEnumValues, us.getVehicleTypeFilter());
            vehicleTypeBridge = new ArrayAdapterSpinnerBridge<>(
                    new DisplayableTextArrayAdapter<>(getContext(), vehicleTypeEnumValuesAfterFiltering),
                    vehicleTypeSpinner);
            vehicleTypeBridge.setSelectedItem(vehicleTypeEnum);

            // Object Class
            final boolean containsObjectClassOption = us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.OBJECT_CLASS);
            vt.visibleIfTrueElseGone(R.id.object_class_panel, containsObjectClassOption);
            final ObjectClass objectClass = configItem.getObjectClass();
            final boolean currentObjectClassIsSupported = objectClass != null && objectClass != ObjectClass.NONE;
            // Same NONE rule as the vehicle type, followed by the unit type's object class filter.
            final ObjectClass[] objectClassValues = currentObjectClassIsSupported ? objectClass.valuesWithoutNone() : ObjectClass.values();
            final List<ObjectClass> objectClassEnumsAfterFiltering = ListUtil.filterArray(objectClassValues, us.getObjectClassFilter());
            objectClassBridge = new ArrayAdapterSpinnerBridge<>(
                    new DisplayableTextArrayAdapter<>(getContext(), objectClassEnumsAfterFiltering),
                    objectClassSpinner);
            objectClassBridge.setSelectedItem(objectClass);

            // Acceleration vehicle type
            final boolean containsAccelerationVehicleTypeOption = us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ACCELERATION_VEHICLE_TYPE);
            vt.visibleIfTrueElseGone(R.id.acceleration_vehicle_type_panel, containsAccelerationVehicleTypeOption);
            final AccelerationVehicleType accelerationVehicleType = configItem.getAccelerationVehicleType();
            final boolean currentAccelerationTypeIsSupported = accelerationVehicleType != null && accelerationVehicleType != AccelerationVehicleType.NONE;
            // Same NONE rule, but no unit type filter is applied to acceleration types.
            final AccelerationVehicleType[] accelerationVehicleTypeValues = currentAccelerationTypeIsSupported ? AccelerationVehicleType.valuesWithoutNone() : AccelerationVehicleType.values();
            accelerationVehicleTypeBridge = new ArrayAdapterSpinnerBridge<>(
                    new DisplayableTextArrayAdapter<>(getContext(), accelerationVehicleTypeValues),
                    accelerationVehicleTypeSpinner);
            accelerationVehicleTypeBridge.setSelectedItem(accelerationVehicleType);

            // License plate
            vt.visibleIfTrueElseGone(R.id.license_plate_panel, us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.LICENCE_PLATE));
            vt.text(R.id.vspec_license_plate_edit, configItem.getLicensePlate());

            // Vin
            vt.visibleIfTrueElseGone(R.id.vin_panel, us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.VIN));
            vt.text(R.id.vspec_vin_edit, configItem.getVin());

            // Odometer
            vt.visibleIfTrueElseGone(R.id.odometer_panel, us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ODOMETER));
            // Odometer is stored in meters and a null value shows as 0. Example: 150000 m with
            // kilometres selected displays "150".
            final long odometerMeters = configItem.getOdometer() != null ? configItem.getOdometer() : 0;
            // This local shadows the field, so the field is read through this.
            LocalUnitsTool.Unit currentDistanceUnit = this.currentDistanceUnit == DistanceUnit.MILES ? LocalUnitsTool.Unit.MI : LocalUnitsTool.Unit.KM;
            final long odometerToDisplay = LocalUnitsTool.convertAndRound(odometerMeters, LocalUnitsTool.Unit.M, currentDistanceUnit);
            vt.text(R.id.vspec_odometer_edit, Long.toString( odometerToDisplay ) );

            // Fuel spec
            vt.visibleIfTrueElseGone(R.id.fuel_spec_panel, us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.FUEL_SPEC));

            if ( configItem.getFuelType() != null ) {
                Spinner spinnerSimplifiedFuelType = (Spinner) vt.byId( R.id.simplified_fuel_type_spinner );
                // Selects by enum ordinal, so the spinner's item order must follow
                // SimplifiedFuelType's declaration order; updateUnitConfig maps the position back
                // with SimplifiedFuelType.from.
                spinnerSimplifiedFuelType.setSelection(configItem.getFuelType().ordinal() );
            }

            if ( configItem.getTankSize() != null ) {
                LocalUnitsTool tool = new LocalUnitsTool(getContext());
                // Tank size is kept in litres and shown in the preferred unit of LocalUnitsTool.
                long tankSizeInPreferredUnit = tool.convertAndRound(configItem.getTankSize(), LocalUnitsTool.Unit.L);
                vt.text(R.id.tank_size_auto_suggest, String.valueOf(tankSizeInPreferredUnit));
            }

            // OBD spec
            if (us.isObdSupported()) {
                vt.visible(R.id.obd_engine_spec_panel);
                vt.text(R.id.obd_engine_size,
                    getUnitConfig().getObdEngineSize() == null, "", "" + getUnitConfig().getObdEngineSize());

                if (getUnitConfig().getObdEnginePower() == null) {
                    vt.text(R.id.obd_engine_power, "");
                } else {
                    // Power is shown as intValue, which drops the fraction: 110.7 becomes "110",
                    // and saving then stores 110.0.
                    vt.text(R.id.obd_engine_power, "" + getUnitConfig().getObdEnginePower().intValue());
                }
            } else {
                vt.gone(R.id.obd_engine_spec_panel);
            }

            // Bluetooth spec
            if (us.isBluetoothSupported()) {
                vt.visible( R.id.vspec_bluetooth_name_panel );
                vt.text( R.id.vspec_bluetooth_name_edit,
                    getUnitConfig().getBluetoothName() == null, "", getUnitConfig().getBluetoothName());

            } else {
                vt.gone( R.id.vspec_bluetooth_name_panel );
            }

            // Engine operation time
            boolean engineOperationTimePresent =
                configItem.getEngineOperationTime() != null;
            // Fields are filled only when the unit type offers the option and a value exists;
            // otherwise they keep their current text.
            if (us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ENGINE_OPERATION_TIME)
                && engineOperationTimePresent) {
                // Stored value is seconds. Example: 9000 s gives 150 total minutes, shown as 2
                // hours and 30 minutes; any leftover seconds, as in 9030, are dropped.
                long totalMinutes = configItem.getEngineOperationTime() / (60), // get total minutes
                    minutesLeftover = totalMinutes % 60, // get leftover minutes
                    hours = totalMinutes / 60; // take the floor of hours

                vt.text(R.id.vspec_engine_operation_time_minute_edit, Long.toString(minutesLeftover));
                vt.text(R.id.vspec_engine_operation_time_hour_edit, Long.toString(hours));
            }

            // Visibility depends only on the flag from the view model, not on the spec option
            // checked above.
            vt.visibleIfTrueElseGone(R.id.engine_operation_time_layout, engineOperationTimeInputEnabled);
        }
    }


    /**
     * Writes the form back into vd and into getUnitConfig(). Options missing from the unit type
     * are skipped or cleared as each block decides. Number fields are parsed with Long.parseLong
     * or Double.parseDouble, so non-numeric text throws NumberFormatException.
     */
    @Override
    public void updateUnitConfig( UnitConfig configItem, final VehicleDetail vd ) {

        final UnitType us = getUnitType();
        vd.setObjectName(vt.getText( R.id.vspec_object_name_edit ));
        // Vehicle type is always saved, whatever the panel's visibility; object class is saved
        // only when the unit type offers it.
        vd.setVehicleTypeEnum( vehicleTypeBridge.getSelectedItem() );
        if (us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.OBJECT_CLASS)) {
            vd.setObjectClass(objectClassBridge.getSelectedItem());
        }
        if (us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ACCELERATION_VEHICLE_TYPE)) {
            final AccelerationVehicleType accelerationVehicleType = accelerationVehicleTypeBridge.getSelectedItem();
            // A NONE selection is not written, so vd keeps its previous acceleration type.
            if (accelerationVehicleType != AccelerationVehicleType.NONE) {
                vd.setAccelerationVehicleType(accelerationVehicleType);
            }
        }

        vd.setLicensePlate( vt.getText( R.id.vspec_license_plate_edit ));

        String vinInput = vt.getText( R.id.vspec_vin_edit );
        // Invalid non-empty VIN text is not written, which leaves the earlier VIN in vd; empty
        // text clears it.
        if( vinInput.length() == 0 || VinTool.isValidVin( vinInput ) ) {
            vd.setVin( vinInput );
        }

        // in the view, convert the odometer value according to the distance unit currently selected
        String odometerEditString = vt.getText( R.id.vspec_odometer_edit ).trim();

        if (us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ODOMETER)) {
            // convert the odometer value to meters only when present
            if ( odometerEditString.length() > 0 ) {
                // Example: "150" in kilometres becomes 150000 m. Empty text saves a null odometer
                // instead of 0.
                long odometerInDistanceUnit = Long.parseLong(odometerEditString);
                LocalUnitsTool.Unit inputOdometerUnit = this.currentDistanceUnit == DistanceUnit.MILES ? LocalUnitsTool.Unit.MI : LocalUnitsTool.Unit.KM;
                long odometerInMeters = LocalUnitsTool.convertAndRound(odometerInDistanceUnit, inputOdometerUnit, LocalUnitsTool.Unit.M);
                vd.setOdometer(odometerInMeters);
            } else {
                vd.setOdometer( null );
            }

            // Persists the unit used for this conversion so the next updateUI shows the odometer
            // in the same unit.
            setDistanceUnit( currentDistanceUnit );
        }

        // Save simplified fuel type
        SimplifiedFuelType simplifiedFuelType = SimplifiedFuelType.from(
            ((Spinner) vt.byId(R.id.simplified_fuel_type_spinner)).getSelectedItemPosition() );
        vd.setFuelType( simplifiedFuelType );

        // Save tank size
        String editTankSizeLitres = ( (EditText) vt.byId( R.id.tank_size_auto_suggest ) ).getText().toString();

        // The tank field is read in every case, but it is saved only when the fuel spec option
        // exists and has text; otherwise the tank size is set to null.
        if(us.containsVehicleSpecOption(UnitType.VehicleSpecOptions.FUEL_SPEC) &&
                StringUtils.hasText(editTankSizeLitres)) {
            LocalUnitsTool tool = new LocalUnitsTool(getContext());
            double tankSizeInPreferredUnit = Double.parseDouble(editTankSizeLitres);
            double tankSizeInLitres  = tool.convertAndRoundToTargetUnit(tankSizeInPreferredUnit, LocalUnitsTool.Unit.L);

            // The int cast truncates, so 45.9 litres is stored as 45.
            vd.setTankSize((int) tankSizeInLitres);
        } else {
            vd.setTankSize(null);
        }

        // Save OBD info unless it is not supported
        if (getUnitType().isObdSupported()) {
            getUnitConfig().setObdEnginePower( getDoubleValue(R.id.obd_engine_power) );
            getUnitConfig().setObdEngineSize( getIntegerValue( R.id.obd_engine_size ) );
            // Whenever OBD is supported, the dongle type is set to "2" and the dongle is enabled,
            // whatever the form shows.
            getUnitConfig().setObdDongleType("2");
            getUnitConfig().setObdDongleEnabled( true );
        }

        // Save Bluetooth info unless it is not supported
        if (getUnitType().isBluetoothSupported()) {
            // Empty or whitespace-only text, as judged by hasText, is stored as null.
            getUnitConfig().setBluetoothName( getStringValue(R.id.vspec_bluetooth_name_edit ));
        }

        // Save engine operation time only when its input is enabled
        if (engineOperationTimeInputEnabled) {
            String engineOperationTimeHourString = vt.getText(R.id.vspec_engine_operation_time_hour_edit).trim();
            String engineOperationTimeMinuteString = vt.getText(R.id.vspec_engine_operation_time_minute_edit).trim();

            boolean engineOperationTimeEntered =
                (engineOperationTimeHourString.length() > 0 || engineOperationTimeMinuteString.length() > 0);

            // A missing hours or minutes part counts as 0, and both empty clears the value.
            if (engineOperationTimeEntered) {
                long engineOperationTimeSeconds =
                    (engineOperationTimeHourString.length() > 0) ? Long.parseLong(engineOperationTimeHourString) : 0;
                // Hours times 60 gives minutes; after the minutes are added, times 60 again gives
                // seconds. Example: 2 h and 30 min give 150 minutes, then 9000 s, which matches
                // the split in updateUI.
                engineOperationTimeSeconds *= (60);
                engineOperationTimeSeconds +=
                    (engineOperationTimeMinuteString.length() > 0) ? Long.parseLong(engineOperationTimeMinuteString) : 0;
                engineOperationTimeSeconds *= (60);

                vd.setEngineOperationTime(engineOperationTimeSeconds);
            } else {
                vd.setEngineOperationTime(null);
            }
        }
    }


    /**
     * Returns null for text that hasText rejects; text that is not an integer, such as "1.5",
     * throws NumberFormatException.
     */
    private Integer getIntegerValue( int resId ) {

        String v = ( (EditText) vt.byId( resId ) ).getText().toString();
        return StringUtils.hasText( v ) ? Integer.valueOf( v ) : null;
    }


    /**
     * Same null rule as getIntegerValue, but parsed as a double.
     */
    private Double getDoubleValue( int resId ) {

        String v = ( (EditText) vt.byId( resId ) ).getText().toString();
        return StringUtils.hasText( v ) ? Double.valueOf( v ) : null;
    }


    private String getStringValue( int resId ) {

        String v = ( (EditText) vt.byId( resId ) ).getText().toString();
        return StringUtils.hasText( v ) ? v : null;
    }

    /**
     * Input is enabled only when the view model reports availability and the unit type supports
     * the feature on the current firmware version.
     */
    private void onEngineOperationTimeUpdate(boolean value) {

        engineOperationTimeInputEnabled =
            (value && getUnitType().isEngineOperationTimeSupported(getFirmwareVersion()));
    }
}
