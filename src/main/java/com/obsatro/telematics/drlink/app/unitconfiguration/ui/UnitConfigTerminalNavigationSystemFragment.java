/*
 * Edits the terminal and navigation settings of a unit configuration. onCreateView inflates the
 * layout, binds five switches and two spinner bridges, and sets listeners that show or hide the
 * dependent sections. updateUI copies values from getUnitConfig() into the widgets and sets
 * isDataAtLeastOnceLoaded. updateUnitConfig writes the widget states back into the given
 * UnitConfig, but only after that first load, so an unfilled form cannot replace stored settings
 * with widget defaults. The driver-list download button hands the work to the hosting
 * UnitConfigActivity.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigActivity;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigDefaultTripMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigTerminalMode;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.installer.R;

public class UnitConfigTerminalNavigationSystemFragment extends UnitConfigFragment {
    TTTSwitch logbookStartUpShutdownSwitch;
    TTTSwitch workingStartUpShutdownSwitch;
    TTTSwitch authenticationSwitch;
    TTTSwitch driverLogOffSwitch;
    TTTSwitch userRestrictionSwitch;
    Spinner driverTerminalModeSpinner;
    View driverLogOffView;
    View workingTimesRecordingView;
    View logbookView;


    ArrayAdapterSpinnerBridge<UnitConfigTerminalMode> driverTerminalModeBridge;
    ArrayAdapterSpinnerBridge<UnitConfigDefaultTripMode> logbookDefaultTripBridge;

    Button listOfDriverDownloadButton;

    /**
     * Stays false until updateUI has found a non-null config. updateUnitConfig checks it so that
     * widget defaults are not written back before any real values were shown.
     */
    boolean isDataAtLeastOnceLoaded = false;

    public static UnitConfigTerminalNavigationSystemFragment newInstance() {
        return new UnitConfigTerminalNavigationSystemFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_unit_config_terminal_navigation_system, container, false);

        logbookStartUpShutdownSwitch = rootView.findViewById(R.id.logbook_startup_shutdown_switch);
        workingStartUpShutdownSwitch = rootView.findViewById(R.id.working_startup_shutdown_switch);
        authenticationSwitch = rootView.findViewById(R.id.authentication_switch);
        driverLogOffSwitch = rootView.findViewById(R.id.driver_log_off_switch);
        userRestrictionSwitch = rootView.findViewById(R.id.user_restriction_switch);

        driverLogOffView = rootView.findViewById(R.id.driver_log_off_layout);

        // Only these two modes are offered, in this order. The spinner listener below relies on
        // position 0 being LOGBOOK and position 1 being WORKTIME.
        UnitConfigTerminalMode[] terminalModes = new UnitConfigTerminalMode[]{ UnitConfigTerminalMode.LOGBOOK, UnitConfigTerminalMode.WORKTIME };
        logbookDefaultTripBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), UnitConfigDefaultTripMode.values()), rootView.findViewById(R.id.logbook_default_trip_mode_spinner));

        driverTerminalModeSpinner = rootView.findViewById(R.id.driver_terminal_mode_spinner);
        driverTerminalModeBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), terminalModes), driverTerminalModeSpinner);

        logbookView = rootView.findViewById(R.id.terminal_mode_logbook_layout);
        workingTimesRecordingView = rootView.findViewById(R.id.terminal_mode_working);

        listOfDriverDownloadButton = rootView.findViewById(R.id.download_drivers_button);

        // The driver log-off row is visible only while the authentication switch is checked.
        authenticationSwitch.setOnCheckedChangeListener((TTTSwitch switchView, boolean isChecked) -> {
                    if (isChecked) {
                        driverLogOffView.setVisibility(View.VISIBLE);
                    } else {
                        driverLogOffView.setVisibility(View.GONE);
                    }
                }
        );

        driverTerminalModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow terminalModes: 0 shows the logbook section and 1 shows the
                // working-time section. Any other position, which this two-entry adapter does not
                // offer, hides both.
                if(position == 0) {
                    workingTimesRecordingView.setVisibility(View.GONE);
                    logbookView.setVisibility(View.VISIBLE);
                } else if(position == 1) {
                    workingTimesRecordingView.setVisibility(View.VISIBLE);
                    logbookView.setVisibility(View.GONE);
                } else {
                    workingTimesRecordingView.setVisibility(View.GONE);
                    logbookView.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // getActivity() returns null once the fragment is detached, hence the check. The cast
        // assumes the host is a UnitConfigActivity and would throw for any other activity.
        listOfDriverDownloadButton.setOnClickListener(v -> {
            UnitConfigActivity unitConfigActivity = (UnitConfigActivity) getActivity();
            if (unitConfigActivity != null) {
                unitConfigActivity.sendDriverList();
            }
        });

        return rootView;
    }

    @Override
    public void updateUI() {
        UnitConfig unitConfig = getUnitConfig();
        if (unitConfig != null) {
            // Any terminal mode other than LOGBOOK, including null, is shown as WORKTIME, because
            // the spinner holds only those two entries.
            if(unitConfig.getTerminalMode() == UnitConfigTerminalMode.LOGBOOK) {
                driverTerminalModeBridge.setSelectedItem(unitConfig.getTerminalMode());
            } else {
                driverTerminalModeBridge.setSelectedItem(UnitConfigTerminalMode.WORKTIME);
            }
            logbookDefaultTripBridge.setSelectedItem(unitConfig.getLogbookDefaultTripMode());
            authenticationSwitch.setChecked(unitConfig.getForceAuthentication());
            logbookStartUpShutdownSwitch.setChecked(unitConfig.getForceTripModeConfirmation());
            workingStartUpShutdownSwitch.setChecked(unitConfig.getForceWorkingTimeConfirmation());
            authenticationSwitch.setChecked(unitConfig.getForceAuthentication());
            driverLogOffSwitch.setChecked(unitConfig.getLogOffSuggestion());
            userRestrictionSwitch.setChecked(unitConfig.getRestrictUser());
            // Set only here, after the widgets hold values taken from a real config.
            isDataAtLeastOnceLoaded = true;
        }
    }

    @Override
    public void updateUnitConfig(UnitConfig unitConfig, VehicleDetail vehicleDetail) {
        // Without a prior successful updateUI, the passed config is left untouched.
        if (isDataAtLeastOnceLoaded) {
            unitConfig.setLogbookDefaultTripMode(logbookDefaultTripBridge.getSelectedItem());
            // Writes back whichever of the two offered modes is selected. A stored mode other than
            // LOGBOOK that was loaded through updateUI is therefore saved as WORKTIME.
            unitConfig.setTerminalMode(driverTerminalModeBridge.getSelectedItem());
            unitConfig.setForceAuthentication(authenticationSwitch.isChecked());
            unitConfig.setForceTripModeConfirmation(logbookStartUpShutdownSwitch.isChecked());
            unitConfig.setForceWorkingTimeConfirmation(workingStartUpShutdownSwitch.isChecked());
            unitConfig.setForceAuthentication(authenticationSwitch.isChecked());
            unitConfig.setLogOffSuggestion(driverLogOffSwitch.isChecked());
            unitConfig.setRestrictUser(userRestrictionSwitch.isChecked());
        }
    }
}
