/*
 * Holds the PRO 2020 options of one GenIo assignment: three switches for logbook, working time and
 * driver authentication when the DT starts, plus a spinner offering every
 * UnitConfigRemindDriversToIdentify value. updateUI copies the plugtown values of the unit config
 * into these widgets, and updateGenIoUnitConfig copies them back. Both need onCreateView to have
 * run first. The selection fragment creates this fragment through newInstance whenever a PRO 2020
 * assignment is added or already exists.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoAssignment;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigRemindDriversToIdentify;
import com.obsatro.telematics.installer.R;

/**
 * Fragment to configure following functions on a GenIo:
 *
 * <ul>
 * <li>PRO 2020</li>
 * </ul>
 */
public class UnitConfigGenIoPro2020Fragment extends UnitConfigGenIoFragment {
    /**
     * Built in onCreateView; setSelectedItem and getSelectedItem carry the chosen reminder mode
     * between the spinner and the config.
     */
    private ArrayAdapterSpinnerBridge<UnitConfigRemindDriversToIdentify> noOneAssignedSpinner;
    private TTTSwitch workingTimesMode;
    private TTTSwitch logbookMode;
    private TTTSwitch askDriverAuthenticateWhenDtStartsSwitch;

    public static UnitConfigGenIoPro2020Fragment newInstance(UnitConfigGenIoFunctionDeviceSelectionFragment parent, GenIoAssignment genIoAssignment) {
        UnitConfigGenIoPro2020Fragment fragment = new UnitConfigGenIoPro2020Fragment();
        // Retaining the instance keeps the assignment across configuration changes.
        fragment.setRetainInstance(true);
        fragment.setIo2Assignment(genIoAssignment);
        // The target is the selection fragment that the remove button calls back.
        fragment.setTargetFragment(parent, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_genio_pro_2020_config, container, false);
        updateFunctionAndPortLabels(view);

        logbookMode = view.findViewById(R.id.genio_pro2020_logbook_switch);
        workingTimesMode = view.findViewById(R.id.genio_pro2020_working_time_switch);
        askDriverAuthenticateWhenDtStartsSwitch = view.findViewById(R.id.genio_pro2020_ask_driver_authenticate_when_dt_starts_switch);

        // The spinner offers every enum constant in declaration order, since the adapter is built
        // from values().
        noOneAssignedSpinner = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), UnitConfigRemindDriversToIdentify.values()),
                (Spinner) view.findViewById(R.id.genio_pro2020_ask_driver_authenticate_when_no_one_is_assigned_spinner));

        return view;
    }

    @Override
    public void updateUI() {
        UnitConfig unitConfig = getUnitConfig();
        // Without a loaded config the widgets keep their current state.
        if (unitConfig != null) {
            logbookMode.setChecked(unitConfig.getPlugtownLogbookEnabled());
            workingTimesMode.setChecked(unitConfig.getPlugtownWorkingTimeEnabled());
            askDriverAuthenticateWhenDtStartsSwitch.setChecked(unitConfig.getPlugtownDriverAuthenticationEnabled());
            noOneAssignedSpinner.setSelectedItem(unitConfig.getPlugtownRemindDriversToIdentify());
        }
    }

    @Override
    protected void updateGenIoUnitConfig(UnitConfig unitConfig) {
        // Each widget writes exactly the plugtown setting that updateUI read into it, so reading
        // and writing stay symmetric.
        unitConfig.setPlugtownLogbookEnabled(logbookMode.isChecked());
        unitConfig.setPlugtownWorkingTimeEnabled(workingTimesMode.isChecked());
        unitConfig.setPlugtownDriverAuthenticationEnabled(askDriverAuthenticateWhenDtStartsSwitch.isChecked());
        unitConfig.setPlugtownRemindDriversToIdentify(noOneAssignedSpinner.getSelectedItem());
    }
}
