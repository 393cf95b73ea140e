/*
 * Specializes the shared vehicle generation selection screen for browsing installation
 * instructions. The template calls these overrides to set the title, buttons and help panel, and
 * hands the chosen generation back through onContinueWithSelectionClicked, which opens
 * InstallationInstructionActivity.
 */
package com.obsatro.telematics.drlink.app.installationinstructions;

import android.content.Intent;
import android.util.Pair;

import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.common.InstallationInstructionActivity;
import com.obsatro.telematics.drlink.app.common.VehicleGenerationSelectionActivityTemplate;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.installer.R;

public class VehicleGenerationSelectionForInstallationInstructionsActivity
        extends VehicleGenerationSelectionActivityTemplate {

    /**
     * Returning false lets this screen run without a LINK activation wizard state being present.
     */
    @Override
    public boolean isLinkActivationWizardStateRequired() {
        return false;
    }

    @Override
    public void onContinueWithSelectionClicked(final Generation generation, final FuelType fuelType) {
        // Only the generation number is passed on, under "EXTRA_VEHICLE_GENERATION_NUMBER"; the
        // selected fuel type is not forwarded.
        final Intent nextScreenIntent =
                new Intent(getApplicationContext(), InstallationInstructionActivity.class);
        nextScreenIntent.putExtra("EXTRA_VEHICLE_GENERATION_NUMBER", generation.getNumber());
        startActivity(nextScreenIntent);
    }

    @Override
    public boolean isButtonLeftDisplayed() {
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.installation_instruction_title;
    }

    /**
     * Pairs the help text resource with the preference key that belongs to this screen's hint.
     */
    @Override
    public Pair<Integer, PrefTool.KnownPref> getHelpPanelConfig() {
        return Pair.create(R.string.vehicle_generation_selection_installation_instructions_help_text,
                PrefTool.KnownPref.ShowVehicleGenerationSelectionInstallationInstructionsHint);
    }
}
