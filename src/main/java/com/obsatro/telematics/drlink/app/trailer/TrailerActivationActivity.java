/*
 * Runs a multi-screen trailer activation wizard whose state lives in a TrailerActivationViewModel.
 * The activity observes the model's LiveData, swaps one fragment per screen into a single host
 * container and adjusts the bottom button bar to match. The wizard button and the action bar's up
 * arrow call back into the model (onContinue, onBack), which picks the next screen. While the
 * model has polling enabled, a Handler asks for the activation state once per interval. A polled
 * ACTIVATED status starts receiver box configuration, and when that finishes the success screen is
 * shown. Listener callbacks from the success, failure, tariff and error fragments either go back
 * into the model or leave the wizard.
 */
package com.obsatro.telematics.drlink.app.trailer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.activation.ui.ActivationFailedFragment;
import com.obsatro.telematics.drlink.app.activation.ui.ActivationInProgressFragment;
import com.obsatro.telematics.drlink.app.activation.ui.ActivationSuccessfulFragment;
import com.obsatro.telematics.drlink.app.activation.ui.TariffSelectionFragment;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModelFactory;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModelParameters;
import com.obsatro.telematics.drlink.app.trailer.ui.TrailerActivationConfigChassisFragment;
import com.obsatro.telematics.drlink.app.trailer.ui.TrailerActivationConfigFragment;
import com.obsatro.telematics.drlink.app.trailer.ui.TrailerActivationTpmsReceiverFragment;
import com.obsatro.telematics.drlink.app.trailer.ui.TrailerOverviewData;
import com.obsatro.telematics.drlink.app.trailer.ui.TrailerOverviewFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigActivity;
import com.obsatro.telematics.drlink.backend.activation.AgreementVolume;
import com.obsatro.telematics.drlink.backend.tireasset.TireAssetActivation;
import com.obsatro.telematics.drlink.backend.tireasset.TireAssetActivationStatus;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.utils.TireTool;
import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.ActivityTrailerActivationBinding;

/**
 * This activity coordinates the trailer activation process.
 */
