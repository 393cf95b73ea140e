/*
 * Shows the state of one Bluetooth unit and offers its follow-up actions in a floating action
 * menu. onResume shows a progress overlay and runs GetGeneralDeviceStateTask. For an activated
 * unit it obtains OSC credentials if needed, then an access token (LinkAuthTask, or a CAK dialog
 * when one is required), then CollectLinkDetailsTask. An unactivated unit goes straight to
 * display. prepareActivationWizardAndShowDeviceState fills the application-wide
 * LinkActivationWizardState, populates the fragments and menu, and starts a periodic refresh. Any
 * failure shows an ErrorFragment whose OK button restarts the whole chain, and sub-screens receive
 * the serial number stored in the wizard state.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DisconnectLinkTask;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.UnregisterOnBluetoothDeviceConnectionStateChangedListenersTask;
import com.obsatro.telematics.drlink.app.accessories.ManageAccessoriesActivity;
import com.obsatro.telematics.drlink.app.activation.CakActivity;
import com.obsatro.telematics.drlink.app.activation.CakOscActivity;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.camera.CameraActivity;
import com.obsatro.telematics.drlink.app.diagnosis.DiagnosisActivity;
import com.obsatro.telematics.drlink.app.diagnosis.DiagnosisViaBackendActivity;
import com.obsatro.telematics.drlink.app.inputoutput.InputOutputActivity;
import com.obsatro.telematics.drlink.app.linkdetails.ui.LinkConnectivityFragment;
import com.obsatro.telematics.drlink.app.linkdetails.ui.LinkDetailHeaderFragment;
import com.obsatro.telematics.drlink.app.linkdetails.ui.LinkDetailStatusLineFragment;
import com.obsatro.telematics.drlink.app.linkdetails.ui.LinkDeviceInfoFragment;
import com.obsatro.telematics.drlink.app.maintenance.MaintenanceActivity;
import com.obsatro.telematics.drlink.app.osctasks.OscCredentialActivity;
import com.obsatro.telematics.drlink.app.positioncheck.PositionCheckActivity;
import com.obsatro.telematics.drlink.app.tariffs.ManageTariffFeaturesActivity;
import com.obsatro.telematics.drlink.app.ui.ConfirmDialogFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigActivity;
import com.obsatro.telematics.drlink.app.unitconfiguration.VehicleGenerationSelectionForCANConfigReselectionActivity;
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatureCategory;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitTypeExtractor;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.ui.FabMenu;
import com.obsatro.telematics.drlink.commons.version.Version;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;
import com.obsatro.telematics.installer.R;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Registered as the error-fragment, Bluetooth connection-state, CAK-dialog and confirm-dialog
 * listener, so those components call back into this activity rather than into separate objects.
 */
