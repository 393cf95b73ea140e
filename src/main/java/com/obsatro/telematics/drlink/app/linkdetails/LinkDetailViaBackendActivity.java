/*
 * Shows one device, chosen by the "selectedSerialNo" extra, by querying the backend and rendering
 * the result. In onResume a progress overlay appears and OSC credentials are requested if needed.
 * authenticateForDevice then runs LinkAuthTask on the worker fragment, and on success
 * collectLinkDetails runs CollectLinkDetailsTask. prepareActivationWizardAndShowDeviceState writes
 * the outcome into the activation wizard state held by the application, fills the header, device
 * info and status line fragments, and sets which floating menu buttons are visible. Failures lead
 * to a CAK dialog or an error screen, and both of these route back into authenticateForDevice.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.activation.CakActivity;
import com.obsatro.telematics.drlink.app.activation.CakOscActivity;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.camera.CameraActivity;
import com.obsatro.telematics.drlink.app.diagnosis.DiagnosisViaBackendActivity;
import com.obsatro.telematics.drlink.app.inputoutput.InputOutputActivity;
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
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.ui.FabMenu;
import com.obsatro.telematics.drlink.commons.version.Version;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationState;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;
import com.obsatro.telematics.installer.R;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Acts as listener for three dialogs: the error screen's OK button, CAK input and the positive
 * button of the confirm dialog.
 */
public class LinkDetailViaBackendActivity extends DrLinkActivity implements ErrorFragment.OnErrorOkButtonListener, CakInputDialog.CakInputDialogListener, ConfirmDialogFragment.ConfirmDialogFragmentPositiveListener {

    private static final Logger Log = Logger.getLogger(LinkDetailViaBackendActivity.class);

    /**
     * Runs both backend tasks, and its callbacks receive this activity as a parameter. It is
     * created through the overridable createWorkerFragment and resumed in onResume.
     */
    protected WorkerFragment<LinkDetailViaBackendActivity> workerFragment;

    private ViewTool viewTool;
    private FabMenu fabMenu;

    private LinkDetailHeaderFragment linkDetailHeaderFragment;
    private LinkDeviceInfoFragment linkDeviceInfoFragment;
    private LinkDetailStatusLineFragment statusLineFragment;

    /**
     * Read from the "scannedDak" intent extra and copied unchanged into the wizard state as the
     * DAK.
     */
    private String scannedDak;
    private String serialNo;
    /**
     * The UNKNOWN default is replaced in onCreate by the serial prefix lookup.
     */
    private UnitType unitType = UnitType.UNKNOWN;
    /**
     * Set only by prepareActivationWizardAndShowDeviceState. cameras() reads it, which works
     * because the camera button becomes visible only in that same method.
     */
    private LinkDetails linkDetails;

    protected WorkerFragment<LinkDetailViaBackendActivity> createWorkerFragment() {
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.info("onCreate(..)");
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        serialNo = intent.getStringExtra("selectedSerialNo");
        scannedDak = intent.getStringExtra("scannedDak");
        // The unit type comes from the application's serial prefix mapping keyed by serial number.
        // It drives the model name and every menu button rule below.
        unitType = ApplicationState.getUnitSerialPrefixMapping(this).get(serialNo);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().hide();

        workerFragment = createWorkerFragment();

        setContentView(R.layout.activity_link_detail);
        viewTool = new ViewTool(this);
        viewTool.gone(R.id.button_activate); // Hide the buttons for now, show them after correct login
        viewTool.gone(R.id.button_diagnosis);
        FragmentTool fragmentTool = new FragmentTool(getSupportFragmentManager());
        // Fab Menu
        fabMenu = new FabMenu(this, R.id.fab_menu_link_details, R.id.fab_background, View.GONE);

        // The header starts in the not connected state and changes only when details are shown.
        linkDetailHeaderFragment = (LinkDetailHeaderFragment) fragmentTool.byId(R.id.link_detail_header_fragment);
        linkDetailHeaderFragment.setUnitType(ApplicationState
                .getUnitSerialPrefixMapping(this).get(serialNo));
        linkDetailHeaderFragment.showNotConnected();

        // The connectivity fragment is never shown in this backend flow. The device info fragment
        // stays hidden until details arrive.
        viewTool.gone(R.id.link_detail_connectivity_fragment);
        linkDeviceInfoFragment = (LinkDeviceInfoFragment) fragmentTool.byId(R.id.link_detail_device_info_fragment);

        viewTool.gone(R.id.link_detail_device_info_fragment);

        statusLineFragment = (LinkDetailStatusLineFragment) fragmentTool.byId(R.id.link_detail_status_line_fragment);
    }

