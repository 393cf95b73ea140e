/*
 * Shows the vehicle details from the wizard state. The unit type decides which panels are visible,
 * while every value is bound whether or not its panel shows. Missing values fall back to "-", to a
 * NONE enum constant or to infoNotAvailableText.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import com.google.common.base.MoreObjects;
import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.backend.vehicle.AccelerationVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.ObjectClass;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.utils.LocalUnitsTool;
import com.obsatro.telematics.installer.R;

/**
 * Fragment that represents confirmation view on the vehicle details of the unit activation.
 */
public class ConfirmActivationVehicleInfoFragment extends AbstractConfirmActivationFragment {

    @Override
    protected void doBind(ViewTool vt, LinkActivationWizardState linkActivationWizardState, DistanceUnit distanceUnit) {

        // Gives the vehicle spec options that drive the panel visibility below.
        final UnitType unitType = linkActivationWizardState.getUnitType(getContext());

        vt.visibleIfTrueElseGone(
            R.id.confirm_activation_vehicle_info_type_panel,
            unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.VEHICLE_TYPE)
        );
        DisplayableVehicleType vehicleType = linkActivationWizardState.getVehicleType();
        // A null type and NONE both show as "-", because NONE's string resource is not used here.
        String vehicleTypeStringValue = (vehicleType != null && vehicleType != DisplayableVehicleType.NONE) ? getString(vehicleType.getStringResId()) : "-";
        vt.text2(R.id.confirm_activation_vehicle_info_type, vehicleTypeStringValue, infoNotAvailableText);

        vt.visibleIfTrueElseGone(
            R.id.confirm_activation_vehicle_info_object_class_panel,
            unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.OBJECT_CLASS)
        );
        // firstNonNull swaps a null object class for NONE, so getStringResId always has a value to
        // resolve.
        vt.text2(R.id.confirm_activation_vehicle_info_object_class, getString(MoreObjects.firstNonNull(linkActivationWizardState.getObjectClass(), ObjectClass.NONE).getStringResId()), infoNotAvailableText);

        vt.visibleIfTrueElseGone(
            R.id.confirm_activation_vehicle_info_acceleration_vehicle_type_panel,
            unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ACCELERATION_VEHICLE_TYPE)
        );
        vt.text2(R.id.confirm_activation_vehicle_info_acceleration_vehicle_type, getString(MoreObjects.firstNonNull(linkActivationWizardState.getAccelerationVehicleType(), AccelerationVehicleType.NONE).getStringResId()), infoNotAvailableText);

        vt.visibleIfTrueElseGone(
            R.id.confirm_activation_vehicle_info_vin_panel,
            unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.VIN)
        );
        vt.text2(R.id.confirm_activation_vehicle_info_vin, linkActivationWizardState.getVin(), infoNotAvailableText);

        vt.visibleIfTrueElseGone(
            R.id.confirm_activation_vehicle_info_license_plate_panel,
            unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.LICENCE_PLATE)
        );
        final String licensePlate = linkActivationWizardState.getLicensePlate();
        vt.text2(R.id.confirm_activation_vehicle_info_license_plate, licensePlate != null ? licensePlate : "-", infoNotAvailableText);

        vt.visibleIfTrueElseGone(
            R.id.confirm_activation_vehicle_info_odometer_panel,
            unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.ODOMETER)
        );

        // Picks the km label when the distance unit is KILOMETER and the miles label in every
        // other case.
        vt.text(
                R.id.confirm_activation_vehicle_info_odometer_label,
                distanceUnit == DistanceUnit.KILOMETER,
                getString(R.string.confirm_activation_vehicle_info_odometer_in_km),
                getString(R.string.confirm_activation_vehicle_info_odometer_in_mi)
        );
        // A null odometer shows infoNotAvailableText. Otherwise the number is shown unconverted,
        // in whatever unit the wizard state holds.
        vt.text(
                R.id.confirm_activation_vehicle_info_odometer,
                linkActivationWizardState.getOdometer() == null,
                infoNotAvailableText,
                "" + linkActivationWizardState.getOdometer()
        );


        // Generation rows appear only for unit types that support generation selection, and a
        // missing generation shows infoNotAvailableText.
        if (unitType.isVehicleGenerationSelectionSupported()) {
            vt.visible(R.id.confirm_activation_vehicle_info_generation_label, R.id.confirm_activation_vehicle_info_generation);
            final String makeAndDescription = linkActivationWizardState.getVehicleGeneration() == null ? null : linkActivationWizardState.getVehicleGeneration().getMakeAndDescription();
            vt.text2(R.id.confirm_activation_vehicle_info_generation, makeAndDescription, infoNotAvailableText);
        } else {
            vt.gone(R.id.confirm_activation_vehicle_info_generation_label, R.id.confirm_activation_vehicle_info_generation);
        }


        vt.visibleIfTrueElseGone(
            R.id.confirm_activation_vehicle_info_fuel_spec_panel,
            unitType.containsVehicleSpecOption(UnitType.VehicleSpecOptions.FUEL_SPEC)
        );

        // The fuel type's enum ordinal indexes into this array, so the array order must match the
        // enum order.
        final String[] fuelTypeOptions = getResources().getStringArray(R.array.simplifiedFuelTypes);

        if (linkActivationWizardState.getFuelType() == null) {
            vt.text(R.id.confirm_activation_vehicle_info_fuel_type, infoNotAvailableText);
        } else {
            vt.text(R.id.confirm_activation_vehicle_info_fuel_type, fuelTypeOptions[linkActivationWizardState.getFuelType().ordinal()]);
        }

        if (linkActivationWizardState.getTankSize() == null) {
            vt.text(R.id.confirm_activation_vehicle_info_tank_size, infoNotAvailableText);
        } else {
            // intValue drops any fraction, and the size is shown in litres with 0 decimals; for
            // example, 55.7 displays as 55 L.
            vt.text(R.id.confirm_activation_vehicle_info_tank_size,
                new LocalUnitsTool(getContext()).formatValue(linkActivationWizardState.getTankSize().intValue(), LocalUnitsTool.Unit.L, 0)
            );
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_activation_vehicle_info;
    }
}
