/*
 * Edits the Plugtown terminal settings: a logbook switch with a default trip mode spinner, a
 * working-time switch, and a driver authentication switch with a reminder spinner. onCreateView
 * inflates the layout, binds these widgets and attaches listeners that tie each dependent layout
 * to its switch. updateUI fills the widgets from getUnitConfig() and marks the data as loaded.
 * updateUnitConfig copies widget state back into the given UnitConfig only after that first load,
 * so untouched widget defaults are not written.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigDefaultTripMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigRemindDriversToIdentify;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.installer.R;

public class UnitConfigTerminalPlugtownFragment extends UnitConfigFragment {

    private TTTSwitch logbookSwitch;
    private ArrayAdapterSpinnerBridge<UnitConfigDefaultTripMode> logbookDefaultTripBridge;
    private TTTSwitch workingTimeSwitch;
    private TTTSwitch driverAuthenticationSwitch;
    private ArrayAdapterSpinnerBridge<UnitConfigRemindDriversToIdentify> remindDriverAuthBridge;

    /**
     * False until updateUI has filled the widgets from a non-null config. It guards the write-back
     * in updateUnitConfig.
     */
    private boolean isDataAtLeastOnceLoaded = false;

    private ViewTool vt;

    public static UnitConfigTerminalPlugtownFragment newInstance() {
        return new UnitConfigTerminalPlugtownFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_config_terminal_plugtown, container, false);
        vt = new ViewTool(view);
        logbookSwitch = vt.byId(R.id.unit_config_terminal_plugtown_logbook_switch);
        // The spinner lists every UnitConfigDefaultTripMode value in declaration order.
        // setSelectedItem in updateUI picks from that list.
        logbookDefaultTripBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), UnitConfigDefaultTripMode.values()),
                view.findViewById(R.id.unit_config_terminal_plugtown_default_trip_mode_spinner));

        workingTimeSwitch = vt.byId(R.id.unit_config_terminal_plugtown_working_time_switch);
        driverAuthenticationSwitch = vt.byId(R.id.unit_config_terminal_plugtown_driver_authentication_switch);
        remindDriverAuthBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), UnitConfigRemindDriversToIdentify.values()),
                view.findViewById(R.id.unit_config_terminal_plugtown_driver_authentication_reminder_spinner));

        // Fetches the same logbook switch again by id and ties the logbook layout's visibility to
        // its checked state: shown when on, gone when off.
        vt.<TTTSwitch>byId(R.id.unit_config_terminal_plugtown_logbook_switch).setOnCheckedChangeListener(new TTTSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TTTSwitch switchView, boolean isChecked) {
                vt.visibleIfTrueElseGone(R.id.unit_config_terminal_plugtown_logbook_layout, isChecked);
            }
        });

        // Same pattern for authentication: the reminder layout follows the driver authentication
        // switch.
        vt.<TTTSwitch>byId(R.id.unit_config_terminal_plugtown_driver_authentication_switch).setOnCheckedChangeListener(new TTTSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TTTSwitch switchView, boolean isChecked) {
                vt.visibleIfTrueElseGone(R.id.unit_config_terminal_plugtown_driver_authentication_layout, isChecked);
            }
        });

        return view;
    }

    @Override
    public void updateUI() {
        UnitConfig unitConfig = getUnitConfig();
        // A null config leaves the widgets and the loaded flag unchanged, which keeps
        // updateUnitConfig from writing anything.
        if(unitConfig != null) {
            logbookSwitch.setChecked(unitConfig.getPlugtownLogbookEnabled());
            // Uses the same getLogbookDefaultTripMode/setLogbookDefaultTripMode pair as the
            // terminal navigation fragment, so both screens edit one UnitConfig value.
            logbookDefaultTripBridge.setSelectedItem(unitConfig.getLogbookDefaultTripMode());
            workingTimeSwitch.setChecked(unitConfig.getPlugtownWorkingTimeEnabled());
            driverAuthenticationSwitch.setChecked(unitConfig.getPlugtownDriverAuthenticationEnabled());
            remindDriverAuthBridge.setSelectedItem(unitConfig.getPlugtownRemindDriversToIdentify());
            isDataAtLeastOnceLoaded = true;
        }
    }

    @Override
    public void updateUnitConfig(UnitConfig unitConfig, VehicleDetail vehicleDetail) {
        // Nothing is copied until updateUI has run with a config at least once.
        if(isDataAtLeastOnceLoaded) {
            unitConfig.setPlugtownLogbookEnabled(logbookSwitch.isChecked());
            unitConfig.setLogbookDefaultTripMode(logbookDefaultTripBridge.getSelectedItem());
            unitConfig.setPlugtownWorkingTimeEnabled(workingTimeSwitch.isChecked());
            unitConfig.setPlugtownDriverAuthenticationEnabled(driverAuthenticationSwitch.isChecked());
            unitConfig.setPlugtownRemindDriversToIdentify(remindDriverAuthBridge.getSelectedItem());
        }
    }
}
