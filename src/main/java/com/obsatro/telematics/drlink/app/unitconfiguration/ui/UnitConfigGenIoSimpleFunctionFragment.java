package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoAssignment;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.installer.R;

/**
 * Fragment to configure following functions on a GenIo:
 *
 * <ul>
 * <li>Idle Reporting</li>
 * <li>Control logbook (plugtown) via input</li>
 * <li>Driver Identification</li>
 * <li>Privacy button</li>
 * <li>Business mode signal</li>
 * <li>Private mode signal</li>
 * <li>PWZ switch</li>
 * </ul>
 *
 * These functions just require the function to be enabled or disabled.
 * No configuration options are available.
 */
public class UnitConfigGenIoSimpleFunctionFragment extends UnitConfigGenIoFragment {

    /**
     * Retained, with the selection fragment as target, so the remove button can reach it.
     */
    public static UnitConfigGenIoSimpleFunctionFragment newInstance(UnitConfigGenIoFunctionDeviceSelectionFragment parent,
                                                                    GenIoAssignment genIoAssignment) {
        UnitConfigGenIoSimpleFunctionFragment proFragment = new UnitConfigGenIoSimpleFunctionFragment();
        proFragment.setRetainInstance(true);
        proFragment.setIo2Assignment(genIoAssignment);
        proFragment.setTargetFragment(parent, 0);
        return proFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genio_simple_function, container, false);
        updateFunctionAndPortLabels(view);
        return view;
    }

    /**
     * There are no controls to fill. The layout only shows the function, port and remove button.
     */
    @Override
    public void updateUI() {
        // Nothing to update
    }

    /**
     * Writes nothing. The function's presence is recorded by the selection fragment through the
     * builder.
     */
    @Override
    protected void updateGenIoUnitConfig(UnitConfig unitConfig) {
        // Nothing to update
    }
}