public class TrailerActivationActivity
        extends DrLinkActivity
        implements WizardButtonBarFragment.OnWizardButtonListener,
        ActivationSuccessfulFragment.OnActivationSuccessfulButtonBarListener,
        ActivationFailedFragment.OnActivationFailedButtonsListener,
        TariffSelectionFragment.OnTariffSelectedListener,
        ErrorFragment.OnErrorOkButtonListener {

    /**
     * Time between two activation status requests while polling is on; with 1000, a request goes
     * out about once per second.
     */
    public static int ACTIVATION_STATE_UPDATE_DELAY_MILLIS = 1000; // 1 sec

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper and the
     * polled model call runs on the UI thread.
     */
    private final Handler handler = new Handler();
    private TrailerActivationViewModel model;
    /**
     * Kept as one instance because removeCallbacks matches by identity; a new method reference
     * would not cancel what postDelayed already queued.
     */
    private Runnable activationStateUpdateRunnable;
    private ViewTool viewTool;
    private FragmentTool fragmentTool;
    /**
     * Lets polling updates change the progress texts of the fragment currently shown; it is
     * reassigned each time the progress screen is entered.
     */
    private ActivationInProgressFragment activationInProgressFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinkActivationWizardState linkActivationWizardState =
                drLinkApplication.getLinkActivationWizardState();
        ActivityTrailerActivationBinding binding =
                DataBindingUtil.setContentView(
                        this,
                        R.layout.activity_trailer_activation);


        // The model receives the values the application kept in its wizard state (cak, task id,
        // partner mapping id, agreement volumes) and a worker fragment for background tasks.
        model = TrailerActivationViewModelFactory.getModel(
                this,
                new TrailerActivationViewModelParameters(
                        drLinkApplication,
                        DrLinkWorkerFragment.create(getSupportFragmentManager()),
                        linkActivationWizardState.getCak(),
                        linkActivationWizardState.getOscTaskId(),
                        linkActivationWizardState.getOscPartnerMappingId(),
                        linkActivationWizardState.getAgreementVolumes()
                ));

        binding.setLifecycleOwner(this);
        binding.setModel(model);

        viewTool = new ViewTool(this);
        fragmentTool = new FragmentTool(getSupportFragmentManager());

        // Each observer is only called once the activity is started, and a registered observer is
        // also given the value the LiveData currently holds.
        model.currentScreen.observe(this, this::showActiveFragment);
        model.activation.observe(this, this::updateActivationState);
        model.authenticationError.observe(this, this::showErrorFragment);
        model.isActivationStatusPollingEnabled.observe(this, this::handleActivationStatusPolling);
        model.isTpmsReceiverBoxesSet.observe(this, this::showActivationSuccessful);
        model.loading.observe(this, this::onLoading);

        // Assigned here in onCreate, before onStart, so the runnable already exists when the
        // polling observer first runs and posts it.
        activationStateUpdateRunnable = this::updateActivationStateDelayed;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A LiveData observer only receives values it has not been given yet, so an unchanged
        // screen is not redelivered on resume. This call re-applies it explicitly, and the
        // fragment is replaced with a new instance each time, except on the progress screen,
        // whose fragment may already show the activation result.
        if (model.currentScreen.getValue() != TrailerActivationViewModel.ActivationScreen.ACTIVATION_IN_PROGRESS) {
            showActiveFragment(model.currentScreen.getValue());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending poll, because the runnable refers to this activity and must not run
        // after it is destroyed.
        handler.removeCallbacks(activationStateUpdateRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TrailerActivationViewModel.ActivationScreen activeScreen = model.currentScreen.getValue();

        if (item.getItemId() == android.R.id.home) {
            // Up closes the wizard on the tariff screen, or on the progress screen once the last
            // polled status is ACTIVATED. On every other screen it steps back through the model.
            // Both branches then fall through to super.
            if ((activeScreen == TrailerActivationViewModel.ActivationScreen.ACTIVATION_CONFIGURATION_TARIFF) ||
            (activeScreen == TrailerActivationViewModel.ActivationScreen.ACTIVATION_IN_PROGRESS &&
             model.activation.getValue() != null && TireAssetActivationStatus.ACTIVATED.equals(model.activation.getValue().getActivationStatus()))) {
                finish(); // leave on the first screen or once the trailer is already activated
            } else {
                model.onBack();
            }
        } else if (item.getItemId() == R.id.change_pressure_unit) {
            // Handled completely here, so true is returned and super is skipped.
            changePressureUnit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the fragment belonging to the given activation screen and updates the wizard
     * button bar accordingly.
     *
     * @param activationScreen The activation screen.
     */
    private void showActiveFragment(TrailerActivationViewModel.ActivationScreen activationScreen) {
        switch (activationScreen) {

            // The bar stays hidden on the tariff screen until onTariffSelected shows it, and any
            // subtitle from a later screen is cleared.
            case ACTIVATION_CONFIGURATION_TARIFF:
                showTariffSelectionFragment();
                updateWizardButtonBar(false);
                getSupportActionBar().setSubtitle("");
                break;
            case ACTIVATION_CONFIGURATION_BASICS:
                fragmentTool.replace(new TrailerActivationConfigFragment(), R.id.fragment_host);
                updateWizardButtonBar(R.string.continue_button);
                break;
            case ACTIVATION_CONFIGURATION_RECEIVER_BOXES:
                fragmentTool.replace(new TrailerActivationTpmsReceiverFragment(), R.id.fragment_host);
                updateWizardButtonBar(R.string.continue_button);
                // Only this screen sets the subtitle; only the tariff screen clears it again.
                updateActionBarSubtitle();
                break;
            case ACTIVATION_CONFIGURATION_CHASSIS:
                fragmentTool.replace(new TrailerActivationConfigChassisFragment(), R.id.fragment_host);
                updateWizardButtonBar(R.string.continue_button);
                break;
            case ACTIVATION_CONFIRMATION:
                showTrailerOverViewFragment();
                updateWizardButtonBar(R.string.activate_trailer);
                break;
            case ACTIVATION_IN_PROGRESS:
                updateWizardButtonBar(false);
                // The action bar stays hidden during activation and is shown again only by
                // showActivationError.
                getSupportActionBar().hide();
                activationInProgressFragment = fragmentTool.replace(new ActivationInProgressFragment(), R.id.fragment_host);
                // set initial loaded state
                activationInProgressFragment.setProgress(0);
                activationInProgressFragment.setActivationInfoText("");
                activationInProgressFragment.setProgressText(getString(R.string.trailer_activation_preparing));
                break;
            default:
                // Unknown screen
                break;
        }
    }

    /**
     * Show/hide the wizard button bar at the bottom of the screen.
     *
     * @param visible true to show the button bar
     */
    private void updateWizardButtonBar(boolean visible) {
        // Gone removes the bar from the layout, so the fragment host can take its space.
        viewTool.visibleIfTrueElseGone(
                R.id.activity_trailer_wizard_button_bar_fragment,
                visible
        );
    }

    /**
     * Show the wizard button bar at the bottom of the screen and set the button text
     *
     * @param textResourceId String resource id for button text
     */
    private void updateWizardButtonBar(Integer textResourceId) {
        // An int resource id reaches this overload by boxing, because the boolean overload cannot
        // take an int.
        updateWizardButtonBar(true);
        TextView button = ((TextView) viewTool.byId(R.id.wizard_button));
        button.setText(getString(textResourceId));
    }

    /**
     * Updates the action bar subtitle with the vehicle registration number or vin.
     */
    private void updateActionBarSubtitle() {
        // The license plate is preferred over the VIN; when neither has text, the subtitle keeps
        // whatever it showed before.
        String licensePlate = model.licensePlate.get();
        String vin = model.vin.get();
        if (StringUtils.hasText(licensePlate)) {
            getSupportActionBar().setSubtitle(licensePlate);
        } else if (StringUtils.hasText(vin)) {
            getSupportActionBar().setSubtitle(vin);
        }
    }

    private void showTariffSelectionFragment() {
        TariffSelectionFragment tariffSelectionFragment =
                fragmentTool.replace(
                    new TariffSelectionFragment(),
                    R.id.fragment_host
                );
        tariffSelectionFragment.setOnTariffSelectedListener(this);
        // The list comes from the customer's agreement volumes in the model. The user's choice
        // comes back through onTariffSelected.
        tariffSelectionFragment.showTariffList(model.getCustomerAgreementVolumes().getAgreementVolumes());
    }

    /**
     * Shows the trailer overview fragment. All prepared trailer data are collected and shown
     * in the fragment.
     */
    private void showTrailerOverViewFragment() {
        // Collects what was entered in the earlier wizard steps from the model's observable
        // fields; the object name may be the fallback value the model supplies.
        TrailerOverviewData data = TrailerOverviewData.builder()
                .serialNumber(model.getSerialNumber())
                .vin(model.vin.get())
                .objectName(model.getObjectNameOrFallBack())
                .cak(model.getCak())
                .vin(model.vin.get())
                .licensePlate(model.licensePlate.get())
                .axleCount(model.axleCount.get())
                .axles(model.axles)
                .sensorReceiverCount(model.sensorReceiverCount.get())
                .build();

        fragmentTool.replace(
                TrailerOverviewFragment.newInstance(data),
                R.id.fragment_host);
    }

    /**
     * An update of {@link TireAssetActivation} object occurred due polling. This method prepares
     * the UI for the next activation step in response to the new status of the activation.
     *
     * @param tireAssetActivation the last polled activation status object.
     */
    private void updateActivationState(final TireAssetActivation tireAssetActivation) {
        // Polled objects are ignored unless the progress screen is active and its fragment is
        // held. Each status is then checked on its own, so one object triggers at most the
        // matching branch.
        if (TrailerActivationViewModel.ActivationScreen.ACTIVATION_IN_PROGRESS.equals(model.currentScreen.getValue()) &&
                activationInProgressFragment != null) {

            if (TireAssetActivationStatus.PENDING.equals(tireAssetActivation.getActivationStatus())) {
                // PENDING moves the bar to a fixed 15 and switches the text from the preparing
                // message to the running message.
                activationInProgressFragment.setProgress(15);
                activationInProgressFragment.setProgressText(getString(R.string.trailer_activation_running));
            }
            if (TireAssetActivationStatus.ACTIVATED.equals(tireAssetActivation.getActivationStatus())) {
                // Preconfigure the TPMS receiver boxes
                model.configureTpmsReceiverBoxes();
            }
            if (TireAssetActivationStatus.ACTIVATION_ERROR.equals(tireAssetActivation.getActivationStatus())) {
                showActivationError();
            }
        }
    }

    private void showActivationSuccessful(Boolean isTpmsReceiverBoxSet) {
        // The Boolean is unboxed; false, including any initial value delivered on observe, leaves
        // the screen unchanged.
        if (isTpmsReceiverBoxSet) {
            ActivationSuccessfulFragment activationSuccessfulFragment = fragmentTool.replace(new ActivationSuccessfulFragment(), R.id.fragment_host);
            activationSuccessfulFragment.setResultText(
                    getString(R.string.trailer_activation_successful, model.activation.getValue().getObjectSerialNo()));
            activationSuccessfulFragment.updateButtonBar(UnitType.TPMSASSET, null, false);
            // currentScreen is still ACTIVATION_IN_PROGRESS here, so a click on this button goes
            // to the device discovery branch of onWizardButtonClicked.
            updateWizardButtonBar(R.string.activation_activation_done_wizard_button);
        }
    }

    private void showErrorFragment(ErrorCodeRuntimeException error) {
        ErrorFragment.show(error, getSupportFragmentManager(), R.id.fragment_host);
        // The bar stays hidden until the user confirms the error, when onErrorOkButton shows it
        // again.
        updateWizardButtonBar(false);
    }

    private void showActivationError() {
        ActivationFailedFragment activationFailedFragment = fragmentTool.replace(new ActivationFailedFragment(), R.id.fragment_host);
        // When the model recorded no activation error, the code placeholder is filled with an
        // empty string.
        String errorText = getString(
                R.string.process_failed_general_error,
                model.activationError != null ? model.activationError.getErrorCode() : "");
        // Three fixed hint strings are turned into one bulleted text for the failure screen.
        CharSequence hints = StringUtils.createBulletListFrom(
                15,
                new String[]{getString(R.string.activation_failed_general_error_hint_3),
                getString(R.string.activation_failed_general_error_hint_4),
                getString(R.string.activation_failed_general_error_hint_5)});
        // The action bar was hidden on the progress screen. Showing it again gives the user the up
        // arrow, which here calls model.onBack because the status is not ACTIVATED.
        getSupportActionBar().show();
        activationFailedFragment.setErrorAndHintTexts(errorText, hints);
    }

    private void handleActivationStatusPolling(Boolean enable) {
        // true requests the state at once and schedules the repeats; false removes every queued
        // run of the runnable.
        if (enable) {
            updateActivationStateDelayed();
        } else {
            handler.removeCallbacks(activationStateUpdateRunnable);
        }
    }

    /**
     * Each run asks the model for the state and re-posts itself. If polling is enabled at time 0,
     * requests follow at about 0, 1 and 2 seconds until polling is disabled or onDestroy removes
     * the callback.
     */
    private void updateActivationStateDelayed() {
        model.getActivationState();
        handler.postDelayed(activationStateUpdateRunnable, ACTIVATION_STATE_UPDATE_DELAY_MILLIS);
    }

    /**
     * The Continue button in the button bar on the bottom has been clicked.
     */
    @Override
    public void onWizardButtonClicked() {
        // On other screens the model decides where Continue leads.
        if (model.currentScreen.getValue().equals(TrailerActivationViewModel.ActivationScreen.ACTIVATION_IN_PROGRESS)) {
            // the only button there with the task to exit the activation wizard
            DeviceDiscoveryActivity.comeBackToMe(this);
        } else {
            model.onContinue();
        }
    }

    private void changePressureUnit() {
        // The unit is changed first, then the model is told, so the values it shows afterwards use
        // the new unit.
        TireTool.changePressureUnit(this);
        model.updatePressureUnit();
    }

    /* ------------------------------------------------------------------------------------------
     * Listener implementations
     * ------------------------------------------------------------------------------------------ */

    @Override
    public void onAccessoriesClicked() {
        // no action
    }

    @Override
    public void onDeviceCheckClicked() {
        // no action
    }

    @Override
    public void onPositionCheckClicked() {
        // no action
    }

    @Override
    public void onTariffOptionsClicked() {
        // no action
    }

    @Override
    public void onTechnicalSupportClicked() {
        // no action
    }

    @Override
    public void onRetryClicked() {
        // retry activation call.
        model.activateTrailer();
    }

    @Override
    public void onCancelClicked() {
        DeviceDiscoveryActivity.comeBackToMe(this);
    }

    @Override
    public void onConfigurationClicked() {
        // Configuration only opens when the last polled activation has a non-empty serial number.
        // comeBackToMe is requested before the unit configuration activity is started with that
        // serial.
        String serialNo = model.activation.getValue().getObjectSerialNo();
        if (serialNo != null && !serialNo.isEmpty()) {
            Intent i = new Intent(this, UnitConfigActivity.class);
            i.putExtra("serialNo", serialNo);
            DeviceDiscoveryActivity.comeBackToMe(this);
            startActivity(i);
        }
    }

    @Override
    public void onTariffSelected(AgreementVolume agreementVolume) {
        // The chosen volume is stored in the model, and the bar, hidden on the tariff screen,
        // appears with the Continue text.
        model.setSelectedAgreementVolume(agreementVolume);
        updateWizardButtonBar(R.string.continue_button);
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException error) {
        // show the wizard button bar again after an error
        updateWizardButtonBar(true);
    }

    private void onLoading(Boolean loading) {
        if (loading) {
            // The progress overlay is placed in the same host as the wizard screens.
            ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        } else {
            ProgressFragment.dismiss(getSupportFragmentManager());
        }
    }
}
