/*
 * Runs the link activation wizard screen as a staged flow whose progress is kept in a serializable
 * holder and saved across activity recreation. onResume always calls proceedWithActivation, which
 * either redraws a finished result (failed or successful) or starts or redraws the running stage.
 * The running stages move forward through listener callbacks, at 10, 33, 50, 66 and 100 percent.
 * Each stage queues the next task on the shared worker fragment. Any error reaches onFailure,
 * which switches to the failure screen. After success, the button and dialog handlers lead back to
 * device discovery and, for OSC installers, to task feedback.
 */
package com.obsatro.telematics.drlink.app.activation;

import static com.obsatro.telematics.drlink.app.activation.ActivationProgress.ACTIVATION_FAILED;
import static com.obsatro.telematics.drlink.app.activation.ActivationProgress.ACTIVATION_NOT_YET_STARTED;
import static com.obsatro.telematics.drlink.app.activation.ActivationProgress.ACTIVATION_RUNNING;
import static com.obsatro.telematics.drlink.app.activation.ActivationProgress.ACTIVATION_SUCCESSFUL;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.CakSaver;
import com.obsatro.telematics.drlink.app.DisconnectLinkTask;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.accessories.ManageAccessoriesActivity;
import com.obsatro.telematics.drlink.app.activation.factory.ActivationTasksFactory;
import com.obsatro.telematics.drlink.app.activation.ui.ActivationFailedFragment;
import com.obsatro.telematics.drlink.app.activation.ui.ActivationInProgressFragment;
import com.obsatro.telematics.drlink.app.activation.ui.ActivationSuccessfulFragment;
import com.obsatro.telematics.drlink.app.activation.ui.HandoverDialog;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity;
import com.obsatro.telematics.drlink.app.linkdetails.LinkAuthTask;
import com.obsatro.telematics.drlink.app.maintenance.SetHandoverDateTask;
import com.obsatro.telematics.drlink.app.osctasks.OscTaskFeedbackActivity;
import com.obsatro.telematics.drlink.app.positioncheck.PositionCheckActivity;
import com.obsatro.telematics.drlink.app.tariffs.ManageTariffFeaturesActivity;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigActivity;
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Receives activation progress callbacks, and button events from the failure fragment, the success
 * fragment, the wizard button bar and the handover dialog.
 */
