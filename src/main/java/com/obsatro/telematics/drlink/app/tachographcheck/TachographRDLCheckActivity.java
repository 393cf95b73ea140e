/*
 * Screen that runs a timed remote tachograph download check for the device and serial number from
 * the activation wizard state. A serializable holder tracks progress as NotStarted, Started or
 * Finished and survives recreation, and it decides whether the run fragment or the result fragment
 * is shown. Starting launches TachographRDLCheckService with the duration; progress then comes
 * back as local broadcasts, decoded by TachographRDLCheckRunner, which update the run fragment and
 * end the check on timeout or a second package. The result is then shown and, when no error
 * occurred, stored per serial number through TachographRDLCheckResultSaver.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.tachographcheck.ui.TachographCheckResultFragment;
import com.obsatro.telematics.drlink.app.tachographcheck.ui.TachographCheckRunFragment;
import com.obsatro.telematics.installer.R;

import java.io.Serializable;
import java.util.Date;

import org.apache.log4j.Logger;

public class TachographRDLCheckActivity extends DrLinkActivity {

    private static final String RESULT_FRAGMENT_TAG = "RESULT_FRAGMENT_TAG";
    private static final String RUN_FRAGMENT_TAG = "RUN_FRAGMENT_TAG";

    private static final String PROGRESS_HOLDER_SAVED_INSTANCE = "PROGRESS_HOLDER_SAVED_INSTANCE";
    private static final Logger LOG = Logger.getLogger(TachographRDLCheckActivity.class);

    /**
     * Full check length, 180 s, which is three minutes; it is passed to the service and is also
     * the run fragment's full scale for its progress display.
     */
    private static final int TACHOGRAPH_RDL_CHECK_DURATION_IN_SECONDS = 180;

    private FragmentTool ft;

    private ProgressHolder progressHolder;

    private TachographRDLCheckResultSaver tachographRDLCheckResultSaver;

    private BluetoothDevice btDevice;

    private String serialNo;

    private TachographCheckRunFragment tachographCheckRunFragment;

    private TachographCheckProgressInfoBroadcastReceiver tachographCheckProgressInfoBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Get and hide action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.hide();
        }

        setContentView(R.layout.activity_tachograph_check);

        ft = new FragmentTool(getSupportFragmentManager());

        tachographRDLCheckResultSaver = new TachographRDLCheckResultSaver(new PrefTool(this));

        btDevice = drLinkApplication.getLinkActivationWizardState().getBluetoothDevice();
        serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();

        if (savedInstanceState != null) {
            // Restores progress after recreation, so a running check resumes with its last
            // countdown value and a finished one shows its result again.
            progressHolder =
                (ProgressHolder) savedInstanceState.getSerializable(PROGRESS_HOLDER_SAVED_INSTANCE);
        }

        // Fresh start: not started, with 180 s remaining and zero packages.
        if (progressHolder == null) {
            progressHolder = new ProgressHolder();
            progressHolder.progress = TachographRDLCheckProgress.NotStarted;
            progressHolder.progressInfo =
                new TachographRDLCheckProgressInfo(TACHOGRAPH_RDL_CHECK_DURATION_IN_SECONDS, 0);
        }

        switch (progressHolder.progress) {
            case NotStarted:
                showRunFragment(false, TACHOGRAPH_RDL_CHECK_DURATION_IN_SECONDS);
                break;
            case Started:
                // Uses the last remaining time reported by broadcast, not the full duration, so
                // the countdown continues where it was.
                showRunFragment(true, progressHolder.progressInfo.getRemainingTime());
                break;
            case Finished:
                showResultFragment(progressHolder.progressInfo);
                break;
            default:
                break;
        }

        // Registered on every creation whatever the progress; onDestroy removes it again so an old
        // instance's receiver does not outlive it.
        registerBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.info("onDestroy()");

        // unregisterBroadcastReceiver does nothing if finishTest already removed the receiver.
        unregisterBroadcastReceiver();
    }

    @Override
    public void onBackPressed() {

        // Going back cancels the service and marks the check finished without showing a result.
        finishTest(false);

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ProgressHolder, its enum and its progress info are all Serializable, which lets the
        // holder go into the bundle.
        outState.putSerializable(PROGRESS_HOLDER_SAVED_INSTANCE, progressHolder);
    }

    private void beginTest(int durationInSeconds) {

        progressHolder.progress = TachographRDLCheckProgress.Started;

        // Relies on tachographCheckRunFragment having been set by showRunFragment in onCreate.
        tachographCheckRunFragment.enableCancelButton();

        Intent serviceIntent =
            TachographRDLCheckService.createStartIntent(this, btDevice, durationInSeconds);
        startService(serviceIntent);
    }

    private void finishTest(boolean showResult) {
        // Cancelling the service and removing the receiver first means no later broadcast can
        // overwrite progressInfo or call finishTest again once the state is Finished.
        TachographRDLCheckService.cancelService();
        unregisterBroadcastReceiver();
        progressHolder.progress = TachographRDLCheckProgress.Finished;
        if (showResult) {
            showResultFragment(progressHolder.progressInfo);
        } else {
            finish();
        }
    }

    /**
     * Each call creates a new fragment that replaces whatever sits in the host container; the
     * field keeps it for enabling cancel and for progress updates.
     */
    private void showRunFragment(boolean started, int initialRemainingTime) {
        tachographCheckRunFragment = TachographCheckRunFragment
            .newInstance(serialNo, started, initialRemainingTime, TACHOGRAPH_RDL_CHECK_DURATION_IN_SECONDS);
        ft.replace(tachographCheckRunFragment, R.id.tachograph_check_fragment_host,
            RUN_FRAGMENT_TAG);
    }

    // Called from layout XML.
    public void onClickProgressStartButton(View v) {
        beginTest(TACHOGRAPH_RDL_CHECK_DURATION_IN_SECONDS);
    }

    // Called from layout XML.
    public void onClickProgressCancelButton(View v) {
        finishTest(false);
    }

    /**
     * Inner class so it can write the outer progressHolder and call finishTest; its activity field
     * refers to the same outer instance.
     */
    private class TachographCheckProgressInfoBroadcastReceiver extends BroadcastReceiver {

        final TachographRDLCheckActivity activity;

        public TachographCheckProgressInfoBroadcastReceiver(
            TachographRDLCheckActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            TachographRDLCheckProgressInfo progressInfo =
                TachographRDLCheckRunner.createProgressInfoFromIntent(intent);

            // Stored before anything else so that saved state always holds the latest remaining
            // time and package count.
            progressHolder.progressInfo = progressInfo;

            activity.presentProgress(progressInfo);

            // Ends on timeout or at the second package; for example, a broadcast with 95 s left
            // and counter 2 finishes early and leads to the too-many-data result.
            if (progressInfo.getRemainingTime() <= 0 ||
                progressInfo.getReceivedDataPackageCounter() >= 2) {
                finishTest(true);
            }
        }
    }

    private void showResultFragment(TachographRDLCheckProgressInfo progressInfo) {

        String resultText;
        String resultHint = null;
        boolean resultOk = false;


        // With an error, only its message is shown and no result is stored.
        if (progressInfo.getError() != null) {
            resultText = getString(progressInfo.getError().getStringResId());
        } else {
            // Exactly one package is the passing outcome; 0 means no data and 2 or more mean too
            // much data, and both of those come with the hint text.
            switch (progressInfo.getReceivedDataPackageCounter()) {
                case 0:
                    resultText = getString(R.string.tachograph_rdl_check_result_no_data);
                    resultHint = getString(R.string.tachograph_rdl_check_error_hint);
                    break;
                case 1:
                    resultOk = true;
                    resultText = getString(R.string.tachograph_rdl_check_result_okay);
                    break;
                default:
                    resultText = getString(R.string.tachograph_rdl_check_result_many_data);
                    resultHint = getString(R.string.tachograph_rdl_check_error_hint);
                    break;
            }

            // Stamped with the current time; the saver replaces any earlier result for the same
            // serial number.
            TachographRDLCheckResult result = new TachographRDLCheckResult(
                serialNo,
                progressInfo.getReceivedDataPackageCounter(),
                new Date());

            tachographRDLCheckResultSaver.add(result);
        }

        TachographCheckResultFragment tachographCheckResultFragment = TachographCheckResultFragment
            .newInstance(serialNo, resultOk, resultText, resultHint);

        ft.replace(tachographCheckResultFragment,
            R.id.tachograph_check_fragment_host,
            RESULT_FRAGMENT_TAG);

    }

    public void onClickResultOkayButton(View v) {
        finish();
    }

    private void presentProgress(TachographRDLCheckProgressInfo progressInfo) {
        // Progress is drawn only while the run fragment exists and is visible, so broadcasts that
        // arrive while the result is shown change nothing on screen.
        if (tachographCheckRunFragment != null && tachographCheckRunFragment.isVisible()) {
            tachographCheckRunFragment.updateProgress(progressInfo.getRemainingTime(),
                TACHOGRAPH_RDL_CHECK_DURATION_IN_SECONDS);
        }
    }

    private void registerBroadcastReceiver() {
        tachographCheckProgressInfoBroadcastReceiver =
            new TachographCheckProgressInfoBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
            tachographCheckProgressInfoBroadcastReceiver,
            TachographRDLCheckRunner.createProgressInfoIntentFilter());
    }

    private void unregisterBroadcastReceiver() {
        if (tachographCheckProgressInfoBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(tachographCheckProgressInfoBroadcastReceiver);
            // Cleared so that later calls do nothing.
            tachographCheckProgressInfoBroadcastReceiver = null;
        }
    }

    /**
     * Holds the state kept in the saved-instance bundle: the phase and the last progress report.
     */
    private static class ProgressHolder implements Serializable {
        private static final long serialVersionUID = 1L;
        private TachographRDLCheckProgress progress;
        private TachographRDLCheckProgressInfo progressInfo;

        @Override
        public String toString() {
            return "ProgressHolder{" +
                "progress=" + progress +
                ", progressInfo=" + progressInfo +
                '}';
        }
    }

    /**
     * Phases of a check: onCreate picks the fragment from it, beginTest sets Started and
     * finishTest sets Finished.
     */
    public enum TachographRDLCheckProgress {
        NotStarted,
        Started,
        Finished
    }
}
