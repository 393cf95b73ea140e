/*
 * Hosts the maintenance screen and loads the data its fragments need. The hardware swap, firmware
 * update, reset and handover fragments all sit in one container, and onCreate adds them behind a
 * progress view. Each onResume fetches the handover state first and then, whether or not that
 * worked, loads the device state over Bluetooth or from the backend. updateMaintenanceFragments
 * then shows or hides each fragment and fills it. Buttons in the fragments call back through the
 * three listener interfaces. Each callback starts a worker task, and that task's own callback
 * either updates the fragment found by its tag or shows an ErrorFragment in the same container.
 */
package com.obsatro.telematics.drlink.app.maintenance;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.app.linkdetails.GetGeneralDeviceInfoViaBackendTask;
import com.obsatro.telematics.drlink.app.linkdetails.GetGeneralDeviceStateTask;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.installer.R;

/**
 * Activity which groups all diagnosis fragments
 */
public class MaintenanceActivity extends DrLinkActivity implements
        MaintenanceHardwareSwapFragment.OnHardwareSwapListener,
        MaintenanceResetFragment.OnResetLinkDeviceListener,
        MaintenanceHandoverFragment.OnMaintenanceHandoverListener {

    /**
     * These tags are used both to add each fragment once and to find it again in task callbacks,
     * so each tag must match in both places.
     */
    public static final String TAG_HARDWARE_SWAP_FRAGMENT = "TAG_HARDWARE_SWAP_FRAGMENT";
    public static final String TAG_FIRMWARE_UPDATE_FRAGMENT = "TAG_FIRMWARE_UPDATE_FRAGMENT";
    public static final String TAG_RESET_FRAGMENT = "TAG_RESET_FRAGMENT";
    public static final String TAG_HANDOVER_FRAGMENT = "TAG_HANDOVER_FRAGMENT";
    /**
     * Taken from the application. It supplies the serial number, the Bluetooth device, the
     * connection-flow flag and the RMA state used below.
     */
    private LinkActivationWizardState linkActivationWizardState;

    /**
     * Every task here runs on this worker. Each callback receives the current MaintenanceActivity
     * as a parameter and does its UI work through that parameter.
     */
    private WorkerFragment<MaintenanceActivity> workerFragment;
    /**
     * Decides whether the handover fragment may be shown at all; an OSC installer never sees it.
     */
    private boolean isOscInstaller;
    /**
     * Stays null until a device-state task succeeds. While it is null, resets are ignored and
     * getDeviceState returns null to the fragments.
     */
    private DeviceState deviceState;
    /**
     * Written by the get and set handover tasks. If it is null when the fragments are refreshed,
     * the handover fragment is hidden.
     */
    private HandoverState handoverState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every task started from this screen is keyed by this serial number, so it is checked
        // before anything else.
        AssertTool.notNull(drLinkApplication.getLinkActivationWizardState().getSerialNo());

        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
        linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        LoginData loginData = drLinkApplication.getLoginDataProvider().getLoginData();
        // Missing login data counts as not being an OSC installer.
        isOscInstaller = (loginData != null && loginData.isOscInstaller());

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_maintenance);

        // The progress view stays up until the device-state load ends, because both of that load's
        // callbacks dismiss it.
        ProgressFragment.show(getSupportFragmentManager(), R.id.maintenance_host);
        // A fragment already present under its tag is not added again, so a recreated activity
        // does not end up with duplicates.
        initializeMaintenanceFragments();
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data reloads on every resume, so changes made on other screens show up when the user
        // comes back here.
        getHandoverState();
    }

    @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this activity instead of navigating to a declared parent.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mark or unmark this LINK for a hardware swap.
     */
    @Override
    public void onHardwareSwap(boolean markAsRma) {
        // markAsRma is the requested new state; the swap fragment passes the opposite of what it
        // currently shows. The RMA state returned by the backend then updates the fragment's text
        // and button.
        workerFragment.execute(new SetRmaStateTask(linkActivationWizardState.getSerialNo(),
                new RmaState(markAsRma), drLinkApplication, new TaskCallback<RmaState, MaintenanceActivity>() {
            @Override public void onResult(@NonNull RmaState result,
                                           @NonNull MaintenanceActivity maintenanceActivity) {
                MaintenanceHardwareSwapFragment diagnosisFragment =
                        (MaintenanceHardwareSwapFragment) maintenanceActivity
                                .getSupportFragmentManager()
                                .findFragmentByTag(TAG_HARDWARE_SWAP_FRAGMENT);
                diagnosisFragment.updateUi(result);
            }

            @Override public void onFailure(@NonNull ErrorCodeRuntimeException exception,
                                            @NonNull MaintenanceActivity maintenanceActivity) {
                // This failure shows the ErrorFragment without the retry button label that the
                // other failure paths pass.
                ErrorFragment.show(exception, maintenanceActivity.getSupportFragmentManager(), R.id.maintenance_host);
            }
        }));
    }

    /**
     * Reset the LINK back into factory default. Providing it works!
     */
    @Override
    public void onResetLinkDevice(final boolean markAsRma) {
        WorkerFragment<MaintenanceActivity> workerFragment = this.workerFragment;
        // A reset requested before the device state has loaded is ignored. Missing
        // activation info counts as not activated.
        if (deviceState == null) {
            return;
        }
        // Success leaves this screen for device discovery. Failure keeps the user here and shows
        // the error with the retry button label.
        ResetDeviceTask task = new ResetDeviceTask(drLinkApplication,
                linkActivationWizardState.getBluetoothDevice(),
                linkActivationWizardState.getSerialNo(),
                deviceState.getActivationInfo() != null ?
                        deviceState.getActivationInfo().isActivated() : false, markAsRma,
                new TaskCallback<Void, MaintenanceActivity>() {
            @Override public void onResult(@Nullable Void result,
                                           @NonNull MaintenanceActivity maintenanceActivity) {
                DeviceDiscoveryActivity.comeBackToMe(maintenanceActivity);
            }

            @Override public void onFailure(@NonNull ErrorCodeRuntimeException exception,
                                            @NonNull MaintenanceActivity maintenanceActivity) {
                ErrorFragment.show(exception, maintenanceActivity.getSupportFragmentManager(), R.id.maintenance_host, R.string.error_fragment_retry_button);
            }

        });
        workerFragment.execute(task);
    }

    /**
     * Handover this LINK to the customer. Providing it works!
     */
    @Override
    public void onHandover() {
        // The state returned by SetHandoverDateTask is stored and handed straight to the handover
        // fragment, with no reload of the device state. Failures go through onFailure.
        workerFragment.execute(new SetHandoverDateTask(linkActivationWizardState.getSerialNo(),
                drLinkApplication, new TaskCallback<HandoverState, MaintenanceActivity>() {
            @Override
            public void onResult(@NonNull final HandoverState result,
                                 @NonNull MaintenanceActivity maintenanceActivity) {
                maintenanceActivity.handoverState = result;
                MaintenanceHandoverFragment handoverFragment =
                        (MaintenanceHandoverFragment) maintenanceActivity.getSupportFragmentManager().findFragmentByTag(TAG_HANDOVER_FRAGMENT);
                handoverFragment.updateUi(result);
            }

            @Override
            public void onFailure(@NonNull ErrorCodeRuntimeException exception,
                                  @NonNull MaintenanceActivity maintenanceActivity) {
                maintenanceActivity.onFailure(exception);
            }
        }));
    }

    /**
     * Starts the load chain. On success the result is stored before loadDeviceState runs. On
     * failure handoverState keeps its earlier value, which is null on the first load and hides the
     * handover fragment.
     */
    private void getHandoverState() {
        workerFragment.execute(new GetHandoverDateTask(linkActivationWizardState.getSerialNo(), drLinkApplication, new TaskCallback<HandoverState, MaintenanceActivity>() {

            @Override
            public void onResult(@NonNull HandoverState handoverState, @NonNull MaintenanceActivity maintenanceActivity) {
                maintenanceActivity.handoverState = handoverState;
                maintenanceActivity.loadDeviceState();
            }

            @Override
            public void onFailure(@NonNull ErrorCodeRuntimeException exception, @NonNull MaintenanceActivity maintenanceActivity) {
                ProgressFragment.dismiss(maintenanceActivity.getSupportFragmentManager());
                // Load Device State anyway though we were unable to get the handover state
                maintenanceActivity.loadDeviceState();
            }
        }));
    }

    /**
     * Uses the Bluetooth task when the wizard is in the Bluetooth connection flow and the backend
     * task otherwise. Both success paths store deviceState, dismiss the progress view and refresh
     * the fragments. Both failure paths report UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE in place of
     * the exception they received.
     */
    private void loadDeviceState() {
        if (linkActivationWizardState.isBluetoothConnectionFlow()) {
            workerFragment.resume();
            workerFragment.execute(new GetGeneralDeviceStateTask(
                    drLinkApplication, linkActivationWizardState.getBluetoothDevice(), linkActivationWizardState.getSerialNo(), null,
                    new TaskCallback<DeviceState, MaintenanceActivity>() {
                        @Override
                        public void onResult(@NonNull DeviceState result, @NonNull MaintenanceActivity activity) {
                            activity.deviceState = result;
                            ProgressFragment.dismiss(activity.getSupportFragmentManager());
                            // handoverState here is this activity's field, read when the callback
                            // runs, so it holds whatever the handover task stored.
                            activity.updateMaintenanceFragments(result, handoverState);
                        }

                        @Override
                        public void onFailure(@NonNull ErrorCodeRuntimeException exception, @NonNull MaintenanceActivity activity) {
                            ProgressFragment.dismiss(activity.getSupportFragmentManager());
                            activity.onFailure(new ErrorCodeRuntimeException(DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE));
                        }
                    }));
        } else {
            workerFragment.execute(new GetGeneralDeviceInfoViaBackendTask(
                    drLinkApplication, linkActivationWizardState.getSerialNo(), new TaskCallback<DeviceState, MaintenanceActivity>() {
                @Override
                public void onResult(@NonNull DeviceState result, @NonNull MaintenanceActivity activity) {
                    activity.deviceState = result;
                    ProgressFragment.dismiss(activity.getSupportFragmentManager());
                    activity.updateMaintenanceFragments(result, handoverState);
                }

                @Override
                public void onFailure(@NonNull ErrorCodeRuntimeException e, @NonNull MaintenanceActivity activity) {
                    ProgressFragment.dismiss(activity.getSupportFragmentManager());
                    activity.onFailure(new ErrorCodeRuntimeException(DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE));
                }
            }));
        }
    }


    /**
     * Shared error display with the retry button label, used by the handover and device-state
     * failures.
     */
    protected void onFailure(@NonNull ErrorCodeRuntimeException exception) {
        ErrorFragment.show(exception, getSupportFragmentManager(), R.id.maintenance_host, R.string.error_fragment_retry_button);
    }

    /**
     * Decides visibility for each fragment separately, each hide in its own transaction. For
     * example, a device that is not activated, in the backend flow, hides both the swap and
     * firmware fragments. The handover fragment shows only for a non-OSC installer, on a device
     * activated after the handover feature rollout, with a non-null handoverState. The reset
     * fragment is never hidden here.
     */
    private void updateMaintenanceFragments(DeviceState deviceState, HandoverState handoverState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MaintenanceHardwareSwapFragment diagnosisFragment =
                (MaintenanceHardwareSwapFragment) fragmentManager.findFragmentByTag(TAG_HARDWARE_SWAP_FRAGMENT);
        MaintenanceFirmwareUpdateFragment firmwareUpdateFragment =
                (MaintenanceFirmwareUpdateFragment) fragmentManager.findFragmentByTag(TAG_FIRMWARE_UPDATE_FRAGMENT);
        MaintenanceHandoverFragment maintenanceHandoverFragment =
                (MaintenanceHandoverFragment) fragmentManager.findFragmentByTag(TAG_HANDOVER_FRAGMENT);

        if (!deviceState.getActivationInfo().isActivated()) {
            fragmentManager.beginTransaction().hide(diagnosisFragment).commit();
        } else {
            // The RMA state comes from the wizard state, not from a task run on this screen.
            diagnosisFragment.updateUi(linkActivationWizardState.getRmaState());
        }
        if (!linkActivationWizardState.isBluetoothConnectionFlow()) {
            fragmentManager.beginTransaction().hide(firmwareUpdateFragment).commit();
        } else {
            firmwareUpdateFragment.updateUi(deviceState);
        }
        if (!isOscInstaller
                && deviceState.getActivationInfo().isActivatedAfterHandoverFeatureRollout()
                && handoverState != null) {
            maintenanceHandoverFragment.updateUi(handoverState);
        } else {
            fragmentManager.beginTransaction().hide(maintenanceHandoverFragment).commit();
        }
    }

    /**
     * Initialize the diagnosis fragments.
     */
    protected void initializeMaintenanceFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();

        if (fragmentManager.findFragmentByTag(TAG_HARDWARE_SWAP_FRAGMENT) == null) {
            tx.add(R.id.maintenance_host, new MaintenanceHardwareSwapFragment(), TAG_HARDWARE_SWAP_FRAGMENT);
        }

        if (fragmentManager.findFragmentByTag(TAG_FIRMWARE_UPDATE_FRAGMENT) == null) {
            tx.add(R.id.maintenance_host, new MaintenanceFirmwareUpdateFragment(), TAG_FIRMWARE_UPDATE_FRAGMENT);
        }

        if (fragmentManager.findFragmentByTag(TAG_RESET_FRAGMENT) == null) {
            tx.add(R.id.maintenance_host, new MaintenanceResetFragment(), TAG_RESET_FRAGMENT);
        }

        if (fragmentManager.findFragmentByTag(TAG_HANDOVER_FRAGMENT) == null) {
            tx.add(R.id.maintenance_host, new MaintenanceHandoverFragment(), TAG_HANDOVER_FRAGMENT);
        }

        tx.commit();
    }
}
