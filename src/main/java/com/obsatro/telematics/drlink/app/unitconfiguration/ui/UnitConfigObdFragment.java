/*
 * Shows and edits whether OBD is enabled in the unit configuration through one switch: updateUI
 * copies the config's OBD state into the switch, and updateUnitConfig writes the switch back as a
 * new UnitConfigObd.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigObd;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.installer.R;

public class UnitConfigObdFragment extends UnitConfigFragment {
    private TTTSwitch obdEnabledSwitch;

    /**
     * Empty constructor
     */
    public UnitConfigObdFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment UnitConfigObdFragment.
     */
    public static UnitConfigObdFragment newInstance() {
        UnitConfigObdFragment fragment = new UnitConfigObdFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_unit_config_obd, container, false);
        obdEnabledSwitch = (TTTSwitch) rootView.findViewById(R.id.obd_enabled_switch);
        return rootView;
    }

    @Override
    public void updateUI() {
        UnitConfig unitConfig = getUnitConfig();
        boolean enabled = true;
        // A missing config or missing OBD entry counts as enabled, so the switch is checked unless
        // the config explicitly disables OBD.
        if (null == unitConfig || null == unitConfig.getObd() || unitConfig.getObd().isEnabled()) {
            enabled = true;
        } else {
            enabled = false;
        }
        // Skipped while onCreateView has not yet found the switch.
        if (null != obdEnabledSwitch) {
            obdEnabledSwitch.setChecked(enabled);
        }
    }

    @Override
    public void updateUnitConfig(UnitConfig config, VehicleDetail vehicler) {
        // Always replaces the OBD entry, so a config without one gets an explicit entry; needs the
        // switch from onCreateView.
        config.setObd(new UnitConfigObd(obdEnabledSwitch.isChecked()));
    }
}
