/*
 * Base screen for picking a vehicle generation, driven by a chain of background tasks: makes load
 * first, choosing a make loads its models, and once the make and model match the loaded lists, the
 * matching generations load. Subclasses supply the title and help panel config and may override
 * skipToActivity, showCurrentGenerationPanel, isButtonLeftDisplayed and the two continue hooks,
 * which the wizard buttons call. When showCurrentGenerationPanel is true, the device's current
 * generation is fetched and shown before the makes load. The loaded make and model lists are kept
 * so that typed input counts only when it matches a loaded entry.
 */
package com.obsatro.telematics.drlink.app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardTwoButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.accessories.CustomSpinner;
import com.obsatro.telematics.drlink.app.activation.GetGenerationsTask;
import com.obsatro.telematics.drlink.app.activation.GetMakesTask;
import com.obsatro.telematics.drlink.app.activation.GetModelsTask;
import com.obsatro.telematics.drlink.app.common.ui.VehicleGenerationSelectionFragment;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.backend.can.Make;
import com.obsatro.telematics.drlink.backend.can.Model;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract Activity with vehicle generation selection fragment.
 */
public abstract class VehicleGenerationSelectionActivityTemplate extends DrLinkActivity
        implements WizardTwoButtonBarFragment.OnWizardTwoButtonListener,
        VehicleGenerationSelectionFragment.OnMakeSelectedListener,
        VehicleGenerationSelectionFragment.OnModelSelectedListener,
        VehicleGenerationSelectionFragment.OnVehicleGenerationSelectionDataChangedListener,
        VehicleGenerationSelectionFragment.OnVehicleGenerationLoadedListener {

    private static final Logger Log = Logger.getLogger(VehicleGenerationSelectionActivityTemplate.class);

    /**
     * Preference key and string resource for the help panel, both taken from getHelpPanelConfig in
     * onCreate.
     */
    private PrefTool.KnownPref helpPanelPref;

    private int helpPanelResId;

    protected PrefTool pref;

    /**
     * Runs the backend tasks; their callbacks receive this activity as the owner.
     */
    protected WorkerFragment<VehicleGenerationSelectionActivityTemplate> workerFragment;

    private VehicleGenerationSelectionFragment vehicleGenerationSelectionFragment;

    private WizardTwoButtonBarFragment wizardTwoButtonBarFragment;

    private ViewTool vt;

    /**
     * Set by the model and make callbacks. Each stays null until its first load, which blocks
     * onVehicleGenerationSelectionDataChanged.
     */
    private List<Model> models;

    private List<Make> makes;

    /**
     * Set only when the current generation loads; openInstallationGuide does nothing while it is
     * null.
     */
    private Generation currentGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.info("onCreate(..)");

        setTitle(getTitleResId());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a wizard state the user is sent back to device discovery, and nothing else is
        // set up, so the layout and fragments stay uninitialised for this instance.
        if (isLinkActivationWizardStateRequired() && drLinkApplication.getLinkActivationWizardState() == null) {
            DeviceDiscoveryActivity.comeBackToMe(this);
        } else {

            // A non-null class from skipToActivity bypasses this screen entirely: the target
            // starts and this activity finishes.
            Class<? extends Activity> nextActivity = skipToActivity();
            if (nextActivity == null) {
                setContentView(R.layout.activity_vehicle_generation_selection);
                FragmentTool ft = new FragmentTool(getSupportFragmentManager());
                vehicleGenerationSelectionFragment =
                        (VehicleGenerationSelectionFragment) ft.byId(R.id.vehicle_generation_selection_fragment);
                workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());

                vt = new ViewTool(this);
                pref = new PrefTool(this);

                // The pair's first value is the help text string resource; the second is the
                // preference that remembers whether the panel was dismissed.
                Pair<Integer, PrefTool.KnownPref> helpPanelConfig = getHelpPanelConfig();
                helpPanelResId = helpPanelConfig.first;
                helpPanelPref = helpPanelConfig.second;

                showOrHideHelpPanel();

                initGui();
            } else {
                Intent myIntent = new Intent(getApplicationContext(), nextActivity);
                startActivity(myIntent);
                finish();
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns after the fuel type dropdown was opened, the spinner is told to
        // report that it closed.
        final CustomSpinner spinner = (CustomSpinner) vt.byId(R.id.fuel_type_spinner);
        if(spinner.hasBeenOpened() && hasFocus) {
            spinner.performClosedEvent();
        }
    }

    public abstract int getTitleResId();

    /**
     * Subclasses that need no wizard state return false to skip the device discovery redirect.
     */
    public boolean isLinkActivationWizardStateRequired() {
        return true;
    }

    /**
     * The preference defaults to true, so the panel shows until it is dismissed through
     * onHideHelpPanel.
     */
    private void showOrHideHelpPanel() {
        vt.visibleIfTrueElseGone(R.id.help_panel, pref.getBoolean(helpPanelPref, true));
    }

    public void onHideHelpPanel(View view) {
        vt.gone(R.id.help_panel);
        pref.setBoolean(helpPanelPref, false);
    }

    /**
     * The right button stays disabled until onVehicleGenerationLoaded reports a generation; the
     * left button is enabled, then shown or hidden according to isButtonLeftDisplayed.
     * afterUpdatingCurrentGeneration calls this again, which repeats every load.
     */
    private void initGui() {
        wizardTwoButtonBarFragment =
                (WizardTwoButtonBarFragment) getSupportFragmentManager().findFragmentById(R.id.wizard_button_bar_fragment);
        wizardTwoButtonBarFragment.enableButtonLeft(true);
        wizardTwoButtonBarFragment.enableButtonRight(false);

        wizardTwoButtonBarFragment.showButtonLeft(isButtonLeftDisplayed());

        vehicleGenerationSelectionFragment.initGui();

        vt.text(R.id.help_text, getString(helpPanelResId));
        vt.byId(R.id.vehicle_generation_selection_scrollview).scrollTo(0, 0);
        if (showCurrentGenerationPanel()) {
            vt.visible(R.id.current_generation_panel);
            String serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();
            // An empty serial number closes the screen, since the current generation cannot be
            // looked up without it.
            if (StringUtils.hasNoText(serialNo)) {
                finish();
            } else {
                loadCurrentGeneration(serialNo);
            }
        } else {
            vt.gone(R.id.current_generation_panel);
            loadMakes();
        }
    }

    public boolean showCurrentGenerationPanel() {
        return false;
    }

    public boolean isButtonLeftDisplayed() {
        return true;
    }

    /**
     * The makes load is chained inside the result callback, so makes are requested only after the
     * current generation answer arrives. A failure shows the error and ends the chain without
     * loading makes.
     */
    private void loadCurrentGeneration(String serialNo) {
        workerFragment.execute(
                new GetCurrentGenerationTask(serialNo, new TaskCallback<Generation, VehicleGenerationSelectionActivityTemplate>() {
                    @Override
                    public void onResult(Generation result, VehicleGenerationSelectionActivityTemplate owner) {
                        // A null result shows "-" and leaves currentGeneration unchanged. The
                        // installation guide link appears only when the unit type supports
                        // installation instructions.
                        if (result==null){
                            vt.text(R.id.current_generation_text, "-");
                        } else {
                            currentGeneration=result;
                            vt.text(R.id.current_generation_text, result.getMakeAndDescription());
                            vt.visibleIfTrueElseGone(
                                    R.id.open_installation_guide,
                                    drLinkApplication.getLinkActivationWizardState().getUnitType(getApplicationContext()).isInstallationInstructionsSupported());
                        }
                        loadMakes();
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException ec, VehicleGenerationSelectionActivityTemplate owner) {
                        ErrorFragment.show(ec, owner.getSupportFragmentManager(), R.id.fragment_host);
                        hideProgress();
                    }
                }, drLinkApplication));
    }

    /**
     * Loading the makes ends the initial load, so the progress bar is hidden here on both result
     * and failure.
     */
    private void loadMakes() {
        workerFragment.execute(new GetMakesTask(new TaskCallback<List<Make>, VehicleGenerationSelectionActivityTemplate>() {
            @Override
            public void onResult(List<Make> result, VehicleGenerationSelectionActivityTemplate owner) {
                vehicleGenerationSelectionFragment.initMakeAutoSuggest(result);
                owner.makes = result;
                hideProgress();
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException ec, VehicleGenerationSelectionActivityTemplate owner) {
                ErrorFragment.show(ec, owner.getSupportFragmentManager(), R.id.fragment_host);
                hideProgress();
            }
        }, drLinkApplication));
    }

    /**
     * The selection fragment calls this after a make is chosen, and it must have a make set
     * because the make name is read at once. The models list is replaced only on success.
     */
    public void onMakeSelected() {
        workerFragment.execute(new GetModelsTask(new TaskCallback<List<Model>, VehicleGenerationSelectionActivityTemplate>() {
            @Override
            public void onResult(List<Model> result, VehicleGenerationSelectionActivityTemplate owner) {
                vehicleGenerationSelectionFragment.initModelAutoSuggest(result);
                owner.models = result;
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException ec, VehicleGenerationSelectionActivityTemplate owner) {
                ErrorFragment.show(ec, owner.getSupportFragmentManager(), R.id.fragment_host);
            }
        }, vehicleGenerationSelectionFragment.getMake().getMakeName(), drLinkApplication));
    }

    /**
     * Sends the make name, model name, year, variant and fuel type. The fragment then fills the
     * generation spinner, and onVehicleGenerationLoaded later enables the right button.
     */
    public void onModelSelected() {

        workerFragment.execute(new GetGenerationsTask(new TaskCallback<List<Generation>, VehicleGenerationSelectionActivityTemplate>() {
            @Override
            public void onResult(List<Generation> result, VehicleGenerationSelectionActivityTemplate owner) {
                vehicleGenerationSelectionFragment.updateGenerationSpinner(result);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException ec, VehicleGenerationSelectionActivityTemplate owner) {
                ErrorFragment.show(ec, owner.getSupportFragmentManager(), R.id.fragment_host);
            }
        }, vehicleGenerationSelectionFragment.getMake().getMakeName(),
                vehicleGenerationSelectionFragment.getModel().getModelName(),
                vehicleGenerationSelectionFragment.getManufacturedYear(),
                vehicleGenerationSelectionFragment.getModel().getVariant(),
                vehicleGenerationSelectionFragment.getFuelType(),
                drLinkApplication));

    }

    /**
     * The generation spinner is hidden on every change, so a stale list cannot be picked.
     */
    public void onVehicleGenerationSelectionDataChanged() {
        vehicleGenerationSelectionFragment.hideGenerationSpinner();

        // Loading continues only when both lists are loaded, the chosen make and model are in them
        // (compared with equals), and the year is absent or after 1950. For example, 1950 stops
        // here while 1951 continues.
        if (makes == null ||
                models == null ||
                !makes.contains(vehicleGenerationSelectionFragment.getMake()) ||
                !models.contains(vehicleGenerationSelectionFragment.getModel()) ||
                (vehicleGenerationSelectionFragment.getManufacturedYear() != null &&
                        vehicleGenerationSelectionFragment.getManufacturedYear() <= 1950)) {
            // dont proceed unless selection is one from the list
            return;
        }

        onModelSelected();
    }

    protected void hideProgress() {
        vt.gone(R.id.progress_bar);
    }

    public abstract Pair<Integer, PrefTool.KnownPref> getHelpPanelConfig();

    public Class<? extends Activity> skipToActivity() {
        return null;
    }
    
    @Override
    public void onVehicleGenerationLoaded(boolean loaded) {
        // The right button follows whether the fragment has a generation available.
        wizardTwoButtonBarFragment.enableButtonRight(loaded);
    }

    @Override
    public void onWizardButtonLeftClicked() {
        onContinueWithoutSelectionClicked();
    }

    /**
     * Passes the fragment's current generation and fuel type to the subclass hook.
     */
    @Override
    public void onWizardButtonRightClicked() {
        onContinueWithSelectionClicked(vehicleGenerationSelectionFragment.getGeneration(),
                vehicleGenerationSelectionFragment.getFuelType());
    }

    /**
     * Subclass hook; in the base class neither button does anything beyond calling these.
     */
    public void onContinueWithoutSelectionClicked() {
        // empty implementation
    }

    public void onContinueWithSelectionClicked(Generation selectedGeneration, FuelType selectedFuelType) {
        // empty implementation
    }

    /**
     * Opens the installation guide for the current generation, passing its number under
     * EXTRA_VEHICLE_GENERATION_NUMBER.
     */
    public void openInstallationGuide(View view) {
        if (currentGeneration!=null) {
            Intent myIntent = new Intent(getApplicationContext(), InstallationInstructionActivity.class);
            myIntent.putExtra("EXTRA_VEHICLE_GENERATION_NUMBER", currentGeneration.getNumber());
            startActivity(myIntent);
        }

    }

    /**
     * Reruns initGui. When the current generation panel is shown, the generation is fetched again
     * and the makes then reload.
     */
    public void afterUpdatingCurrentGeneration() {
        initGui();
    }
}
