/*
 * Screen for re-choosing a vehicle generation so the unit's CAN configuration is updated; it fills
 * in the hooks of the shared generation-selection template. Pressing continue sends the chosen
 * generation, with the serial number from the application's wizard state, to an
 * UpdateGenerationTask run by the worker fragment. On success it shows a toast and hands over to
 * afterUpdatingCurrentGeneration; on failure it shows an error fragment and hides the progress
 * indicator.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import android.util.Pair;
import android.widget.Toast;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.common.UpdateGenerationTask;
import com.obsatro.telematics.drlink.app.common.VehicleGenerationSelectionActivityTemplate;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.installer.R;

/**
 * An activity to select the vehicle generation to choose CAN configuration associated with.
 */
public class VehicleGenerationSelectionForCANConfigReselectionActivity extends
        VehicleGenerationSelectionActivityTemplate {
    @Override
    public int getTitleResId() {
        return R.string.vehicle_generation_selection_can_config_title;
    }

    @Override
    public boolean showCurrentGenerationPanel() {
        return true;
    }

    @Override
    public boolean isButtonLeftDisplayed() {
        return false;
    }

    @Override
    public boolean isLinkActivationWizardStateRequired() {
        return false;
    }

    @Override
    public void onContinueWithSelectionClicked(Generation generation, FuelType fuelType) {
        updateCurrentGeneration(drLinkApplication.getLinkActivationWizardState().getSerialNo(),
                generation
        );
    }

    private void updateCurrentGeneration(final String serialNo, final Generation generation) {
        // The callback gets the activity as callerContext, and both handlers use that context, not
        // this, for the toast and the fragment manager.
        workerFragment.execute(new UpdateGenerationTask(
                serialNo, generation,
                new TaskCallback<Generation, VehicleGenerationSelectionActivityTemplate>() {
                    @Override
                    public void onResult(Generation arg, VehicleGenerationSelectionActivityTemplate callerContext) {
                        Toast.makeText(callerContext, R.string.can_config_updated, Toast.LENGTH_LONG)
                                .show();

                        afterUpdatingCurrentGeneration();
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException reason, VehicleGenerationSelectionActivityTemplate callerContext) {
                        // Only the failure path calls hideProgress in this class; on success
                        // control passes to afterUpdatingCurrentGeneration instead.
                        ErrorFragment.show(reason, callerContext.getSupportFragmentManager(),
                                R.id.fragment_host);
                        hideProgress();
                    }
                }, drLinkApplication));
    }

    @Override
    public Pair<Integer, PrefTool.KnownPref> getHelpPanelConfig() {
        // Pairs this screen's help text resource with the preference key for its hint, separate
        // from the keys of other generation-selection screens.
        return Pair.create(R.string.vehicle_generation_selection_can_reselection_help_text,
                PrefTool.KnownPref.ShowVehicleGenerationSelectionCanConfigurationReselectionHint
        );
    }
}