public class LinkDetailActivity extends DrLinkActivity
        implements ErrorFragment.OnErrorOkButtonListener, OnBluetoothConnectionStateChangedListener,
        CakInputDialog.CakInputDialogListener, ConfirmDialogFragment.ConfirmDialogFragmentPositiveListener {

    private static final Logger Log = Logger.getLogger(LinkDetailActivity.class);

    /** Serialized instance of a BluetoothDevice object. */
    public static final String EXTRA_SELECTED_BLUETOOTH_DEVICE = "selectedBluetoothDevice";

    /**
     * Extra key for passing the CAK.
     */
    public static final String EXTRA_CAK = "cak";

    /**
     * Menu holding the action buttons; it is built hidden (View.GONE) and only shown with showFab
     * once details are displayed, then hidden again on an unexpected disconnect.
     */
    private FabMenu fabMenu;

    private FragmentTool fragmentTool;

    private LinkDetailHeaderFragment linkDetailHeaderFragment;

    private LinkDeviceInfoFragment linkDeviceInfoFragment;

    private LinkConnectivityFragment linkConnectivityFragment;

    private LinkDetailStatusLineFragment statusLineFragment;

    /**
     * Read from the launching intent in onCreate and dereferenced there at once, so the extra must
     * be present; it is also handed to every device-state task and to the wizard state.
     */
    private BluetoothDevice selectedBluetoothDevice;

    /**
     * Assigned only on the activated path of getGeneralDeviceState; authenticateForDevice and
     * collectLinkDetails read its serial number, so they may only run after that assignment.
     */
    private DeviceState deviceState;

    /**
     * Resolved in prepareActivationWizardAndShowDeviceState from the serial-prefix mapping;
     * startDiagnosis reads it, which is possible only once the menu has been shown.
     */
    private UnitType unitType;

    private ViewTool viewTool;

    /**
     * Last displayed result; cameras() reads its tariff features to decide between opening cameras
     * and offering the tariff screen.
     */
    private LinkDetails linkDetails;

    /**
     * Runs one-off and periodic tasks with this activity as callback target; cancel() stops queued
     * work including the periodic refresh.
     */
    protected WorkerFragment<LinkDetailActivity> workerFragment;

    /**
     * Default method creates a DrLinkWorkerFragment. Override to choose another implementation.
     */
    protected WorkerFragment<LinkDetailActivity> createWorkerFragment() {
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.info("onCreate(..)");
        super.onCreate(savedInstanceState);

        // Animation is switched off first so the bar is gone immediately instead of fading out
        // while the screen appears.
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().hide();

        workerFragment = createWorkerFragment();
        setContentView(R.layout.activity_link_detail);
        viewTool = new ViewTool(this);
        selectedBluetoothDevice = (BluetoothDevice) getIntent().getSerializableExtra(EXTRA_SELECTED_BLUETOOTH_DEVICE);
        // Both buttons stay hidden until updateFabMenu decides their visibility from real device
        // data.
        viewTool.gone(R.id.button_activate);
        viewTool.gone(R.id.button_diagnosis);
        fragmentTool = new FragmentTool(getSupportFragmentManager());
        fabMenu = new FabMenu(this, R.id.fab_menu_link_details, R.id.fab_background, View.GONE);
        linkDetailHeaderFragment = (LinkDetailHeaderFragment) fragmentTool.byId(R.id.link_detail_header_fragment);
        // Early guess from the Bluetooth friendly name, available before any device data; the menu
        // and wizard later use the type looked up by serial number instead.
        linkDetailHeaderFragment.setUnitType(UnitTypeExtractor
                .fromFriendlyName(this, selectedBluetoothDevice.getFriendlyName()));
        linkDetailHeaderFragment.showNotConnected();
        linkDeviceInfoFragment = (LinkDeviceInfoFragment) fragmentTool.byId(R.id.link_detail_device_info_fragment);
        linkConnectivityFragment = (LinkConnectivityFragment) fragmentTool.byId(R.id.link_detail_connectivity_fragment);
        statusLineFragment = (LinkDetailStatusLineFragment) fragmentTool.byId(R.id.link_detail_status_line_fragment);
    }

    @Override
    protected void onResume() {
        // Overlay covers the screen until the flow ends: it is dismissed on the unactivated
        // branch, at the end of prepareActivationWizardAndShowDeviceState, or in onFailure.
        ProgressFragment.show(getSupportFragmentManager(), R.id.link_detail_root);
        super.onResume();
        // The worker is resumed before the next task is queued on it.
        workerFragment.resume();
        // Runs on every resume, so returning from a sub-screen (which cancelled the periodic
        // refresh) reloads everything and restarts the refresh.
        getGeneralDeviceState();
    }

    private void getGeneralDeviceState() {
        Log.info("Retrieving device state...");
        workerFragment.execute(new GetGeneralDeviceStateTask(drLinkApplication, selectedBluetoothDevice, this,
                new TaskCallback<DeviceState, LinkDetailActivity>() {

                    @Override
                    public void onResult(DeviceState deviceState, LinkDetailActivity linkDetailActivity) {
                        // Activated units need authorised backend data; unactivated ones are
                        // displayed from the Bluetooth state alone.
                        if (deviceState.getActivationInfo().isActivated()) {
                            LinkDetailActivity.this.deviceState = deviceState;
                            // authenticateForDevice is passed as the continuation; when
                            // credentials must be entered in another screen, the continuation is
                            // resumed through onActivityResult instead.
                            OscCredentialActivity.requestOscCredentialsIfRequired(linkDetailActivity,
                                    LinkDetailActivity.this.drLinkApplication, deviceState.getDeviceInfo().getSerialNo(),
                                    LinkDetailActivity.this::authenticateForDevice, true);
                        } else {
                            // Only the device state is set, so tariff info, features, vehicle and
                            // RMA data stay unset; updateFabMenu checks tariff info and features
                            // for null and hides the dependent buttons.
                            LinkDetails linkDetails = new LinkDetails();
                            linkDetails.setDeviceState(deviceState);
                            linkDetailActivity.prepareActivationWizardAndShowDeviceState(linkDetails);
                            ProgressFragment.dismiss(getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException exception, LinkDetailActivity linkDetailActivity) {
                        linkDetailActivity.onFailure(exception);
                    }
                }));
    }

    /**
     * Puts the entered CAK into the shared wizard state and then retries authentication, which
     * lets LinkAuthTask use it on the second attempt.
     */
    @Override
    public void onCakInput(String cak, String backendUrlData) {
        LinkActivationWizardState state = drLinkApplication.getLinkActivationWizardState();
        state.setCak(cak);
        // Written back so the application holds the updated state object that later tasks read.
        drLinkApplication.setLinkActivationWizardState(state);
        authenticateForDevice();
    }

    /**
     * Skips the network call when a cached foreign token already references this serial number.
     * For example, a token for serial A while serial B is shown triggers a new LinkAuthTask. A
     * null token always does.
     */
    private void authenticateForDevice() {
        Log.info("Authenticating for device...");
        ForeignResourcesOAuthToken foreignResourcesOAuthToken = drLinkApplication.getLoginDataProvider()
                .getForeignToken();
        if (foreignResourcesOAuthToken == null || !deviceState.getDeviceInfo().getSerialNo()
                .equals(foreignResourcesOAuthToken.getReferencedSerialNumber())) {
            workerFragment.execute(new LinkAuthTask(drLinkApplication, deviceState.getDeviceInfo().getSerialNo(),
                    new TaskCallback<ForeignResourcesOAuthToken, LinkDetailActivity>() {
                        @Override
                        public void onResult(ForeignResourcesOAuthToken foreignResourcesOAuthToken,
                                LinkDetailActivity target) {
                            Log.info("Access to LINK was granted successfully.");
                            // Cached so that a later pass for the same serial (such as after an
                            // error retry) goes straight to collectLinkDetails.
                            LinkDetailActivity.this.drLinkApplication.getLoginDataProvider()
                                    .setForeignToken(foreignResourcesOAuthToken);
                            collectLinkDetails();
                        }

                        @Override
                        public void onFailure(ErrorCodeRuntimeException e, LinkDetailActivity target) {
                            // A CAK-required denial opens the CAK dialog (tag "cid") instead of
                            // the error screen; its onCakInput re-enters authenticateForDevice.
                            // All other errors go to onFailure.
                            if (DrLinkErrorCode.LINK_ACCESS_DENIED_CAK_REQUIRED.equals(e.getErrorCode())) {
                                // ask the user for the CAK
                                target.getSupportFragmentManager().beginTransaction().add(new CakInputDialog(), "cid")
                                        .commit();
                            } else {
                                target.onFailure(e);
                                Log.info("Higher Service Auth failed", e);
                            }
                        }
                    }));
        } else {
            Log.info("token was already requested for this device");
            collectLinkDetails();
        }
    }

    /**
     * Last backend step: gathers the full LinkDetails for the stored deviceState and hands them to
     * the display method; failures log the serial and show the error screen.
     */
    private void collectLinkDetails() {
        workerFragment.execute(
                new CollectLinkDetailsTask(drLinkApplication, deviceState,
                        new TaskCallback<LinkDetails, LinkDetailActivity>() {
                            @Override
                            public void onResult(LinkDetails linkDetails,
                                    LinkDetailActivity linkDetailActivity) {
                                linkDetailActivity.prepareActivationWizardAndShowDeviceState(linkDetails);
                            }

                            @Override
                            public void onFailure(ErrorCodeRuntimeException exception,
                                    LinkDetailActivity linkDetailActivity) {
                                Log.info("Failed Retrieving all LINK details for serial no '"
                                        + deviceState.getDeviceInfo().getSerialNo() + "'.");
                                linkDetailActivity.onFailure(exception);
                            }
                        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets a result from the OSC credential screen continue the chain by calling
        // authenticateForDevice.
        OscCredentialActivity.executeOnResult(this::authenticateForDevice, requestCode, resultCode, this);
    }

    /**
     * Shared by both paths of getGeneralDeviceState. It stores the details, updates the wizard
     * state that sub-screens read, refreshes all fragments and the menu, and then starts the
     * periodic refresh.
     */
    private void prepareActivationWizardAndShowDeviceState(LinkDetails linkDetails) {
        this.linkDetails = linkDetails;
        RmaState rmaState = linkDetails.getRmaState();
        DeviceState deviceState = linkDetails.getDeviceState();
        VehicleDetail vehicleDetail = linkDetails.getVehicleDetail();
        TariffInfo tariffInfo = linkDetails.getTariffInfo();
        LoginData loginData = drLinkApplication.getLoginDataProvider().getLoginData();

        // OSC installers never see handover data: null is passed to the device info fragment for
        // them.
        HandoverState handoverState =
                loginData != null && loginData.isOscInstaller() ? null : linkDetails.getHandoverState();

        // Map lookup keyed by the full serial number; the result is dereferenced below for the
        // model name, the menu flags and the firmware check.
        unitType = ApplicationState.getUnitSerialPrefixMapping(LinkDetailActivity.this)
                .get(deviceState.getDeviceInfo().getSerialNo());

        // set up the link activation wizard state
        LinkActivationWizardState linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        // These wizard-state fields are what the activation, configuration and other sub-screens
        // read; openSubMenuActivity passes getSerialNo() from here as an intent extra.
        linkActivationWizardState.setRmaState(linkDetails.getRmaState());
        linkActivationWizardState.setBluetoothDevice(selectedBluetoothDevice);
        linkActivationWizardState.setSerialNo(deviceState.getDeviceInfo().getSerialNo());
        linkActivationWizardState.setSimNo(deviceState.getNetworkInfo().getSimId());
        linkActivationWizardState.setHwVersion(deviceState.getDeviceInfo().getHwId());
        linkActivationWizardState.setLinkModel(getString(unitType.getStringResId()));
        // The device's app version string is parsed into a Version object for the wizard.
        linkActivationWizardState.setDeviceAppVersion(Version.fromString(deviceState.getDeviceInfo().getAppVersion()));

        drLinkApplication.setLinkActivationWizardState(linkActivationWizardState);

        linkDetailHeaderFragment
                .showActivationState(deviceState, vehicleDetail, rmaState);
        linkDeviceInfoFragment.init(unitType, true, deviceState.getActivationInfo().isActivated());
        linkDeviceInfoFragment.showDeviceState(deviceState, tariffInfo, vehicleDetail, handoverState);
        showNetworkInfo(deviceState.getNetworkInfo(), deviceState.getDiagnosticInfo());
        updateFabMenu(deviceState.getActivationInfo(), tariffInfo, linkDetails.getTariffFeatures(), unitType);
        fabMenu.showFab();

        // The toast appears only when the unit type supports firmware updates, the server offers
        // firmware for this device, and the device's firmware is not the current one.
        if (unitType.isFirmwareUpdateSupported()
                && drLinkApplication.getFirmwareLibrary().isFirmwareAvailableOnServer(deviceState.getDeviceInfo())
                && !drLinkApplication.getFirmwareLibrary().isFirmwareOnDeviceActual(deviceState.getDeviceInfo()) &&
                !drLinkApplication.getFirmwareLibrary().isFirmwareOnDeviceActual(deviceState.getDeviceInfo())) {
            Toast.makeText(this, R.string.firmware_update_available_toast, Toast.LENGTH_LONG).show();
        }

        // The tariff info, features and unit type captured now are reused on every refresh; only
        // activation, network and diagnostic info are reloaded.
        schedulePeriodicDeviceStateRefresh(tariffInfo, linkDetails.getTariffFeatures(), unitType);
        ProgressFragment.dismiss(getSupportFragmentManager());
    }

    /**
     * Visibility rules for each action button. For example, an activated unit with a CAN tariff
     * and vehicle-generation support shows CAN config. An unactivated unit shows Activate only if
     * activation is supported, and diagnosis only when non-activated diagnosis is supported and
     * some diagnosis route exists.
     */
    private void updateFabMenu(ActivationInfo activationInfo, TariffInfo tariffInfo,
            TariffFeatures tariffFeatures, UnitType unitType) {
        // Null inputs count as false, which covers the unactivated path where tariff data is
        // absent.
        boolean isActivated = activationInfo != null && activationInfo.isActivated();
        boolean isCan = tariffInfo != null && tariffInfo.getParameters().getCan();
        boolean isEcoLink = tariffInfo != null && tariffInfo.getParameters().getEcolink();
        boolean isDiagnosisEnabled = unitType.isDiagnosisViaBluetoothSupported() || unitType
                .isDiagnosisViaBackendSupported();
        // When isAccessoriesOnlyRobinEco is true, an ecolink tariff is additionally required;
        // otherwise activation and accessory support suffice.
        boolean isAccessoriesEnabled = isActivated && unitType.isAccessoriesSupported() && (!unitType
                .isAccessoriesOnlyRobinEco() || isEcoLink);
        boolean isNonActivatedDiagnosisEnabled = unitType.isNonActivatedDiagnosisSupported();
        // Maintenance is offered regardless of activation when non-activated maintenance is
        // supported, else only for activated units that support it.
        boolean isMaintenance = unitType.isNonActivatedMaintenanceSupported() || (isActivated
                && unitType.isMaintenanceSupported());

        viewTool.visibleIfTrueElseGone(R.id.button_diagnosis,
                (isNonActivatedDiagnosisEnabled || isActivated) && isDiagnosisEnabled);
        viewTool.visibleIfTrueElseGone(R.id.button_maintenance, isMaintenance);
        viewTool.visibleIfTrueElseGone(R.id.button_activate, !isActivated && unitType.isActivationSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_inputoutputs, isActivated && unitType.isRemoteIOSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_accessories, isAccessoriesEnabled);
        // Shown when the VIDEO feature is merely supported; whether it is booked is checked later
        // in cameras().
        viewTool.visibleIfTrueElseGone(R.id.button_cameras, isActivated && tariffFeatures != null && tariffFeatures
                .isTariffFeatureSupported(TariffFeatureCategory.VIDEO));
        viewTool.visibleIfTrueElseGone(R.id.button_tariff_features, isActivated && unitType.isTariffFeaturesSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_unitconfig, isActivated && unitType.isConfigurationSupported());
        viewTool
                .visibleIfTrueElseGone(R.id.button_unit_position, isActivated && unitType.isPositionCheckSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_canconfig,
                isActivated && unitType.isVehicleGenerationSelectionSupported() && isCan);
    }

    private void schedulePeriodicDeviceStateRefresh(final TariffInfo tariffInfo, final TariffFeatures tariffFeatures,
            final UnitType unitType) {
        // executePeriodic is given 2000 as its repeat argument; each result re-runs the visibility
        // rules so buttons change when activation state changes on the device.
        workerFragment.executePeriodic(
                new GetPeriodicDeviceStateTask(drLinkApplication, selectedBluetoothDevice,
                        new TaskCallback<PeriodicDeviceState, LinkDetailActivity>() {
                            @Override
                            public void onResult(PeriodicDeviceState pDeviceState,
                                    LinkDetailActivity linkDetailActivity) {
                                ActivationInfo activationInfo = pDeviceState.activationInfo;
                                linkDetailActivity.updateFabMenu(activationInfo, tariffInfo, tariffFeatures, unitType);
                                linkDetailActivity.linkDetailHeaderFragment.showActivationInfo(activationInfo);
                                linkDetailActivity.showNetworkInfo(pDeviceState.networkInfo, pDeviceState.diagnosticInfo);
                            }

                            @Override
                            public void onFailure(ErrorCodeRuntimeException exception,
                                    LinkDetailActivity linkDetailActivity) {
                                linkDetailActivity.onFailure(exception);
                            }
                        }), 2000);
    }

    /**
     * Common failure sink. It collapses the menu, removes the progress overlay and shows the error
     * screen with a retry label; that screen's OK leads to onErrorOkButton.
     */
    public void onFailure(ErrorCodeRuntimeException exception) {
        fabMenu.collapse();
        ProgressFragment.dismiss(getSupportFragmentManager());
        ErrorFragment.show(exception, getSupportFragmentManager(), R.id.link_detail_root,
                R.string.error_fragment_retry_button);
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException exception) {
        // Codes are compared by enum name, so a code from another enum whose name equals one of
        // these also triggers the reset.
        List<String> errorsThatRequiresResetOscCredentials = Arrays
                .asList(DrLinkErrorCode.LINK_ACCESS_REVOKED.name(), DrLinkErrorCode.OSC_SUBTASK_NOT_FOUND_IN_OSC.name(),
                        DrLinkErrorCode.OSC_SUBTASK_NOT_FOUND_IN_WF.name(),
                        DrLinkErrorCode.OSC_SUB_TASK_WRONG_STATE.name(), DrLinkErrorCode.CAK_MISMATCH.name(),
                        DrLinkErrorCode.OSC_PARTNER_ID_MISMATCH.name());
        if (errorsThatRequiresResetOscCredentials.contains(exception.getErrorCode().name())) {
            // OSC credentials in the wizard state are cleared for these codes before the retry.
            drLinkApplication.getLinkActivationWizardState().resetOscCredentials();
        }
        // Every acknowledgement restarts the whole chain from the general device state, acting as
        // the retry.
        getGeneralDeviceState();
    }

    //
    // implements OnBluetoothConnectionStateChangedListener
    //

    @Override
    public void onConnecting(BluetoothDevice bluetoothDevice) {
        // Wrapped in runOnUiThread so the fragment is touched on the UI thread whatever thread
        // delivers the event; runNullSafe guards a missing fragment reference.
        runOnUiThread(() -> fragmentTool
                .runNullSafe(statusLineFragment, LinkDetailStatusLineFragment::showConnecting));
    }

    @Override
    public void onConnectionAvailable(BluetoothDevice bluetoothDevice) {
        Log.info("Connected to '" + bluetoothDevice + "'.");
        runOnUiThread(
                () -> fragmentTool.runNullSafe(statusLineFragment, LinkDetailStatusLineFragment::showConnected));
    }

    @Override
    public void onDisconnected(BluetoothDevice bluetoothDevice, boolean graceful) {
        Log.info("Disconnected " + (graceful ? "gracefully" : "unexpectedly") + " from '" + bluetoothDevice + "'.");
        // Pending and periodic tasks are cancelled on any disconnect, graceful or not.
        workerFragment.cancel();
        runOnUiThread(() -> {
            // Only unexpected disconnects change the screen, and only while the fragment manager
            // is alive: an error is shown, the menu hidden and all device fragments cleared.
            if (!getSupportFragmentManager().isDestroyed() && !graceful) {
                onFailure(new ErrorCodeRuntimeException(DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE));
                fabMenu.hideFab();
                fragmentTool.runNullSafe(linkDetailHeaderFragment, LinkDetailHeaderFragment::showNotConnected);
                fragmentTool.runNullSafe(linkDeviceInfoFragment, LinkDeviceInfoFragment::clearDeviceState);
                fragmentTool.runNullSafe(linkConnectivityFragment, LinkConnectivityFragment::clearInfo);
            }
        });
    }

    private void showNetworkInfo(NetworkInfo networkInfo, DiagnosticInfo diagnosticInfo) {
        linkConnectivityFragment.showNetworkInfo(networkInfo, diagnosticInfo);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only a second press leaves the screen.
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Log.info("onDestroy()");
        // Listeners are always unregistered, but the link is disconnected only when the activity
        // is really finishing, so a configuration change such as rotation keeps the connection.
        workerFragment.execute(
                new UnregisterOnBluetoothDeviceConnectionStateChangedListenersTask(drLinkApplication));
        if (!isChangingConfigurations()) {
            workerFragment.execute(new DisconnectLinkTask(drLinkApplication));
        }
        super.onDestroy();
    }

    public void onCloseClicked(View view) {
        finish();
    }

    public void activateLink(View view) {
        // OSC installers get the OSC variant of the CAK activation screen; login data is
        // dereferenced without a null check here.
        Class<?> nextActivity = drLinkApplication.getLoginDataProvider().getLoginData().isOscInstaller()
                ? CakOscActivity.class
                : CakActivity.class;
        openSubMenuActivity(nextActivity);
    }

    public void configureUnit(View view) {
        fabMenu.collapse();
        // Starts the screen directly with the serial number from the wizard state instead of
        // through openSubMenuActivity.
        UnitConfigActivity.start(this, drLinkApplication.getLinkActivationWizardState().getSerialNo());
    }

    public void manageTariffFeatures(View view) {
        ManageTariffFeaturesActivity.start(this, drLinkApplication.getLinkActivationWizardState().getSerialNo());
    }

    public void manageAccessories(View view) {
        openSubMenuActivity(ManageAccessoriesActivity.class);
    }

    public void requestPosition(View view) {
        openSubMenuActivity(PositionCheckActivity.class);
    }

    public void inputsOutputs(View view) {
        fabMenu.collapse();
        InputOutputActivity.start(this, drLinkApplication.getLinkActivationWizardState().getSerialNo());
    }

    public void cameras(View view) {
        // Booked VIDEO opens the camera screen. Supported but unbooked VIDEO shows confirm dialog
        // "ccdf", whose positive button leads to onPositiveButtonClick.
        if (linkDetails.getTariffFeatures().isTariffFeatureBooked(TariffFeatureCategory.VIDEO)) {
            openSubMenuActivity(CameraActivity.class);
        } else {
            ConfirmDialogFragment.show(getSupportFragmentManager(), ConfirmDialogFragment.ConfirmDialogConfig.builder()
                    .id("ccdf")
                    .titleRes(R.string.video_not_booked_dialog_title)
                    .mainTextRes(R.string.video_not_booked_dialog_text)
                    .build());

        }
    }

    @Override
    public void onPositiveButtonClick(String id) {
        // The id is not checked; "ccdf" is the only confirm dialog this activity shows, and its
        // positive button opens tariff feature management.
        manageTariffFeatures(null);
    }

    public void maintenance(View view) {
        openSubMenuActivity(MaintenanceActivity.class);
    }

    public void startDiagnosis(View view) {
        // Bluetooth diagnosis is preferred when the unit supports it, otherwise the backend
        // variant is used; the button is visible only when at least one is supported.
        openSubMenuActivity(unitType.isDiagnosisViaBluetoothSupported() ? DiagnosisActivity.class :
                DiagnosisViaBackendActivity.class);
    }

    public void canConfigUnit(View view) {
        openSubMenuActivity(VehicleGenerationSelectionForCANConfigReselectionActivity.class);
    }

    /**
     * Cancels the periodic refresh so it does not run while the sub-screen is open; onResume
     * restarts the full load on return. The serial number travels as
     * LinkDetailExtras.EXTRA_SERIAL_NO.
     */
    private void openSubMenuActivity(final Class<?> activityClass) {
        fabMenu.collapse();
        // cancel the periodic refresh
        workerFragment.cancel();
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(LinkDetailExtras.EXTRA_SERIAL_NO,
                drLinkApplication.getLinkActivationWizardState().getSerialNo());
        startActivity(intent);
    }
}