    @Override
    protected void onResume() {
        // The overlay is shown before authentication starts and is dismissed at the end of
        // prepareActivationWizardAndShowDeviceState.
        ProgressFragment.show(getSupportFragmentManager(), R.id.link_detail_root);

        super.onResume();
        // The worker is resumed before the credential request, whose callback,
        // authenticateForDevice, executes a task on it.
        workerFragment.resume();

        // get oscCredentials if it is not there already ...
        OscCredentialActivity.requestOscCredentialsIfRequired(this, drLinkApplication, serialNo, this::authenticateForDevice, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The credential screen's result is passed to executeOnResult, with authenticateForDevice
        // as the step to continue with.
        OscCredentialActivity.executeOnResult(this::authenticateForDevice, requestCode, resultCode, this);
    }

    @Override
    public void onCakInput(String cak, String enteredCak) {
        // The CAK from the dialog is stored in the shared wizard state, and then authentication is
        // tried again.
        LinkActivationWizardState linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        linkActivationWizardState.setCak(cak);
        drLinkApplication.setLinkActivationWizardState(linkActivationWizardState);
        authenticateForDevice();
    }

    private void authenticateForDevice() {
        Log.info("Authenticating for device...");
        workerFragment.execute(new LinkAuthTask(drLinkApplication, serialNo, new TaskCallback<ForeignResourcesOAuthToken, LinkDetailViaBackendActivity>() {
            @Override
            public void onResult(ForeignResourcesOAuthToken result, LinkDetailViaBackendActivity activity) {
                Log.info("Access to LINK was granted successfully.");
                // The foreign token is stored on the login data provider before the details are
                // collected.
                drLinkApplication.getLoginDataProvider().setForeignToken(result);
                collectLinkDetails();
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException error, LinkDetailViaBackendActivity activity) {
                // Not activated is not treated as an error. A LinkDetails object is built with
                // only a device state: the serial number, NOT_ACTIVATED, and empty network and
                // diagnostic info. Vehicle, tariff, RMA, handover and features stay null, so in
                // updateFabMenu canIsBooked and the camera button come out false. Activate is the
                // only button that can show, and only when the unit type supports activation.
                if (DrLinkErrorCode.LINK_NOT_ACTIVATED.equals(error.getErrorCode())) {
                    LinkDetails linkDetails = new LinkDetails();
                    linkDetails.setDeviceState(
                            new DeviceState(new DeviceInfo(serialNo),
                                    new ActivationInfo(ActivationState.NOT_ACTIVATED, null, null),
                                    new NetworkInfo(), new DiagnosticInfo(null)));
                    prepareActivationWizardAndShowDeviceState(linkDetails);

                } else if (DrLinkErrorCode.LINK_ACCESS_DENIED_CAK_REQUIRED.equals(error.getErrorCode())) {
                    // The CAK dialog is added under the tag "cid". Its input comes back through
                    // onCakInput.
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .add(new CakInputDialog(), "cid")
                            .commit();
                } else {
                    // Any other code shows the error screen, whose OK button retries through
                    // onErrorOkButton.
                    activity.onFailure(error);
                    Log.info("Higher Service Auth failed", error);
                }
            }
        }));
    }

    private void collectLinkDetails() {
        workerFragment.execute(new CollectLinkDetailsTask(drLinkApplication, serialNo, new TaskCallback<LinkDetails, LinkDetailViaBackendActivity>() {
            @Override
            public void onResult(LinkDetails linkDetails, LinkDetailViaBackendActivity activity) {
                activity.prepareActivationWizardAndShowDeviceState(linkDetails);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException error, LinkDetailViaBackendActivity activity) {
                // Failures here use the same error screen and retry path as authentication
                // failures.
                Log.info("Failed Retrieving all LINK details for serial no '" + serialNo + "'.");
                activity.onFailure(error);
            }
        }));
    }

    /**
     * Both the success path and the not activated path end here.
     */
    private void prepareActivationWizardAndShowDeviceState(LinkDetails linkDetails){
        // Kept so that cameras() can check whether video is booked.
        this.linkDetails = linkDetails;
        RmaState rmaState = linkDetails.getRmaState();
        DeviceState deviceState = linkDetails.getDeviceState();
        VehicleDetail vehicleDetail = linkDetails.getVehicleDetail();
        TariffInfo tariffInfo = linkDetails.getTariffInfo();
        LoginData loginData = drLinkApplication.getLoginDataProvider().getLoginData();
        // For OSC installers the handover state is replaced by null before it reaches the device
        // info fragment.
        boolean omitHandoverInfo = (loginData != null && loginData.isOscInstaller());
        HandoverState handoverState = !omitHandoverInfo ? linkDetails.getHandoverState() : null;

        LinkActivationWizardState linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        linkActivationWizardState.setRmaState(rmaState);
        // Bluetooth device, SIM number and hardware version are cleared, so values from an earlier
        // wizard run do not carry over.
        linkActivationWizardState.setBluetoothDevice(null);
        linkActivationWizardState.setDak(scannedDak);
        linkActivationWizardState.setSerialNo(serialNo);
        linkActivationWizardState.setSimNo(null);
        linkActivationWizardState.setHwVersion(null);
        linkActivationWizardState.setLinkModel(getString(unitType.getStringResId()));
        linkActivationWizardState.setContractExpired(deviceState.getActivationInfo().isExpired());
        // The app version string from the device info is parsed with Version.fromString.
        linkActivationWizardState.setDeviceAppVersion(Version.fromString(deviceState.getDeviceInfo().getAppVersion()));

        drLinkApplication.setLinkActivationWizardState(linkActivationWizardState);

        viewTool.visible(R.id.link_detail_device_info_fragment);
        linkDetailHeaderFragment.showActivationState(deviceState, vehicleDetail, rmaState);
        // init runs before showDeviceState and receives the activation flag.
        linkDeviceInfoFragment.init(unitType, false, deviceState.getActivationInfo().isActivated());
        linkDeviceInfoFragment.showDeviceState(deviceState, tariffInfo, vehicleDetail, handoverState);
        statusLineFragment.showConnected();

        // repair FabMenu:
        this.updateFabMenu(deviceState.getActivationInfo(), tariffInfo, linkDetails.getTariffFeatures());
        fabMenu.showFab();
        // Dismissed only after the menu is ready, so the overlay covers the whole loading
        // sequence.
        ProgressFragment.dismiss(getSupportFragmentManager());
    }

    /**
     * Each button is visible only when its condition holds and gone otherwise. For example, an
     * activated unit whose type supports diagnosis, with a tariff whose CAN parameter is true,
     * shows diagnosis, hides activate, and shows CAN config only if vehicle generation selection
     * is also supported.
     */
    private void updateFabMenu(ActivationInfo activationInfo, TariffInfo tariffInfo, TariffFeatures tariffFeatures) {
        boolean isActivated = (activationInfo != null && activationInfo.isActivated());
        // Null tariff info counts as CAN not booked.
        boolean canIsBooked = (tariffInfo != null) && (tariffInfo.getParameters().getCan());
        viewTool.visibleIfTrueElseGone(R.id.button_diagnosis, isActivated && unitType.isDiagnosisViaBackendSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_maintenance, isActivated && unitType.isMaintenanceSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_inputoutputs, isActivated && unitType.isRemoteIOSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_activate, !isActivated && unitType.isActivationSupported());
        // The accessories button is always gone.
        viewTool.visibleIfTrueElseGone(R.id.button_accessories, false);
        // The button appears when VIDEO is supported, even if it is not booked. cameras() handles
        // the not booked case.
        viewTool.visibleIfTrueElseGone(R.id.button_cameras, isActivated && (tariffFeatures != null) && tariffFeatures.isTariffFeatureSupported(TariffFeatureCategory.VIDEO));
        viewTool.visibleIfTrueElseGone(R.id.button_tariff_features, isActivated && unitType.isTariffFeaturesSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_unitconfig, isActivated && unitType.isConfigurationSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_unit_position, isActivated && unitType.isPositionCheckSupported());
        viewTool.visibleIfTrueElseGone(R.id.button_canconfig, isActivated && unitType.isVehicleGenerationSelectionSupported() && canIsBooked);
    }

    /**
     * The menu is collapsed before the error screen is placed over the root layout with a retry
     * label.
     */
    public void onFailure(ErrorCodeRuntimeException error) {
        fabMenu.collapse();
        ErrorFragment.show(error, getSupportFragmentManager(), R.id.link_detail_root, R.string.error_fragment_retry_button);
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException error) {
        // Codes are compared by name. These codes show that the stored OSC credentials no longer
        // fit the device.
        boolean requestNewCredentials = Arrays.asList(
                DrLinkErrorCode.LINK_ACCESS_REVOKED.name(),
                DrLinkErrorCode.OSC_SUBTASK_NOT_FOUND_IN_OSC.name(),
                DrLinkErrorCode.OSC_SUBTASK_NOT_FOUND_IN_WF.name(),
                DrLinkErrorCode.OSC_SUB_TASK_WRONG_STATE.name(),
                DrLinkErrorCode.CAK_MISMATCH.name(),
                DrLinkErrorCode.OSC_PARTNER_ID_MISMATCH.name()
        ).contains(error.getErrorCode().name());
        if (requestNewCredentials) {
            // Stored OSC credentials are reset before the request, so the request starts without
            // them.
            drLinkApplication.getLinkActivationWizardState().resetOscCredentials();
            OscCredentialActivity.requestOscCredentialsIfRequired(this, drLinkApplication, serialNo, this::authenticateForDevice, true);
        } else {
            // Every other code simply retries authentication with the current credentials.
            authenticateForDevice();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded menu, and only then closes the activity.
        if(fabMenu.isExpanded()) {
            fabMenu.collapse();
        } else {
            finish();
        }
    }

    public void onCloseClicked(final View v) {
        finish();
    }


    //====================
    // FabMenu Callbacks
    //====================

    public void activateLink(final View v) {
        final LoginData loginData = drLinkApplication.getLoginDataProvider().getLoginData();
        final boolean isOscInstaller = loginData.isOscInstaller();
        // OSC installers get the OSC variant of the CAK activation screen.
        openSubMenuActivity((isOscInstaller) ? CakOscActivity.class : CakActivity.class);
    }

    public void configureUnit(final View v) {
        fabMenu.collapse();
        UnitConfigActivity.start(this, serialNo);
    }

    public void manageTariffFeatures(final View v) {
        fabMenu.collapse();
        // Uses the serial number from the wizard state, which
        // prepareActivationWizardAndShowDeviceState sets to this activity's serial number.
        String serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();
        ManageTariffFeaturesActivity.start(this, serialNo);
    }

    public void maintenance(View v) {
        openSubMenuActivity(MaintenanceActivity.class);
    }

    public void inputsOutputs(View v) {
        fabMenu.collapse();
        final String serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();
        InputOutputActivity.start(this, serialNo);
    }

    public void cameras(View v) {
        TariffFeatures tariffFeatures = linkDetails.getTariffFeatures();
        // If video is supported but not booked, a confirm dialog with id "ccdf" is shown instead.
        // Its positive button leads to tariff feature management.
        if (tariffFeatures.isTariffFeatureBooked(TariffFeatureCategory.VIDEO)) {
            openSubMenuActivity(CameraActivity.class);
        } else {
            ConfirmDialogFragment.ConfirmDialogConfig.ConfirmDialogConfigBuilder cakCakWarningDialogConfig = ConfirmDialogFragment.ConfirmDialogConfig.builder().id("ccdf");
            cakCakWarningDialogConfig
                    .titleRes(R.string.video_not_booked_dialog_title)
                    .mainTextRes(R.string.video_not_booked_dialog_text);
            ConfirmDialogFragment.show(getSupportFragmentManager(), cakCakWarningDialogConfig.build());
        }
    }

    @Override
    public void onPositiveButtonClick(final String id) {
        // The id is not checked. The "ccdf" dialog is the only confirm dialog this activity shows.
        manageTariffFeatures(null);
    }

    public void requestPosition(View v) {
        openSubMenuActivity(PositionCheckActivity.class);
    }

    public void startDiagnosis(final View v) {
        openSubMenuActivity(DiagnosisViaBackendActivity.class);
    }

    public void canConfigUnit(final View v) {
        openSubMenuActivity(VehicleGenerationSelectionForCANConfigReselectionActivity.class);
    }

    /**
     * The menu is collapsed first. The serial number is passed under the same "selectedSerialNo"
     * key that onCreate reads.
     */
    private void openSubMenuActivity(Class<?> clazz) {
        fabMenu.collapse();
        Intent intent = new Intent(this, clazz);
        intent.putExtra("selectedSerialNo", serialNo);
        startActivity(intent);
    }
}
