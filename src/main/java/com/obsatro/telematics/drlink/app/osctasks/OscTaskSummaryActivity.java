/*
 * Shows the details of the current OSC sub-task and, when started with a continuation, offers a
 * button that launches it. Startup first makes sure OSC credentials exist. Then loadRmaDevices may
 * fetch RMA devices and reroute the continuation through RmaProcessActivity, after which
 * loadOscTask fetches the sub-task and updateFragments fills the header, task, contract and
 * vehicle fragments. Whether continueIntent is null picks one of two layouts: a standalone view
 * with header, status text and action menu, or a wizard view with action bar and button bar. An
 * error from either fetch shows an ErrorFragment whose OK button closes the activity.
 */
package com.obsatro.telematics.drlink.app.osctasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardTwoButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.activation.RmaProcessActivity;
import com.obsatro.telematics.drlink.app.osctasks.ui.OscTaskContractInfoFragment;
import com.obsatro.telematics.drlink.app.osctasks.ui.OscTaskDetailHeaderFragment;
import com.obsatro.telematics.drlink.app.osctasks.ui.OscTaskInfoFragment;
import com.obsatro.telematics.drlink.app.osctasks.ui.OscTaskVehicleInfoFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.activation.RmaDeviceList;
import com.obsatro.telematics.drlink.backend.osc.OscSubTask;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.ui.FabMenu;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

