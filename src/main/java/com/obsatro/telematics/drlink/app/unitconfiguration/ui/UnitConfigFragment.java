/*
 * Base class for unit configuration pages that share one activity-scoped UnitConfigViewModel.
 * onActivityCreated obtains the view model and re-runs updateUI each time the initial data
 * LiveData emits. onPause writes the widgets back through the subclass's two-argument
 * updateUnitConfig. The getters delegate to the view model, so they depend on onActivityCreated
 * having run first.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigActivity;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigViewModel;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.version.Version;

public abstract class UnitConfigFragment extends Fragment {

    private UnitConfigViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to the activity gives every fragment of that activity the same view model
        // instance and the same UnitConfig object.
        viewModel = new ViewModelProvider(requireActivity()).get(UnitConfigViewModel.class);
        // Observing with the view lifecycle owner detaches the observer when the fragment's view
        // is destroyed, so updateUI never runs against a stale view.
        viewModel.getInitialData().observe(getViewLifecycleOwner(), unitConfigInitData -> updateUI());
    }

    @Override
    public void onPause() {
        // Writes edits back before leaving the page, so switching pages keeps them in the shared
        // config.
        updateUnitConfig();
        super.onPause();
    }

    public final void updateUnitConfig() {
        // Does nothing when the view model has not been obtained yet or when the config or vehicle
        // data is not loaded.
        if (viewModel != null && viewModel.getUnitConfig() != null && viewModel.getVehicleDetail() != null) {
            updateUnitConfig(viewModel.getUnitConfig(), viewModel.getVehicleDetail());
        }
    }

    protected UnitConfigActivity getUnitConfigActivity() {
        return (UnitConfigActivity) getActivity();
    }

    protected UnitConfigViewModel getViewModel() {
        return viewModel;
    }

    protected abstract void updateUI();

    protected abstract void updateUnitConfig(UnitConfig unitConfig, VehicleDetail vehicleDetail);

    protected Version getFirmwareVersion() {
        // Relies on the initial data having been emitted; before that, getValue() returns null.
        return new Version(getViewModel().getInitialData().getValue().getUnitInfo().getRelease());
    }

    protected UnitConfig getUnitConfig() {
        return getViewModel().getUnitConfig();
    }

    protected UnitType getUnitType() {
        return getViewModel().getUnitType();
    }

    protected String getSerialNo() {
        return getViewModel().getSerialNo();
    }

    protected VehicleDetail getVehicleDetail() {
        return getViewModel().getVehicleDetail();
    }

    public DistanceUnit getDistanceUnit() {
        UnitConfigActivity unitConfigActivity = getUnitConfigActivity();
        // Falls back to kilometres when the fragment is not attached to an activity.
        return unitConfigActivity != null ? unitConfigActivity.getDistanceUnit() : DistanceUnit.KILOMETER;
    }

    public void setDistanceUnit(final DistanceUnit distanceUnit) {
        UnitConfigActivity unitConfigActivity = getUnitConfigActivity();
        if (unitConfigActivity != null) {
            unitConfigActivity.setDistanceUnit(distanceUnit);
        }
    }
}
