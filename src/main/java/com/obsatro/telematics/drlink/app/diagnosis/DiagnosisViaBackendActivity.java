/*
 * Shows a live diagnosis screen for the device whose serial number is held in the application's
 * link-activation wizard state, and polls a view model once per DIAGNOSTIC_UPDATE_DELAY_MILLIS
 * while the activity is started. onCreate builds the model and observes three streams. Device
 * state builds the fragment sections, diagnostic state refreshes the subtitle and every
 * DiagnosticFragment, and errors stop polling and show an ErrorFragment. Polling is a
 * self-rescheduling runnable on one Handler: onStart starts it, onStop removes it, and the error
 * fragment's button restarts it.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.DateTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.diagnosis.model.DiagnosisViaBackendViewModel;
import com.obsatro.telematics.drlink.app.diagnosis.model.DiagnosisViaBackendViewModelFactory;
import com.obsatro.telematics.drlink.app.diagnosis.model.DiagnosisViaBackendViewModelParameters;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticCanCheckFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticDeviceNotActivatedInfoFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticGpsFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticGsmFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticIgnitionFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticTachographFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticTpmsFragment;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

public class DiagnosisViaBackendActivity extends DrLinkActivity implements ErrorFragment.OnErrorOkButtonListener {
    private String serialNo;
    private ViewTool vt;

    /**
     * Created during the activity's construction, so it posts to the looper of the thread that
     * built the activity. Every poll is queued here and removed by reference to
     * diagnosticUpdateRunnable.
     */
    private Handler handler = new Handler();

    /**
     * Pause in milliseconds between one poll and the next. It is public, static and not final, so
     * a change at runtime applies to every instance.
     */
    public static int DIAGNOSTIC_UPDATE_DELAY_MILLIS = 1000;

    /**
     * Kept in a field because each evaluation of a method reference makes a new object, and
     * removeCallbacks only removes the exact instance that was posted.
     */
    private Runnable diagnosticUpdateRunnable;

    private DiagnosisViaBackendViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().show();
        getSupportActionBar().setShowHideAnimationEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_diagnosis);
        vt = new ViewTool(this);

        LinkActivationWizardState linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();

        // The serial number and Bluetooth device come from the same wizard state that supplies the
        // subtitle below.
        model = DiagnosisViaBackendViewModelFactory.getModel(this, new DiagnosisViaBackendViewModelParameters(
                drLinkApplication,
                DrLinkWorkerFragment.create(getSupportFragmentManager()), 
                linkActivationWizardState.getSerialNo(), 
                linkActivationWizardState.getBluetoothDevice()
        ));

        // The device-state observer builds the fragments that the diagnostic-state observer later
        // walks, so diagnostic updates reach only sections that already exist.
        model.getDeviceState().observe(this, this::initializeDiagnosticFragments);
        model.getDiagnosticState().observe(this, this::onDiagnosticDataUpdate);
        model.getError().observe(this, this::onError);

        diagnosticUpdateRunnable = this::updateDiagnosticDataDelayed;

        serialNo = linkActivationWizardState.getSerialNo();
        // This starting subtitle is later replaced by the data age, or by the serial number alone
        // for a device that is not activated.
        getSupportActionBar().setSubtitle(serialNo + " - " + getString(R.string.diagnosis_started_label));
    }

    /**
     * Queues the next poll right after issuing the request, so the chain keeps running until
     * onStop, onError or a retry removes the pending runnable.
     */
    private void updateDiagnosticDataDelayed() {
        model.updateDiagnosticState();
        handler.postDelayed(diagnosticUpdateRunnable, DIAGNOSTIC_UPDATE_DELAY_MILLIS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow is treated like back, which finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A device counts as activated only when its activation info is present and reports activated.
     * The replace call clears the host before the other sections are added in the order given.
     * commitNow runs each transaction synchronously, so the fragments are already added when
     * initialize is called on them and when the next update walks the fragment list.
     */
    protected void initializeDiagnosticFragments(DeviceState deviceState) {
        DiagnosticTachographFragment tachographFragment = new DiagnosticTachographFragment();
        if (deviceState.getActivationInfo() != null && deviceState.getActivationInfo().isActivated())  {

            DiagnosticIgnitionFragment ignitionFragment = new DiagnosticIgnitionFragment();
            DiagnosticGsmFragment gsmFragment = new DiagnosticGsmFragment();
            DiagnosticGpsFragment gpsFragment = new DiagnosticGpsFragment();
            DiagnosticCanCheckFragment canCheckFragment = new DiagnosticCanCheckFragment();
            DiagnosticTpmsFragment tpmsFragment = new DiagnosticTpmsFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.device_diagnosis_fragment_sections_host, ignitionFragment)
                    .add(R.id.device_diagnosis_fragment_sections_host, gsmFragment)
                    .add(R.id.device_diagnosis_fragment_sections_host, gpsFragment)
                    .add(R.id.device_diagnosis_fragment_sections_host, tachographFragment)
                    .add(R.id.device_diagnosis_fragment_sections_host, canCheckFragment)
                    .add(R.id.device_diagnosis_fragment_sections_host, tpmsFragment)
                    .commitNow();
            gsmFragment.initialize(deviceState.getDeviceInfo());
            gpsFragment.initialize(deviceState.getDeviceInfo());
            canCheckFragment.initialize(deviceState.getDeviceInfo());
        }
        else {
            // The subtitle drops to the serial number alone. A later diagnostic update that
            // carries an update time still overwrites it.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(serialNo);
            }

            DiagnosticDeviceNotActivatedInfoFragment deviceNotActivatedFragment = new DiagnosticDeviceNotActivatedInfoFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.device_diagnosis_fragment_sections_host, deviceNotActivatedFragment)
                    .add(R.id.device_diagnosis_fragment_sections_host, tachographFragment)
                    .commitNow();
        }
        // The tachograph section is set up in both branches, with a flag from the wizard state
        // that tells whether the Bluetooth connection flow is in use.
        tachographFragment.initialize(deviceState.getDeviceInfo(), getDrLinkApplication().getLinkActivationWizardState().isBluetoothConnectionFlow());
    }

    /**
     * Fragments that do not implement DiagnosticFragment are skipped. All others receive the same
     * state object.
     */
    protected void updateDiagnosticFragments(DiagnosticState diagnosticState) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiagnosticFragment) {
                ((DiagnosticFragment) fragment).update(diagnosticState);
            }
        }
    }

    /**
     * A null state is ignored, so the initial-connect info stays visible until real data arrives.
     * Example: data that is 5000 ms old gives the subtitle serial + " - " + DateTool's text for a
     * 5000 ms duration.
     */
    private void onDiagnosticDataUpdate(DiagnosticState diagnosticState) {
        if (diagnosticState == null) {
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && diagnosticState.getLatestUpdateTime() != null) {
            long timeDifferenceMs = System.currentTimeMillis() - diagnosticState.getLatestUpdateTime();
            String diagnosticAgeString = DateTool.formatDuration(timeDifferenceMs, this, true, false);
            actionBar.setSubtitle(serialNo + " - " + diagnosticAgeString);
        }

        updateDiagnosticFragments(diagnosticState);

        // This runs on every non-null update, not only the first.
        vt.goneAndVisible(R.id.device_diagnosis_initial_connect_info, R.id.device_diagnosis_fragment_sections_host);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The first poll runs at once instead of after a delay.
        updateDiagnosticDataDelayed();
    }

    @Override
    protected void onStop() {
        // Removing the pending poll here stops polling while the activity is not started. onStart
        // starts the chain again.
        handler.removeCallbacks(diagnosticUpdateRunnable);

        super.onStop();
    }

    private void onError(ErrorCodeRuntimeException exception) {
        // Polling stays stopped until the error fragment's button calls onErrorOkButton. The error
        // is shown in a different host from the diagnosis sections.
        handler.removeCallbacks(diagnosticUpdateRunnable);

        ErrorFragment.show(exception, getSupportFragmentManager(), R.id.device_diagnosis_fragment_host, R.string.error_fragment_retry_button);
    }


    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException error) {
        // The pending poll is removed before a new poll starts, so a retry never leaves two chains
        // queued. runOnUiThread moves the work to the UI thread, whichever thread the callback
        // arrives on.
        runOnUiThread(() -> {
            handler.removeCallbacks(diagnosticUpdateRunnable);
            updateDiagnosticDataDelayed();
        });
    }

    /**
     * Builds the worker fragment on this activity's fragment manager, the same way onCreate does
     * for the model.
     */
    protected WorkerFragment<DiagnosisViaBackendActivity> createWorkerFragment() {
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }
}
