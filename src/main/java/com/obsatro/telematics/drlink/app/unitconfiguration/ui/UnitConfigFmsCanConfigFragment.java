/*
 * Lets the user set the FMS/RDL application mode, CAN bit rate and termination resistor for the
 * CAN bus the unit type uses for FMS, plus a TPMS switch for the unit type's TPMS bus. updateUI
 * copies the stored CAN bus installations into the switches and the bit-rate spinner.
 * updateUnitConfig does the reverse: it rebuilds the installation list from the widgets, replacing
 * entries on the FMS and TPMS buses and adding them when they are absent.
 * extractUnitConfigCanApplicationMode turns the two mode switches into a single mode, and the two
 * create methods build installation entries from it. When the unit type reports FMS special
 * handling, the FMS mode is never written.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatureCategory;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigCanAccessMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigCanApplicationMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigCanBitRate;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigCanBusInstallation;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.domain.unitconfig.UnitConfigCanBusId;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.List;

public class UnitConfigFmsCanConfigFragment extends UnitConfigFragment {

    private TTTSwitch fmsSwitch;
    private TTTSwitch rdlSwitch;
    private TTTSwitch resistorSwitch;
    private TTTSwitch tpmsSwitch;
    private TextView fmsSwitchDescription;
    private View tpmsDescription;
    private View tpmsLabel;
    /**
     * Stays false until onActivityCreated reads it from the unit type; while true, updateUI resets
     * the FMS controls and extractUnitConfigCanApplicationMode returns null, so no FMS mode
     * reaches the config.
     */
    private boolean isFmsSpecialHandlingSupported = false;
    /**
     * Couples the bit-rate spinner to an adapter holding every UnitConfigCanBitRate value, so
     * selection works with enum values instead of spinner positions.
     */
    private ArrayAdapterSpinnerBridge<UnitConfigCanBitRate> canBaudRateSpinnerBridge;

    public static UnitConfigFmsCanConfigFragment newInstance() {
        return new UnitConfigFmsCanConfigFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_unit_config_fms_can, container, false);


        final Spinner canBaudRateSpinner = view.findViewById(R.id.can_bus_baud_rate_spinner);
        DisplayableTextArrayAdapter<UnitConfigCanBitRate> canBaudRateSpinnerArrayAdapter = new DisplayableTextArrayAdapter<>(getContext(), UnitConfigCanBitRate.values());

        this.canBaudRateSpinnerBridge = new ArrayAdapterSpinnerBridge<>(canBaudRateSpinnerArrayAdapter, canBaudRateSpinner);
        // Preselects 250 before any config is loaded; updateUI replaces it with the stored bit
        // rate when the FMS bus has an installation entry.
        this.canBaudRateSpinnerBridge.setSelectedItem(UnitConfigCanBitRate.BAUDRATE_250);


        this.resistorSwitch = view.findViewById(R.id.can_termination_resistor_link_710_switch);
        this.fmsSwitch = view.findViewById(R.id.fms_mode_switch);
        this.rdlSwitch = view.findViewById(R.id.rdl_mode_switch);
        this.tpmsSwitch = view.findViewById(R.id.tpms_mode_switch);
        this.fmsSwitchDescription = view.findViewById(R.id.fms_mode_switch_description);
        this.tpmsLabel = view.findViewById(R.id.tpms_mode_label);
        this.tpmsDescription = view.findViewById(R.id.tpms_mode_description);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come after super.onActivityCreated, because getUnitType reads the view model that
        // the base class only obtains in that call.
        this.isFmsSpecialHandlingSupported = this.getUnitType().isfmsSpecialHandlingSupported();
        if (this.isFmsSpecialHandlingSupported) {
            // With special handling, the view with id fms_special_handling_layout is removed from
            // the layout.
            this.getView().findViewById(R.id.fms_special_handling_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUI() {
        UnitConfig unitConfig = getUnitConfig();
        if (unitConfig != null) {
            // The description's format argument is 1 when the unit type uses CAN_BUS_1 for FMS,
            // and 3 for any other bus id.
            int canBusId = unitConfig.getUnitType().getCanBusIdUsedForFms() == UnitConfigCanBusId.CAN_BUS_1 ? 1 : 3;
            this.fmsSwitchDescription.setText(getString(R.string.unit_config_can_fms_description, canBusId));
            boolean addTpmsSupport = false;
            // The TPMS controls are shown only when the TPMS tariff feature is booked and the unit
            // type supports TPMS. Otherwise addTpmsSupport stays false and the TPMS switch is
            // never set from stored data.
            if (getUnitConfigActivity().getBookedTariffFeatures().isTariffFeatureBooked(TariffFeatureCategory.TPMS) && unitConfig.getUnitType().isTpmsSupported()) {
                addTpmsSupport = true;
                this.tpmsLabel.setVisibility(View.VISIBLE);
                this.tpmsDescription.setVisibility(View.VISIBLE);
                this.tpmsSwitch.setVisibility(View.VISIBLE);
            }

            if (unitConfig.getCanBusInstallations() != null) {
                for (UnitConfigCanBusInstallation canBusInstallation : unitConfig.getCanBusInstallations()) {
                    // With special handling, every installation resets the controls to off, 250
                    // and no resistor, whatever its bus id.
                    if (this.isFmsSpecialHandlingSupported) {
                        resistorSwitch.setChecked(false);
                        canBaudRateSpinnerBridge.setSelectedItem(UnitConfigCanBitRate.BAUDRATE_250);
                        fmsSwitch.setChecked(false);
                        rdlSwitch.setChecked(false);
                    } else if (canBusInstallation.getBusId() == unitConfig.getUnitType().getCanBusIdUsedForFms()) {
                        // FMS_RDL checks both switches, FMS only the FMS switch, and RDL only the
                        // RDL switch; any other mode, including null, leaves both switches off.
                        boolean fmsChecked = canBusInstallation.getApplicationMode() == UnitConfigCanApplicationMode.FMS || canBusInstallation.getApplicationMode() == UnitConfigCanApplicationMode.FMS_RDL;
                        boolean rdlChecked = canBusInstallation.getApplicationMode() == UnitConfigCanApplicationMode.RDL || canBusInstallation.getApplicationMode() == UnitConfigCanApplicationMode.FMS_RDL;

                        fmsSwitch.setChecked(fmsChecked);
                        rdlSwitch.setChecked(rdlChecked);
                        canBaudRateSpinnerBridge.setSelectedItem(canBusInstallation.getBitRate());
                        // A null resistor flag is shown as off.
                        resistorSwitch.setChecked(canBusInstallation.getLoadResistorEnabled() != null && canBusInstallation.getLoadResistorEnabled().booleanValue());

                        // the first time FMS is switched on, apply the default resistor and bit rate settings
                        if (!fmsChecked && !rdlChecked) {
                            // Removes itself after the first switch-on, so later toggles keep
                            // whatever the user chose; switching off leaves the listener in place.
                            this.fmsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    resistorSwitch.setChecked(true);
                                    canBaudRateSpinnerBridge.setSelectedItem(UnitConfigCanBitRate.BAUDRATE_250);
                                    fmsSwitch.setOnCheckedChangeListener(null);
                                }
                            });
                        }
                    }
                    // Runs separately from the FMS branch, so when the FMS and TPMS bus ids are
                    // equal, one entry drives both. The switch is on only when the mode is exactly
                    // TPMS.
                    if (addTpmsSupport && unitConfig.getUnitType().getCanBusIdUsedForTpms() == canBusInstallation.getBusId()) {
                        UnitConfigCanApplicationMode tpmsMode = canBusInstallation.getApplicationMode();
                        this.tpmsSwitch.setChecked(tpmsMode == UnitConfigCanApplicationMode.TPMS);
                    }
                }
            }

        }
    }

    /**
     * Returns null when special handling is active or both switches are off;
     * createUnitConfigCanBusInstallationFms treats null as "no application" and clears the bus
     * fields.
     */
    private UnitConfigCanApplicationMode extractUnitConfigCanApplicationMode() {
        if (this.isFmsSpecialHandlingSupported) {
            return null;
        }
        if (fmsSwitch.isChecked() && rdlSwitch.isChecked()) {
            return UnitConfigCanApplicationMode.FMS_RDL;
        }
        if (fmsSwitch.isChecked()) {
            return UnitConfigCanApplicationMode.FMS;
        }
        if (rdlSwitch.isChecked()) {
            return UnitConfigCanApplicationMode.RDL;
        }
        return null;
    }

    @Override
    public void updateUnitConfig(final UnitConfig unitConfig, final VehicleDetail vehicleDetail) {
        // These flags record whether the existing list already held an entry for that bus, so the
        // fallback additions after the loop do not create a second entry.
        boolean fmsToStored = false;
        boolean tpmsToStored = false;
        List<UnitConfigCanBusInstallation> canBusInstallations = new ArrayList<>();
        if (unitConfig.getCanBusInstallations() != null) {
            for (UnitConfigCanBusInstallation can : unitConfig.getCanBusInstallations()) {
                // The FMS test comes first, so if the FMS and TPMS bus ids coincide, that entry is
                // rebuilt as FMS. Entries on any other bus are copied unchanged. An existing FMS
                // entry is replaced even when both switches are off, leaving an entry with null
                // mode.
                if (this.isFmsSpecialHandlingSupported == false && can.getBusId() == unitConfig.getUnitType().getCanBusIdUsedForFms()) {
                    fmsToStored = true;
                    can = this.createUnitConfigCanBusInstallationFms(unitConfig.getUnitType().getCanBusIdUsedForFms());
                } else if (unitConfig.getUnitType().isTpmsSupported() && can.getBusId() == unitConfig.getUnitType().getCanBusIdUsedForTpms()) {
                    tpmsToStored = true;
                    can = this.createUnitConfigCanBusInstallationTpms(unitConfig.getUnitType().getCanBusIdUsedForTpms());
                }
                canBusInstallations.add(can);
            }
        }

        // With no stored FMS entry, a new one is added only when some mode is selected; both
        // switches off adds nothing.
        if (this.extractUnitConfigCanApplicationMode() != null && fmsToStored == false) {
            canBusInstallations.add(this.createUnitConfigCanBusInstallationFms(unitConfig.getUnitType().getCanBusIdUsedForFms()));
        }
        // Same rule for TPMS: only a checked switch adds a missing entry, and only on a unit type
        // that supports TPMS.
        if (this.tpmsSwitch.isChecked() && unitConfig.getUnitType().isTpmsSupported() && tpmsToStored == false) {
            canBusInstallations.add(this.createUnitConfigCanBusInstallationTpms(unitConfig.getUnitType().getCanBusIdUsedForTpms()));
        }
        // The whole list is replaced; a null original list yields only the entries added above,
        // which may be none.
        unitConfig.setCanBusInstallations(canBusInstallations);
    }

    /**
     * With a null mode, every field except the bus id is null. Otherwise the entry uses READ_WRITE
     * access, the spinner's bit rate and the resistor switch state.
     */
    private UnitConfigCanBusInstallation createUnitConfigCanBusInstallationFms(UnitConfigCanBusId canId) {
        UnitConfigCanApplicationMode mode = this.extractUnitConfigCanApplicationMode();
        UnitConfigCanAccessMode accessMode = mode == null ? null : UnitConfigCanAccessMode.READ_WRITE;
        UnitConfigCanBitRate bitRate = mode == null ? null : this.canBaudRateSpinnerBridge.getSelectedItem();
        Boolean isResistorActive = mode == null ? null : this.resistorSwitch.isChecked();
        return new UnitConfigCanBusInstallation(canId, mode, accessMode, bitRate, isResistorActive);
    }

    /**
     * A checked switch yields TPMS mode with READ_WRITE access, a fixed 500 bit rate and a null
     * resistor flag; an unchecked switch yields an entry with everything null except the bus id.
     */
    private UnitConfigCanBusInstallation createUnitConfigCanBusInstallationTpms(UnitConfigCanBusId canId) {
        if (this.tpmsSwitch.isChecked()) {
            return new UnitConfigCanBusInstallation(canId, UnitConfigCanApplicationMode.TPMS, UnitConfigCanAccessMode.READ_WRITE, UnitConfigCanBitRate.BAUDRATE_500, null);
        }
        return new UnitConfigCanBusInstallation(canId, null, null, null, null);
    }
}
