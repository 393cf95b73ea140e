/*
 * Collects vehicle details for activation into the shared LinkActivationWizardState. The basic
 * fragment reports each edit through listener callbacks, which write values into that state, and
 * the fragment is redrawn from the state on resume. On creation, the generation id and fuel type
 * extras are read, missing vehicle types are defaulted, and, when a generation was chosen, fuel
 * specs are loaded on the worker fragment and handed to the fragment. OCR scans fill the VIN and
 * plate fields and keep the raw text, so continuing can log how far the final value drifted from
 * the scan before opening confirmation.
 */
package com.obsatro.telematics.drlink.app.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.common.collect.Multimap;
import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.activation.ui.VehicleSpecificationBasicFragment;
import com.obsatro.telematics.drlink.app.common.OcrScannerActivity;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.vehicle.AccelerationVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.FuelSpec;
import com.obsatro.telematics.drlink.backend.vehicle.ObjectClass;
import com.obsatro.telematics.drlink.backend.vehicle.SimplifiedFuelType;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * On this screen, user can enter vehicle specification info. 
 */
public class VehicleSpecificationActivity extends DrLinkActivity 
	implements WizardButtonBarFragment.OnWizardButtonListener, VehicleSpecificationBasicFragment.OnVehicleSpecificationListener {
	
	private static final Logger Log = Logger.getLogger(VehicleSpecificationActivity.class);

	private LinkActivationWizardState linkActivationWizardState;
	private WorkerFragment<VehicleSpecificationActivity> workerFragment;
	private VehicleSpecificationBasicFragment basicFragment;
	private ViewTool viewTool;
	private PrefTool pref;
	/**
	 * Set to -1 when the intent carries no generation id, which makes loadFuelSpecs skip loading.
	 */
	private long generationId;
	private FuelType engineType;
	private SimplifiedFuelType simplifiedFuelType;
	/**
	 * Null until GetFuelSpecsTask succeeds; onFuelTypeSelected passes it on as it stands.
	 */
	private Multimap<SimplifiedFuelType, FuelSpec> fuelSpecs;
	
	/**
	 * Raw OCR text from the last successful scan, kept only until it is measured in
	 * onWizardButtonClicked or a later scan is cancelled.
	 */
	private String scannedVin;
	private String scannedLicensePlate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.info("onCreate(..)");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
		setContentView(R.layout.activity_vehicle_specification);
		FragmentTool fragmentTool = new FragmentTool(getSupportFragmentManager());
		workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
		basicFragment = (VehicleSpecificationBasicFragment) fragmentTool.byId(R.id.vspec_input_fragment_basic);
		viewTool = new ViewTool(this);
		pref = new PrefTool(this);
		showOrHideHelpPanel();
		generationId = getIntent().getLongExtra("EXTRA_GENERATION_ID", -1);
		engineType = (FuelType) getIntent().getSerializableExtra("EXTRA_FUEL_TYPE");
		simplifiedFuelType = SimplifiedFuelType.from(engineType);
		setDefaultValues(linkActivationWizardState);
		loadFuelSpecs();
	}

	private void setDefaultValues(LinkActivationWizardState linkActivationWizardState) {
		UnitType unitType = linkActivationWizardState.getUnitType(this);
		// Only empty values are filled, so types chosen on an earlier visit survive re-entering
		// the screen.
		if (linkActivationWizardState.getAccelerationVehicleType() == null)
			linkActivationWizardState.setAccelerationVehicleType(unitType.getConfig().getDefaultAccelerationVehicleType());
		if (linkActivationWizardState.getVehicleType() == null)
			linkActivationWizardState.setVehicleType(unitType.getConfig().getDefaultVehicleType());
	}

	private void showOrHideHelpPanel() {
		// The panel shows by default until onHideHelpPanel stores false.
		viewTool.visibleIfTrueElseGone(R.id.help_panel, pref.getBoolean(PrefTool.KnownPref.ShowVehicleSpecificationHint, true));
	}

	public void onHideHelpPanel(View view) {
		viewTool.gone(R.id.help_panel);
		pref.setBoolean(PrefTool.KnownPref.ShowVehicleSpecificationHint, false);
	}

	@Override
	protected void onResume() {
		Log.info("onResume()");
		super.onResume();
		// Refreshing here picks up state or distance-unit changes made while another screen was in
		// front.
		basicFragment.initDistanceUnit(drLinkApplication.getDistanceUnit());
		basicFragment.updateView(linkActivationWizardState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadFuelSpecs() {
		// Without a generation there is nothing to fetch, so the progress bar is hidden straight
		// away.
		if (generationId != -1) {
			workerFragment.execute(new GetFuelSpecsTask(new TaskCallback<Multimap<SimplifiedFuelType, FuelSpec>, VehicleSpecificationActivity>() {
				@Override
				public void onResult(Multimap<SimplifiedFuelType, FuelSpec> result, VehicleSpecificationActivity context) {
					// The result is written through the context argument, and it is fed to the
					// fragment with the fuel type and engine type that came from the intent.
					context.fuelSpecs = result;
					basicFragment.initFuelType(result, simplifiedFuelType, engineType);
					hideProgress();
				}
				@Override
				public void onFailure(ErrorCodeRuntimeException e, VehicleSpecificationActivity context) {
					// The error is shown in fragment_host; the progress bar is hidden on both
					// outcomes.
					ErrorFragment.show(e, context.getSupportFragmentManager(), R.id.fragment_host);
					hideProgress();
				}
			}, drLinkApplication, generationId));
		} else {
			hideProgress();
		}
	}

	protected void hideProgress() {
		viewTool.gone(R.id.progress_bar);
	}

	@Override
	public void onWizardButtonClicked() {
		// Nothing is recorded and no navigation happens unless the fragment reports valid input.
		if (basicFragment.isInputValid()) {
			// Each scanned value is cleared after measuring, so pressing continue again after
			// coming back does not record the same scan twice.
			measureOcrScanningPrecision("vin", linkActivationWizardState.getVin(), scannedVin);
			scannedVin = null;
			measureOcrScanningPrecision("licensePlate", linkActivationWizardState.getLicensePlate(), scannedLicensePlate);
			scannedLicensePlate = null;
			startActivity(new Intent(getApplicationContext(), ConfirmActivationActivity.class));
		}
	}

	private void measureOcrScanningPrecision(String name, String enteredValue, String scannedValue) {
		// Only a scan that was followed by an entered value is measured. For example, scanned "WDB
		// 12" against entered "WDB12" gives distance 1.
		if (scannedValue != null && enteredValue != null) {
			int levenshteinDistance = StringUtils.getLevenshteinDistance(scannedValue, enteredValue);
			drLinkApplication.getAnalyticsTracker().recordInfo("OCR scanning precision of '" + name + "' (Levenshtein distance, lesser is better)", "" + levenshteinDistance);
		}
	}

	@Override
	public void onVehicleTypeSelected(DisplayableVehicleType vehicleType) {
		linkActivationWizardState.setVehicleType(vehicleType);
	}

	@Override
	public void onObjectClassSelected(ObjectClass objectClass) {
		linkActivationWizardState.setObjectClass(objectClass);
	}

	@Override
	public void onAccelerationVehicleTypeSelected(AccelerationVehicleType accelerationVehicleType) {
		linkActivationWizardState.setAccelerationVehicleType(accelerationVehicleType);
	}

	@Override
	public void onLicensePlateChanged(String licensePlate) {
		// Values for which hasTextNoTrim is false are stored as null instead of the raw string.
		linkActivationWizardState.setLicensePlate(com.obsatro.business.commons.tools.StringUtils.hasTextNoTrim(licensePlate) == false ? null : licensePlate);
	}

	@Override
	public void onOdometerChanged(String valueFromInputField) {
		try {
			// Any text that Long.valueOf rejects, such as "" or "12a", stores null and redraws the
			// view from the wizard state.
			Long odometer = Long.valueOf(valueFromInputField);
			linkActivationWizardState.setOdometer(odometer);
		} catch (NumberFormatException e) {
			linkActivationWizardState.setOdometer(null);
			basicFragment.updateView(linkActivationWizardState);
		}
	}

	@Override
	public void onDistanceUnitChanged() {
		// Toggles the unit: KILOMETER becomes MILES, and any other value becomes KILOMETER.
		drLinkApplication.setDistanceUnit(drLinkApplication.getDistanceUnit() == DistanceUnit.KILOMETER ? DistanceUnit.MILES : DistanceUnit.KILOMETER);
		basicFragment.initDistanceUnit(drLinkApplication.getDistanceUnit());
	}

	@Override
	public void onVinChanged(String vin) {
		linkActivationWizardState.setVin(com.obsatro.business.commons.tools.StringUtils.hasTextNoTrim(vin) == false ? null : vin);
	}

	@Override
	public void onBluetoothNameChanged(String bluetoothName) {
		linkActivationWizardState.setBluetoothName(com.obsatro.business.commons.tools.StringUtils.hasTextNoTrim(bluetoothName) == false ? null : bluetoothName);
	}

	@Override
	public void onFuelTypeSelected(SimplifiedFuelType value) {
		linkActivationWizardState.setFuelType(value);
		// A changed fuel type re-initialises the fuel choices with a null engine type, so the
		// engine type from the intent no longer applies.
		basicFragment.initFuelType(fuelSpecs, value, null);
	}

	@Override
	public void onTankSizeChanged(Integer tankSize) {
		linkActivationWizardState.setTankSize(tankSize);
	}

	@Override
	public void onObdEngineSizeChanged(Integer obdEngineSize) {
		linkActivationWizardState.setObdEngineSize(obdEngineSize);
	}

	@Override
	public void onObdEnginePowerChanged(Integer obdEnginePower) {
		linkActivationWizardState.setObdEnginePower(obdEnginePower);
	}

	@Override
	public void onVinScanStarted() {
		// Request code 1 marks a VIN scan and 2 a licence plate scan; onActivityResult uses them
		// to decide which field receives the text.
		startActivityForResult(new Intent(this, OcrScannerActivity.class), 1);
	}

	@Override
	public void onLicensePlateScanStarted() {
		startActivityForResult(new Intent(this, OcrScannerActivity.class), 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK drops the pending scanned value for that request, so no
		// precision is measured for it.
		if (resultCode == RESULT_OK) {
			String scannedText = data.getStringExtra("SCANNED_TEXT_EXTRA");
			android.util.Log.d("OCR", scannedText);
			if (requestCode == 1) {
				scannedVin = scannedText;
				// The field gets a cleaned VIN, with all whitespace removed and letters
				// upper-cased (for example "wdb 12 x" becomes "WDB12X"), while scannedVin keeps
				// the raw text for the distance measurement.
				String vin = scannedText.replaceAll("\\s", "").toUpperCase();
				android.util.Log.d("OCR", vin);
				((EditText) viewTool.byId(R.id.vspec_vin_edit)).setText(vin);
			}
			// normalizeSpace trims the text and collapses inner whitespace runs, so " AB   12 "
			// becomes "AB 12"; the raw text is kept for measuring.
			if (requestCode == 2) {
				((EditText) viewTool.byId(R.id.vspec_license_plate_edit)).setText(StringUtils.normalizeSpace(scannedText));
				scannedLicensePlate = scannedText;
			}
		} else {
			if (requestCode == 1) {
				scannedVin = null;
			}
			if (requestCode == 2) {
				scannedLicensePlate = null;
			}
		}
	}
}