public class ActivationActivity extends DrLinkActivity implements OnActivationProgressListener,
        WizardButtonBarFragment.OnWizardButtonListener,
        ActivationFailedFragment.OnActivationFailedButtonsListener,
        ActivationSuccessfulFragment.OnActivationSuccessfulButtonBarListener,
        HandoverDialog.OnHandoverListener {

    private static final Logger Log = Logger.getLogger(ActivationActivity.class);
    public static final String ACTIVATION_PROGRESS_HOLDER_SAVED_INSTANCE = "activationProgressHolder";
    public static final String ACTIVATION_IN_PROGRESS_TAG = "aip";
    public static final String ACTIVATION_FAILED_TAG = "af";
    public static final String ACTIVATION_SUCCESSFUL_TAG = "as";

    /**
     * Period passed to executePeriodic for the connection check: 5 * 1000 = 5000 ms.
     */
    public static int RESCHEDULE_WEBFLEET_CONNECTION_CHECK_IN_MS = 5 * 1000;
    /**
     * Period for the repeated activation-state check started at the 66 percent stage, also 5000
     * ms.
     */
    public static int RESCHEDULE_ACTIVATION_CHECK_IN_MS = 5 * 1000;

    /**
     * Bundles all the flow state that must outlive recreation; onSaveInstanceState writes it under
     * ACTIVATION_PROGRESS_HOLDER_SAVED_INSTANCE and onCreate reads it back.
     */
    private static class ActivationProgressHolder implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Set only in onFailure and handed to the failure fragment; a retry does not clear it.
         */
        private Enum<?> errorCode;
        private ActivationProgress activationProgress;
        /**
         * Percentage shown in the progress fragment; the code sets 0, 10, 33, 50, 66 and 100.
         */
        private int activationProgressCounter;
        private String activationProgressText;

        @Override
        public String toString() {
            return "ActivationProgressHolder{" +
                    "errorCode=" + errorCode +
                    ", activationProgress=" + activationProgress +
                    ", activationProgressCounter=" + activationProgressCounter +
                    ", activationProgressText='" + activationProgressText + '\'' +
                    '}';
        }
    }

    /**
     * Result of the post-activation task, or null when that task failed; it is not part of the
     * holder, so after recreation it is null when the success screen is drawn.
     */
    private TariffInfo tarifInfo;

    private LinkActivationWizardState linkActivationWizardState;
    private ActivationTasksFactory activationTasksFactory;
    private WorkerFragment<ActivationActivity> workerFragment;
    private FragmentTool fragmentTool;
    private ActivationInProgressFragment activationInProgressFragment;
    private ActivationProgressHolder activationProgressHolder;

    /**
     * Takes the wizard state and task factory from the application, builds the layout with the
     * button bar hidden, and either starts a fresh holder or restores the saved one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info("onCreate(..)");
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().hide();

        this.linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        this.activationTasksFactory = drLinkApplication.getActivationTasksFactory();
        this.workerFragment = createWorkerFragment();

        setContentView(R.layout.activity_activation);
        fragmentTool = new FragmentTool(getSupportFragmentManager());
        // The button bar stays hidden until showActivationSuccessful slides it in.
        fragmentTool.hide(R.id.wizard_button_bar_fragment);

        if (savedInstanceState == null) {
            activationProgressHolder = new ActivationProgressHolder();
            activationProgressHolder.activationProgress = ACTIVATION_NOT_YET_STARTED;
            activationProgressHolder.activationProgressCounter = 0;
        } else {
            // A non-null bundle is taken to contain the holder, since onSaveInstanceState always
            // stores it.
            activationProgressHolder = (ActivationProgressHolder) savedInstanceState
                    .getSerializable(ACTIVATION_PROGRESS_HOLDER_SAVED_INSTANCE);
        }

        Log.info("Current activation progress in onCreate(): '" + activationProgressHolder + "'");

    }

    /**
     * Protected factory method, so an override can supply a different worker fragment.
     */
    protected WorkerFragment<ActivationActivity> createWorkerFragment() {
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.info("onResume()");
        // Resuming from any interruption re-enters the flow; the stored stage decides whether work
        // starts or the screen is only redrawn.
        proceedWithActivation();
    }

    private void proceedWithActivation() {
        Log.info("proceedWithActivation()");
        // Finished results are shown again from the holder without starting any task.
        if (activationProgressHolder.activationProgress == ACTIVATION_FAILED) {
            showActivationFailed();
        } else if (activationProgressHolder.activationProgress == ACTIVATION_SUCCESSFUL) {
            showActivationSuccessful();
        } else {
            // The connection check is skipped for expired contracts and for unit types that do not
            // support it.
            boolean checkWebfleetConnection = !linkActivationWizardState.isContractExpired()
                    && !linkActivationWizardState
                            .getUnitType(this).isConnectionCheckUnsupported();
            boolean notYetStarted = activationProgressHolder.activationProgress == ACTIVATION_NOT_YET_STARTED;
            // Only a not-yet-started flow, whether fresh or reset by onRetryClicked, starts work
            // here; a RUNNING stage only redraws.
            if (notYetStarted) {
                activationProgressHolder.activationProgress = ACTIVATION_RUNNING;
                activationProgressHolder.activationProgressCounter = 10;
                activationProgressHolder.activationProgressText = getString(R.string.activation_checking_webfleet_connection);
                if (checkWebfleetConnection) {
                    // The periodic check repeats every RESCHEDULE_WEBFLEET_CONNECTION_CHECK_IN_MS
                    // on the worker fragment until the flow moves on through
                    // onWebfleetConnectionAvailable.
                    workerFragment.executePeriodic(
                            activationTasksFactory.createCheckWebfleetConnectionForActivationTask(drLinkApplication),
                            RESCHEDULE_WEBFLEET_CONNECTION_CHECK_IN_MS);
                }
            }
            // The progress fragment is replaced on every pass, so its info text and progress
            // values must be set again each time.
            activationInProgressFragment = fragmentTool.replace(new ActivationInProgressFragment(),
                    R.id.activation_progress_fragment_host, ACTIVATION_IN_PROGRESS_TAG);
            int resId = linkActivationWizardState.getUnitType(this).isBluetoothSupported() ?
                    R.string.activation_progress_hint_1 : R.string.activation_progress_hint_1_non_bt_devices;
            activationInProgressFragment.setActivationInfoText(getString(resId));
            // When the check is skipped, the first pass from NOT_YET_STARTED calls
            // onWebfleetConnectionAvailable, which runs the activation or exchange task. Later
            // passes only redraw the stored progress.
            // The 10% text set above is then replaced by the 33% step straight away.
            if (checkWebfleetConnection || !notYetStarted) {
                showActivationProgress();
            } else {
                onWebfleetConnectionAvailable();
            }
        }
    }

    /**
     * Replaces the progress host with the failure fragment and passes it the stored error code,
     * together with whether the unit supports Bluetooth.
     */
    private void showActivationFailed() {
        ActivationFailedFragment activationFailedFragment = fragmentTool.replace(new ActivationFailedFragment(),
                R.id.activation_progress_fragment_host, ACTIVATION_FAILED_TAG);
        boolean bluetoothSupported =
                linkActivationWizardState.getUnitType(this).isBluetoothSupported();
        activationFailedFragment.showFailureReason(activationProgressHolder.errorCode, bluetoothSupported);
    }

    /**
     * Shows the serial number and a button bar built from the unit type, the tariff info (possibly
     * null) and the Bluetooth flag, then stores the CAK in history. Because each resume in the
     * SUCCESSFUL stage runs this again, saveCakInHistory is called once per resume.
     */
    protected void showActivationSuccessful() {
        ActivationSuccessfulFragment activationSuccessfulFragment = fragmentTool.replace(new ActivationSuccessfulFragment(),
                R.id.activation_progress_fragment_host, ACTIVATION_SUCCESSFUL_TAG);
        activationSuccessfulFragment.setResultText(getString(R.string.activation_successful_text,
                linkActivationWizardState.getSerialNo()));
        activationSuccessfulFragment.updateButtonBar(linkActivationWizardState.getUnitType(this),
                tarifInfo, linkActivationWizardState.isBluetoothConnectionFlow());
        fragmentTool.show(R.id.wizard_button_bar_fragment, android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);

        new CakSaver(new PrefTool(this)).saveCakInHistory(linkActivationWizardState.getCak());
    }

    /**
     * Does nothing unless the user is an OSC installer and the wizard state holds both the OSC
     * task id and the partner mapping id; the flag tells the feedback activity whether the job was
     * cancelled.
     */
    private void startFeedbackActivity(boolean cancel) {
        if (drLinkApplication.getLoginDataProvider().getLoginData().isOscInstaller()
                && linkActivationWizardState.getOscTaskId() != null
                && linkActivationWizardState.getOscPartnerMappingId() != null) {
            startActivity(OscTaskFeedbackActivity.createStartIntent(this, cancel));
        }
    }

    /**
     * Copies the holder's counter and text into the progress fragment; it relies on
     * proceedWithActivation having assigned activationInProgressFragment.
     */
    private void showActivationProgress() {
        activationInProgressFragment.setProgress(activationProgressHolder.activationProgressCounter);
        activationInProgressFragment.setProgressText(activationProgressHolder.activationProgressText);
    }

    /**
     * 33 percent stage: records progress before queuing the task, so a recreation in between
     * redraws this stage.
     */
    @Override
    public void onWebfleetConnectionAvailable() {
        Log.info("onWebfleetConnectionAvailable(), WEBFLEET connection available.");
        activationProgressHolder.activationProgress = ACTIVATION_RUNNING;
        activationProgressHolder.activationProgressCounter = 33;
        activationProgressHolder.activationProgressText = getString(R.string.activation_activation_running);
        showActivationProgress();
        // RMA flows run the device exchange task in place of the normal activation task.
        if (linkActivationWizardState.isRma()) {
            workerFragment.execute(
                        activationTasksFactory.createDeviceExchangeTask(drLinkApplication));
        } else {
            workerFragment.execute(
                    activationTasksFactory.createDeviceActivationTask(drLinkApplication));
        }
    }

    /**
     * 50 percent stage: the backend step is done and the device-side trigger task is queued.
     */
    @Override
    public void onActivationPerformedInBackend() {
        Log.info("onActivationPerformedInBackend(), Activation was performed in backend, triggering activation on device...");
        activationProgressHolder.activationProgress = ACTIVATION_RUNNING;
        activationProgressHolder.activationProgressCounter = 50;
        activationProgressHolder.activationProgressText = getString(R.string.activation_activation_running);
        showActivationProgress();
        workerFragment.execute(
                activationTasksFactory.createTriggerActivationOnDeviceTask(drLinkApplication));
    }

    /**
     * 66 percent stage: starts a periodic activation-state check every
     * RESCHEDULE_ACTIVATION_CHECK_IN_MS.
     */
    @Override
    public void onActivationTriggeredOnDevice() {
        Log.info("onActivationTriggeredOnDevice(), Activation was triggered on device, checking activation state...");
        activationProgressHolder.activationProgress = ACTIVATION_RUNNING;
        activationProgressHolder.activationProgressCounter = 66;
        activationProgressHolder.activationProgressText = getString(R.string.activation_checking_activation_status);
        // The secondary hint is set only when the flow is not a Bluetooth connection flow.
        if (!linkActivationWizardState.isBluetoothConnectionFlow()) {
            activationInProgressFragment.setSecondaryProgressText(getString(R.string.activation_progress_secondary_text_1_bluetooth));
        }
        showActivationProgress();
        workerFragment.executePeriodic(
                activationTasksFactory.createCheckActivationStateAfterActivationTask(drLinkApplication),
                RESCHEDULE_ACTIVATION_CHECK_IN_MS);
    }

    /**
     * Leaves progress at 66 percent while it requests LINK access. On success it stores the
     * foreign token and runs the post-activation task. On failure it goes through onFailure to the
     * failure screen.
     */
    @Override
    public void onActivationConfirmed() {
        Log.info("onActivationPerformed(), Activation was performed, executing post activation actions ...");
        workerFragment.execute(
                new LinkAuthTask(drLinkApplication,
                        linkActivationWizardState.getSerialNo(),
                        new TaskCallback<ForeignResourcesOAuthToken, ActivationActivity>() {
                            @Override
                            public void onResult(ForeignResourcesOAuthToken result, ActivationActivity context) {
                                Log.info("Access to LINK was granted successfully.");
                                drLinkApplication.getLoginDataProvider().setForeignToken(result);
                                // Calls go through the context passed to the callback, not through
                                // the enclosing instance.
                                context.runPostActivationSuccessfulTask();
                            }

                            @Override
                            public void onFailure(ErrorCodeRuntimeException exception, ActivationActivity context) {
                                context.onFailure(exception);
                                Log.info("Higher Service Auth failed", exception);
                            }
                        }));
    }

    /**
     * Either outcome ends in success. A failure only means the success screen gets null tariff
     * info.
     */
    private void runPostActivationSuccessfulTask() {
        workerFragment.execute(new PostActivationSuccessfulTask(drLinkApplication,
                linkActivationWizardState.getSerialNo(), new TaskCallback<TariffInfo, ActivationActivity>() {
            @Override
            public void onResult(TariffInfo result, ActivationActivity context) {
                context.onPostActivationTasksCompleted(result);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException exception, ActivationActivity context) {
                context.onPostActivationTasksCompleted(null);
            }
        }));
    }

    /**
     * 100 percent stage: marks the flow SUCCESSFUL before the delayed switch, so a recreation in
     * between still shows the success screen.
     */
    private void onPostActivationTasksCompleted(TariffInfo tarifInfo) {
        Log.info("onPostActivationTasksCompleted(), Activation finished, updating progress ...");
        this.tarifInfo = tarifInfo;
        activationProgressHolder.activationProgress = ACTIVATION_SUCCESSFUL;
        activationProgressHolder.activationProgressCounter = 100;
        activationProgressHolder.activationProgressText = getString(R.string.activation_activation_confirmed);
        showActivationProgress();
        showActivationSuccessfulDeferred();
    }

    protected void showActivationSuccessfulDeferred() {
        // Leaves the full progress bar visible for 1_000 ms (one second) before the success
        // fragment replaces it.
        new Handler().postDelayed(this::showActivationSuccessful, 1_000);
    }

    /**
     * Any stage's error lands here; the holder keeps the code so the failure screen can be redrawn
     * after recreation.
     */
    @Override
    public void onFailure(ErrorCodeRuntimeException exception) {
        Log.info("onFailure(..), error code '" + exception.getErrorCode() + "' was returned.");
        activationProgressHolder.errorCode = exception.getErrorCode();
        activationProgressHolder.activationProgress = ACTIVATION_FAILED;
        showActivationFailed();
    }

    /**
     * Queues a disconnect only when a worker fragment exists, then returns to device discovery
     * either way.
     */
    public void backToDevices() {
        if (workerFragment != null) {
            workerFragment.execute(new DisconnectLinkTask(drLinkApplication));
        }
        DeviceDiscoveryActivity.comeBackToMe(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.info("onSaveInstanceState(..), saving activation progress '" + activationProgressHolder + "'");
        super.onSaveInstanceState(outState);
        // The holder is written after super, under the key that onCreate reads.
        outState.putSerializable(ACTIVATION_PROGRESS_HOLDER_SAVED_INSTANCE, activationProgressHolder);
    }

    @Override
    public void onBackPressed() {
        // After success, Back acts like the wizard button, except during a configuration change,
        // which uses the default handling.
        if (activationProgressHolder.activationProgress==ACTIVATION_SUCCESSFUL
                && !isChangingConfigurations()) {
            onWizardButtonClicked();
        } else {
            super.onBackPressed();
        }
    }

    public ActivationProgress getActivationProgress() {
        return activationProgressHolder.activationProgress;
    }

    @Override
    public void onWizardButtonClicked() {
        // OSC installers go straight back with feedback; everyone else first answers the handover
        // dialog.
        if (drLinkApplication.getLoginDataProvider().getLoginData().isOscInstaller()) {
            backToDevices();
            startFeedbackActivity(false);
        } else {
            showHandoverDialog();
        }
    }

    @Override
    public void onRetryClicked() {
        // Only the stage is reset; the counter and text are overwritten by the first pass of
        // proceedWithActivation, while errorCode keeps its old value.
        activationProgressHolder.activationProgress = ACTIVATION_NOT_YET_STARTED;
        Log.info("onRetry(..), resetting activation state to '" + activationProgressHolder
                + "' and checking WEBFLEET connection...");
        proceedWithActivation();
    }

    @Override
    public void onCancelClicked() {
        // The true flag marks the feedback as a cancellation.
        backToDevices();
        startFeedbackActivity(true);
    }

    @Override
    public void onTariffOptionsClicked() {
        ManageTariffFeaturesActivity.start(this, linkActivationWizardState.getSerialNo());
    }

    @Override
    public void onDeviceCheckClicked() {
        startActivity(new Intent(this, FunctionalCheckActivity.class));
    }

    @Override
    public void onAccessoriesClicked() {
        startActivity(new Intent(this, ManageAccessoriesActivity.class));
    }

    @Override
    public void onConfigurationClicked() {
        UnitConfigActivity.start(this, linkActivationWizardState.getSerialNo());
    }

    @Override
    public void onPositionCheckClicked() {
        startActivity(new Intent(this, PositionCheckActivity.class));
    }

    @Override
    public void onTechnicalSupportClicked() {
    }

    public void showHandoverDialog() {
        // Adds the dialog under the tag "handover"; its answer comes back through
        // onHandoverClicked.
        getSupportFragmentManager().beginTransaction().add(new HandoverDialog(), "handover").commit();
    }

    @Override
    public void onHandoverClicked(boolean handoverChecked) {
        // When checked, the handover date is set before leaving. A failure only adds an error
        // toast, and both outcomes then go back and start feedback the same way as the unchecked
        // path.
        if (handoverChecked) {
            workerFragment.execute(new SetHandoverDateTask(linkActivationWizardState.getSerialNo(), drLinkApplication,
                    new TaskCallback<HandoverState, ActivationActivity>() {
                        @Override public void onResult(HandoverState result, ActivationActivity context) {
                            context.backToDevices();
                            context.startFeedbackActivity(false);
                        }
                        @Override public void onFailure(ErrorCodeRuntimeException exception, ActivationActivity context) {
                            Toast.makeText(ActivationActivity.this.getBaseContext(), R.string.general_error, Toast.LENGTH_LONG).show();
                            context.backToDevices();
                            context.startFeedbackActivity(false);
                        }
                    }));
        } else {
            backToDevices();
            startFeedbackActivity(false);
        }
    }
}
