/*
 * Activation-wizard step where the user picks a vehicle generation for CAN configuration; the
 * template base class runs the screen and calls these hooks. A chosen generation is stored in the
 * shared wizard state, and the flow continues to VehicleSpecificationActivity, first passing
 * through InstallationInstructionActivity when the unit type supports it. The fuel type and
 * generation id are passed along as intent extras.
 */
package com.obsatro.telematics.drlink.app.activation;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.common.InstallationInstructionActivity;
import com.obsatro.telematics.drlink.app.common.VehicleGenerationSelectionActivityTemplate;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

public class VehicleGenerationSelectionForCANConfigActivity extends VehicleGenerationSelectionActivityTemplate {
	
	@Override
	public int getTitleResId() {
		return R.string.vehicle_generation_selection_can_config_title;
	}

	@Override
	public Class<? extends Activity> skipToActivity() {
		// Returning a class skips this screen and goes there instead; null means the screen is
		// shown. The screen is skipped when a selected agreement volume lacks the CAN tariff
		// parameter, or when the unit type does not support generation selection.
		if (drLinkApplication.getLinkActivationWizardState().getSelectedAgreementVolume() != null
				&& !drLinkApplication.getLinkActivationWizardState().getSelectedAgreementVolume().isTariffParamCan())
			return VehicleSpecificationActivity.class;
		UnitType unitType = drLinkApplication.getLinkActivationWizardState().getUnitType(this);
		if (!unitType.isVehicleGenerationSelectionSupported())
			return VehicleSpecificationActivity.class;
		return null;
	}

	@Override
	public Pair<Integer, PrefTool.KnownPref> getHelpPanelConfig() {
		return Pair.create(R.string.vehicle_generation_selection_can_selection_during_activation_help_text, PrefTool.KnownPref.ShowVehicleGenerationSelectionCanConfigurationActivationHint);
	}

	@Override
	public void onContinueWithoutSelectionClicked() {
		// Clears any earlier choice. No extras are sent, so VehicleSpecificationActivity reads
		// generation id -1 and does not load fuel specs.
		drLinkApplication.getLinkActivationWizardState().setVehicleGeneration(null);
		startActivity(new Intent(getApplicationContext(), VehicleSpecificationActivity.class));
	}

	@Override
	public void onContinueWithSelectionClicked(Generation generation, FuelType fuelType) {
		drLinkApplication.getLinkActivationWizardState().setVehicleGeneration(generation);
		final Intent intent;
		UnitType unitType = drLinkApplication.getLinkActivationWizardState().getUnitType(this);
		// On the instructions path, the next screen class and the generation number travel as
		// extras to InstallationInstructionActivity.
		if (unitType.isInstallationInstructionsSupported()) {
			intent = new Intent(getApplicationContext(), InstallationInstructionActivity.class);
			intent.putExtra("EXTRA_FOLLOW_UP_ACTIVITY", VehicleSpecificationActivity.class);
			intent.putExtra("EXTRA_VEHICLE_GENERATION_NUMBER", generation.getNumber());
		} else
			intent = new Intent(getApplicationContext(), VehicleSpecificationActivity.class);
		// Both paths receive these two extras, under the keys VehicleSpecificationActivity reads
		// in onCreate.
		intent.putExtra("EXTRA_FUEL_TYPE", fuelType);
		intent.putExtra("EXTRA_GENERATION_ID", generation.getId());
		startActivity(intent);
	}
}
