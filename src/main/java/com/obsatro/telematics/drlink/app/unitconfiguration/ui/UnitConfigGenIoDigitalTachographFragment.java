/*
 * Shows the two digital-tachograph options of one GenIo assignment as switches and copies them
 * between the switches and the unit configuration. newInstance builds the fragment with its
 * assignment and with the selection fragment as its target. onCreateView must run before updateUI
 * or updateGenIoUnitConfig, because both use the switch fields it sets. updateUI reads the input-1
 * tachograph values from the config into the switches, and updateGenIoUnitConfig writes the switch
 * states back into a given config.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoAssignment;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.installer.R;

/**
 * Fragment to configure following functions on a GenIo:
 *
 * <ul>
 * <li>Digital tachograph</li>
 * </ul>
 */
public class UnitConfigGenIoDigitalTachographFragment extends UnitConfigGenIoFragment {
    private TTTSwitch reportWithoutDriverCard;
    private TTTSwitch supportsOneMinuteRule;

    public static UnitConfigGenIoDigitalTachographFragment newInstance(UnitConfigGenIoFunctionDeviceSelectionFragment parent,
                                                                       GenIoAssignment genIoAssignment) {
        UnitConfigGenIoDigitalTachographFragment fragment = new UnitConfigGenIoDigitalTachographFragment();
        // setRetainInstance keeps this instance across configuration changes, so the assignment
        // set on the next line stays with it.
        fragment.setRetainInstance(true);
        fragment.setIo2Assignment(genIoAssignment);
        // The target is the selection fragment; the remove button wired in
        // updateFunctionAndPortLabels casts the target to that type and calls its removeFunction.
        fragment.setTargetFragment(parent, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genio_tachograph_config, container, false);

        updateFunctionAndPortLabels(view);

        reportWithoutDriverCard = view.findViewById(R.id.genio_digital_tachograph_report_driving_without_driver_card_switch);
        supportsOneMinuteRule = view.findViewById(R.id.genio_digital_tachograph_supports_one_minute_rule_switch);

        return view;
    }

    @Override
    public void updateUI() {
        UnitConfig unitConfig = getUnitConfig();
        // Without a loaded config the switches keep their current state.
        if (unitConfig != null) {
            reportWithoutDriverCard.setChecked(unitConfig.getInput1DigitalTachographReportDrivingWithoutDriverCard());
            supportsOneMinuteRule.setChecked(unitConfig.getInput1DigitalTachographSupports1MinuteRule());
        }
    }

    @Override
    protected void updateGenIoUnitConfig(UnitConfig unitConfig) {
        unitConfig.setInput1DigitalTachographReportDrivingWithoutDriverCard(reportWithoutDriverCard.isChecked());
        unitConfig.setInput1DigitalTachographSupports1MinuteRule(supportsOneMinuteRule.isChecked());
    }
}