public class OscTaskSummaryActivity
        extends DrLinkActivity
        implements
        WizardTwoButtonBarFragment.OnWizardTwoButtonListener,
        ErrorFragment.OnErrorOkButtonListener {
    private static final Logger Log = Logger.getLogger(OscTaskSummaryActivity.class);

    /**
     * Extra that holds the intent the right wizard button launches; it is also the key used when
     * that intent is wrapped for RmaProcessActivity.
     */
    private static final String EXTRA_CONTINUE_INTENT = "EXTRA_CONTINUE_INTENT";
    /**
     * Read with a default of true; createStartIntent never sets it, so intents built there always
     * enable the RMA check.
     */
    private static final String EXTRA_SHOW_CONTINUE_WITHOUT_TASK = "showContinueWithoutTask";

    private WorkerFragment<OscTaskSummaryActivity> workerFragment;

    private OscTaskDetailHeaderFragment headerFragment;
    private OscTaskInfoFragment taskInfoFragment;
    private OscTaskContractInfoFragment contractInfoFragment;
    private OscTaskVehicleInfoFragment vehicleInfoFragment;
    private WizardTwoButtonBarFragment wizardTwoButtonBarFragment;
    private FragmentTool fragmentTool;
    private ViewTool viewTool;

    private TextView statusText;

    private OscSubTask oscSubTask;
    private FabMenu fabMenu;

    /**
     * Null selects the standalone layout; loadRmaDevices may replace it with an intent for
     * RmaProcessActivity.
     */
    private Intent continueIntent;
    /**
     * When true, loadRmaDevices queries RMA devices before the sub-task; the value is also passed
     * on to the credential check.
     */
    private boolean showContinueWithTask;
    private String cak;

    public OscTaskSummaryActivity() {
        super();
    }

    public static Intent createStartIntent(Context context, Intent continueIntent) {
        Intent startIntent = new Intent(context, OscTaskSummaryActivity.class);
        // A null continuation stays null when it is read back in onCreate, which produces the
        // standalone layout.
        startIntent.putExtra(EXTRA_CONTINUE_INTENT, continueIntent);

        return startIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        continueIntent = getIntent().getParcelableExtra(EXTRA_CONTINUE_INTENT);
        showContinueWithTask = getIntent().getBooleanExtra(EXTRA_SHOW_CONTINUE_WITHOUT_TASK, true);

        setContentView(R.layout.activity_osctask_details);

        // Initializing FabMenu
        fabMenu = new FabMenu(this, R.id.fab_menu_osc_task_details, R.id.fab_background, View.GONE);

        fragmentTool = new FragmentTool(getSupportFragmentManager());
        viewTool = new ViewTool(this);

        statusText = (TextView) findViewById(R.id.osc_task_detail_status_text);
        headerFragment = (OscTaskDetailHeaderFragment) fragmentTool.byId(R.id.osc_task_detail_header_fragment);
        taskInfoFragment = (OscTaskInfoFragment) fragmentTool.byId(R.id.osc_task_info_fragment);
        contractInfoFragment = (OscTaskContractInfoFragment) fragmentTool.byId(R.id.osc_task_contract_info_fragment);
        vehicleInfoFragment = (OscTaskVehicleInfoFragment) fragmentTool.byId(R.id.osc_task_vehicle_info_fragment);
        wizardTwoButtonBarFragment =
                (WizardTwoButtonBarFragment) fragmentTool.byId(R.id.wizard_button_bar_fragment);
        // The left wizard button is hidden, and its handler below does nothing.
        wizardTwoButtonBarFragment.showButtonLeft(false);

        workerFragment = createWorkerFragment();

        // Loading only starts through this follow-up; when credentials come back through an
        // activity result, onActivityResult hands the same follow-up to executeOnResult.
        OscCredentialActivity.requestOscCredentialsIfRequired(this, drLinkApplication, null, () -> {
            loadRmaDevices();
        }, showContinueWithTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OscCredentialActivity.executeOnResult(() -> {
            loadRmaDevices();
        }, requestCode, resultCode, this);
    }

    private void loadRmaDevices() {
        // This progress fragment spans both fetches; it is dismissed by loadOscTask's callbacks or
        // by the RMA failure path.
        ProgressFragment.show(getSupportFragmentManager(), R.id.osc_task_detail_root);
        if (showContinueWithTask) {
            workerFragment.execute(drLinkApplication.getActivationTasksFactory().createGetRmaDevicesTask(
                    drLinkApplication,
                    drLinkApplication.getLinkActivationWizardState().getCak(),
                    drLinkApplication.getLinkActivationWizardState().getSerialNo(),
                    new TaskCallback<RmaDeviceList, OscTaskSummaryActivity>() {
                        @Override
                        public void onResult(RmaDeviceList result, OscTaskSummaryActivity reference) {
                            // Stores the device count and list in the shared wizard state, where
                            // later steps can read them.
                            drLinkApplication.getLinkActivationWizardState().setUnfilteredRmaDevicesCount(result.getUnfilteredRmaDeviceCount());
                            drLinkApplication.getLinkActivationWizardState().setRmaDevices(result.rmaDeviceList());
                            // When devices are pending, continueIntent is wrapped in an intent for
                            // RmaProcessActivity that carries the previous continuation under the
                            // same extra, so the right button opens the RMA flow first.
                            if (drLinkApplication.getLinkActivationWizardState().getRmaDevices() != null &&
                                    drLinkApplication.getLinkActivationWizardState().getRmaDevices().size() > 0) {
                                Intent startRma = new Intent(reference, RmaProcessActivity.class);
                                startRma.putExtra(EXTRA_CONTINUE_INTENT, continueIntent);
                                continueIntent = startRma;
                            }
                            loadOscTask();
                        }

                        @Override
                        public void onFailure(ErrorCodeRuntimeException exception, OscTaskSummaryActivity reference) {
                            // Clears any previous device list; the error's OK button then finishes
                            // the activity through onErrorOkButton.
                            drLinkApplication.getLinkActivationWizardState().setRmaDevices(null);
                            ProgressFragment.dismiss(reference.getSupportFragmentManager());
                            ErrorFragment.show(exception, reference.getSupportFragmentManager(), R.id.osc_task_detail_root);
                        }
                    }
            ));
        } else {
            loadOscTask();
        }
    }

    private void loadOscTask() {
        workerFragment.execute(new GetOscSubTaskTask(
                getDrLinkApplication(),
                new TaskCallback<OscSubTask, OscTaskSummaryActivity>() {
                    @Override
                    public void onResult(OscSubTask result, OscTaskSummaryActivity reference) {
                        ProgressFragment.dismiss(reference.getSupportFragmentManager());

                        // Stored before updateFragments, which reads it without a null check.
                        oscSubTask = result;
                        updateFragments();
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException exception, OscTaskSummaryActivity reference) {
                        ProgressFragment.dismiss(reference.getSupportFragmentManager());
                        ErrorFragment.show(exception, reference.getSupportFragmentManager(), R.id.osc_task_detail_root);
                    }
                }
        ));
    }

    private void updateFragments() {
        final String oscTaskId = drLinkApplication.getLinkActivationWizardState().getOscTaskId();

        // Block that rules the header visibility depending on this activity is start from
        //other activity or start from home
        if (continueIntent == null) {
            getSupportActionBar().hide();
            fragmentTool.show(R.id.osc_task_detail_header_fragment);
            fabMenu.showFab();
            statusText.setVisibility(View.VISIBLE);
            fragmentTool.hide(R.id.wizard_button_bar_fragment);
            // In standalone mode the header fragment is updated with the task id, so the id rows
            // in the body are hidden; the wizard branch shows them next to the button bar instead.
            viewTool.gone(R.id.osc_task_detail_task_id_label, R.id.osc_task_detail_task_id);
            headerFragment.update(oscTaskId);
        } else {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            fragmentTool.hide(R.id.osc_task_detail_header_fragment);
            fabMenu.hideFab();
            statusText.setVisibility(View.GONE);
            fragmentTool.show(R.id.wizard_button_bar_fragment);
            viewTool.visible(R.id.osc_task_detail_task_id_label, R.id.osc_task_detail_task_id);
        }

        // The unit type label is resolved only when the sub-task has one; otherwise the contract
        // fragment receives null.
        String unitType = null;
        if (oscSubTask.getUnitType() != null)
            unitType = getString(oscSubTask.getUnitType().getStringResId());

        // The task id comes from the wizard state, while every other value comes from the fetched
        // sub-task.
        taskInfoFragment.update(oscTaskId,
                oscSubTask.getReferenceNo(),
                oscSubTask.getOscIncidentSubject(),
                oscSubTask.getOscIncidentDetails(),
                oscSubTask.getInstallerInstructions());

        contractInfoFragment.update(oscSubTask.getCustomerNo(),
                oscSubTask.getContractNo(),
                oscSubTask.getSubscriptionNo(),
                unitType,
                oscSubTask.getTariffName());

        vehicleInfoFragment.update(oscSubTask.getVin(),
                oscSubTask.getLicencePlateNo(),
                oscSubTask.getBrandName(),
                oscSubTask.getModelName());
    }

    public void onCloseClicked(View view) {
        finish();
    }

    /**
     * Implementation of OnClick createFeedback button.
     */
    public void openFeedback(View view) {
        fabMenu.collapse();
        // False leaves the feedback status spinner on its default instead of the hardware-failure
        // status.
        startActivity(OscTaskFeedbackActivity.createStartIntent(this, false));
    }

    /**
     * Implementation of interface
     */
    @Override
    public void onWizardButtonLeftClicked() {
    }

    /**
     * Implementation of interface
     */
    @Override
    public void onWizardButtonRightClicked() {
        // Launches whatever continueIntent holds, possibly the RMA wrapper; this activity is not
        // finished, so it stays on the back stack.
        startActivity(continueIntent);
    }

    /**
     * Protected factory, so a subclass can supply a different worker fragment.
     */
    protected WorkerFragment<OscTaskSummaryActivity> createWorkerFragment() {
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException exception) {
        // Any acknowledged error, from the RMA or the sub-task fetch, closes this activity.
        finish();
    }
}
