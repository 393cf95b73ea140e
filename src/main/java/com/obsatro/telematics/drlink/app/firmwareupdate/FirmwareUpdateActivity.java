/*
 * Runs a firmware update wizard with start, progress, finished and failed screens, swapped into
 * one fragment host, while FirmwareUpdateService does the update. Progress returns as local
 * broadcasts, which the inner receiver decodes and passes to presentProgress to choose the next
 * screen. A serializable ProgressHolder keeps the visible screen's tag and the last progress info.
 * onSaveInstanceState saves it and onCreate reads it back to rebuild the same screen after
 * recreation. The flag presentOnBackAlertDialog is true only on the progress screen and makes Back
 * ask before cancelling.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryEntry;
import com.obsatro.telematics.drlink.app.firmwareupdate.ui.FirmwareUpdateFailedFragment;
import com.obsatro.telematics.drlink.app.firmwareupdate.ui.FirmwareUpdateFinishedFragment;
import com.obsatro.telematics.drlink.app.firmwareupdate.ui.FirmwareUpdateProgressFragment;
import com.obsatro.telematics.drlink.app.firmwareupdate.ui.FirmwareUpdateStartFragment;
import com.obsatro.telematics.installer.R;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Handles the firmware update wizard and hands over the actual updating to the
 * {@link FirmwareUpdateRunner FirmwareUpdateRunner} and {@link FirmwareUpdateService FirmwareUpdateService}.
 */
public class FirmwareUpdateActivity extends DrLinkActivity {

    private static final Logger LOG = Logger.getLogger(FirmwareUpdateActivity.class);

    // View helpers
    private FragmentTool ft;
    private ViewTool vt;

    // Firmware info (serial, version)
    private String serialNo;
    /**
     * This is read again from the firmware library each time the start or finished screen is
     * built, so its versions match the library at that moment.
     */
    private FirmwareLibraryEntry firmwareLibraryEntry;
    /**
     * This is the device passed into the service start intent each time an update starts or is
     * retried.
     */
    private BluetoothDevice btDevice;

    //Fragments
    private FirmwareUpdateStartFragment firmwareUpdateStartFragment;
    private FirmwareUpdateProgressFragment firmwareUpdateProgressFragment;
    private FirmwareUpdateFinishedFragment firmwareUpdateFinishedFragment;
    private FirmwareUpdateFailedFragment firmwareUpdateFailedFragment;

    // Fragment TAGS
    private static final String START_FRAGMENT_TAG = "FIRMWARE_UPDATE_START_FRAGMENT_TAG";
    /**
     * Each tag names the fragment in the manager and is also the value stored in
     * ProgressHolder.fragmentTag. onCreate dispatches on these exact strings.
     */
    private static final String PROGRESS_FRAGMENT_TAG = "FIRMWARE_UPDATE_PROGRESS_FRAGMENT_TAG";
    private static final String FINISHED_FRAGMENT_TAG = "FIRMWARE_UPDATE_FINISHED_FRAGMENT_TAG";
    private static final String FAILED_FRAGMENT_TAG = "FIRMWARE_UPDATE_FAILED_FRAGMENT_TAG";

    /**
     * Holds the state that survives recreation through the saved-instance Bundle: the tag of the
     * shown screen and the last progress info. Java serialization also needs progressInfo to be
     * serializable, or saving the state fails.
     */
    private static class ProgressHolder implements Serializable {
        private static final long serialVersionUID = 1L;
        private String fragmentTag;
        private FirmwareUpdateProgressInfo progressInfo;

        @Override
        public String toString() {
            return "ProgressHolder{" +
                    "fragmentTag='" + fragmentTag + '\'' +
                    ", progressInfo=" + progressInfo +
                    '}';
        }
    }

    private static final String PROGRESS_HOLDER_SAVED_INSTANCE = "PROGRESS_HOLDER_SAVED_INSTANCE";

    /**
     * This is assigned in onCreate before any show method runs, because every show method writes
     * into it.
     */
    private ProgressHolder progressHolder;
    private boolean presentOnBackAlertDialog = false;

    /**
     * Non-null only while registered. Unregistering sets it to null, so the second call from
     * endUpdateAndGoBack and then onDestroy does nothing.
     */
    private FirmwareUpdateProgressInfoBroadcastReceiver firmwareUpdateProgressInfoBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_firmware_update);

        ft = new FragmentTool(getSupportFragmentManager());
        vt = new ViewTool(this);

        this.btDevice = drLinkApplication.getLinkActivationWizardState().getBluetoothDevice();
        this.serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();

        final String hwVersion = drLinkApplication.getLinkActivationWizardState().getHwVersion();
        this.firmwareLibraryEntry = drLinkApplication.getFirmwareLibrary().getEntry(hwVersion, false);

        // A fresh start opens the start screen. After recreation the saved tag decides the screen;
        // for example, rotating mid-update restores PROGRESS_FRAGMENT_TAG and rebuilds the
        // progress screen from the saved progress info.
        if (savedInstanceState == null) {
            progressHolder = new ProgressHolder();
            progressHolder.fragmentTag = START_FRAGMENT_TAG;
        } else {
            progressHolder = (ProgressHolder) savedInstanceState.getSerializable(PROGRESS_HOLDER_SAVED_INSTANCE);
        }

        if (START_FRAGMENT_TAG.equals(progressHolder.fragmentTag)) {
            showStartFragment();
        } else if (PROGRESS_FRAGMENT_TAG.equals(progressHolder.fragmentTag)) {
            showProgressFragment(progressHolder.progressInfo);
        } else if (FINISHED_FRAGMENT_TAG.equals(progressHolder.fragmentTag)) {
            showFinishedFragment();
        } else if (FAILED_FRAGMENT_TAG.equals(progressHolder.fragmentTag)) {
            // The failed screen is rebuilt from the saved info's error, so a holder tagged FAILED
            // needs a non-null progressInfo. presentProgress stores it right after showing that
            // screen.
            showFailedFragment(progressHolder.progressInfo.getError());
        } else {
            // Any other tag means the holder was not filled in by this class, and the activity
            // refuses to guess a screen.
            throw new RuntimeException("ProgressHolder.fragmentTag not well initialized.");
        }

        // The receiver is registered after the first screen is set up, so a broadcast that arrives
        // at once finds ft and progressHolder ready.
        registerBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.info("onDestroy()");
        // Unregistering here covers leaving by a plain Back, which calls super.onBackPressed
        // directly and skips endUpdateAndGoBack.
        unregisterBroadcastReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PROGRESS_HOLDER_SAVED_INSTANCE, progressHolder);
    }

    @Override
    public void onBackPressed() {
        // Back during an update asks first. Yes takes the same path as the cancel button; No only
        // closes the dialog.
        if (presentOnBackAlertDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FirmwareUpdateActivity.this);

            builder.setTitle(R.string.firmware_update_label)
                    .setMessage(R.string.diagnosis_firmware_update_cancel_question);

            builder.setPositiveButton(R.string.diagnosis_firmware_update_cancel_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The view argument is null because onClickCancelButton does not use it.
                    onClickCancelButton(null);
                }
            });
            builder.setNegativeButton(R.string.diagnosis_firmware_update_cancel_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing to do
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    public void onClickStartButton(View view) {
        startUpdate();
    }

    /**
     * Cancel, Done and the failed screen's cancel all end the same way: the service is cancelled
     * and the activity leaves.
     */
    public void onClickCancelButton(View view) {
        endUpdateAndGoBack();
    }

    public void onClickDoneButton(View view) {
        endUpdateAndGoBack();
    }

    public void onClickFailedCancelButton(View view) {
        endUpdateAndGoBack();
    }

    /**
     * Retry reuses startUpdate, so a failed update restarts from PREPARE with a new service start
     * intent.
     */
    public void onClickFailedRetryButton(View view) {
        startUpdate();
    }

    protected void startUpdate() {
        // The progress screen is shown before the service starts, so progressHolder already holds
        // progress state if recreation happens before the first broadcast.
        showProgressFragment(new FirmwareUpdateProgressInfo(FirmwareUpdateProgress.PREPARE));
        startService(FirmwareUpdateService.createStartIntent(this, btDevice));
    }

    protected void endUpdateAndGoBack() {
        // The service is cancelled first, then the receiver is dropped so no late broadcast swaps
        // fragments while leaving. super.onBackPressed bypasses this class's confirmation dialog.
        FirmwareUpdateService.cancelService();
        unregisterBroadcastReceiver();
        super.onBackPressed();
    }

    protected void showStartFragment() {
        presentOnBackAlertDialog = false;
        final String hwVersion = drLinkApplication.getLinkActivationWizardState().getHwVersion();
        this.firmwareLibraryEntry = drLinkApplication.getFirmwareLibrary().getEntry(hwVersion, false);
        // This overload takes no fallback resource, unlike the adapter's card formatting.
        String currentVersion = FirmwareUpdateTool.formatVersion(this.firmwareLibraryEntry.getAppVersion(), this.firmwareLibraryEntry.getOsVersion());
        this.firmwareUpdateStartFragment = FirmwareUpdateStartFragment.newInstance(serialNo, currentVersion);
        ft.replace(firmwareUpdateStartFragment, R.id.firmware_update_fragment_host, START_FRAGMENT_TAG);
        this.progressHolder.fragmentTag = START_FRAGMENT_TAG;
    }

    protected void showProgressFragment(FirmwareUpdateProgressInfo firmwareUpdateProgressInfo) {
        presentOnBackAlertDialog = true;
        this.firmwareUpdateProgressFragment = FirmwareUpdateProgressFragment.newInstance(serialNo, firmwareUpdateProgressInfo);
        ft.replace(firmwareUpdateProgressFragment, R.id.firmware_update_fragment_host, PROGRESS_FRAGMENT_TAG);
        this.progressHolder.fragmentTag = PROGRESS_FRAGMENT_TAG;
        // The initial info is stored so that a restore rebuilds the progress screen at this same
        // step.
        this.progressHolder.progressInfo = firmwareUpdateProgressInfo;
    }

    protected void presentProgress(final FirmwareUpdateProgressInfo firmwareUpdateProgressInfo) {
        // An error takes priority: any info with an error goes to the failed screen. Without one,
        // a null step or FINISHED leads to the finished screen, and any other step updates the
        // progress fragment in place.
        if ((firmwareUpdateProgressInfo.getError()) == null) {
            if (firmwareUpdateProgressInfo.getStep() == null || firmwareUpdateProgressInfo.getStep() == FirmwareUpdateProgress.FINISHED) {
                showFinishedFragment();
            } else {
                // firmwareUpdateProgressFragment is set only in showProgressFragment, so it can be
                // null here, for example after a restore to the finished screen. That is why the
                // update goes through runNullSafe.
                ft.runNullSafe(firmwareUpdateProgressFragment, new FragmentTool.FragRun<FirmwareUpdateProgressFragment>() {
                    @Override
                    public void run(FirmwareUpdateProgressFragment fragment) {
                        fragment.updateProgress(firmwareUpdateProgressInfo);
                    }
                });
            }
        } else {
            showFailedFragment(firmwareUpdateProgressInfo.getError());
        }
        // The info is stored after the screen change in all three branches, so a later restore of
        // the failed screen finds its error here.
        this.progressHolder.progressInfo = firmwareUpdateProgressInfo;
    }

    protected void showFinishedFragment() {
        presentOnBackAlertDialog = false;
        final String hwVersion = drLinkApplication.getLinkActivationWizardState().getHwVersion();
        this.firmwareLibraryEntry = drLinkApplication.getFirmwareLibrary().getEntry(hwVersion, false);
        // Unlike the start screen, this text is built inline. For example, app 1.2 and OS 3.4 give
        // "APP 1.2 / OS 3.4".
        String versionInfo = "APP " + this.firmwareLibraryEntry.getAppVersion() + " / OS " + this.firmwareLibraryEntry.getOsVersion();
        this.firmwareUpdateFinishedFragment = FirmwareUpdateFinishedFragment.newInstance(serialNo, versionInfo);
        ft.replace(firmwareUpdateFinishedFragment, R.id.firmware_update_fragment_host, FINISHED_FRAGMENT_TAG);
        this.progressHolder.fragmentTag = FINISHED_FRAGMENT_TAG;
    }

    protected void showFailedFragment(FirmwareUpdateError error) {
        presentOnBackAlertDialog = false;
        // The error enum supplies the string resource id for the description.
        final String errorDescription = getString(error.getStringResId());
        // Builds a bullet list from the advice header and three hint strings, and the failed
        // fragment shows it below the error.
        final CharSequence bulletList = StringUtils.createBulletListFrom(
                getString(R.string.firmware_update_failed_advice),
                20,
                new String[]{
                        getString(R.string.firmware_update_failed_advice_hint_1),
                        getString(R.string.firmware_update_failed_advice_hint_2),
                        getString(R.string.firmware_update_failed_advice_hint_3)
                }
        );
        this.firmwareUpdateFailedFragment = FirmwareUpdateFailedFragment.newInstance(serialNo, errorDescription, bulletList);
        ft.replace(firmwareUpdateFailedFragment, R.id.firmware_update_fragment_host, FAILED_FRAGMENT_TAG);
        this.progressHolder.fragmentTag = FAILED_FRAGMENT_TAG;
    }

    private class FirmwareUpdateProgressInfoBroadcastReceiver extends BroadcastReceiver {
        final FirmwareUpdateActivity activity;

        public FirmwareUpdateProgressInfoBroadcastReceiver(FirmwareUpdateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the runner's decoder, which pairs with the intent filter used when registering,
            // then lets presentProgress pick the screen.
            final FirmwareUpdateProgressInfo firmwareUpdateProgressInfo = FirmwareUpdateRunner.createProgressInfoFromIntent(intent);
            activity.presentProgress(firmwareUpdateProgressInfo);
        }
    }

    private void registerBroadcastReceiver() {
        firmwareUpdateProgressInfoBroadcastReceiver = new FirmwareUpdateProgressInfoBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(firmwareUpdateProgressInfoBroadcastReceiver, FirmwareUpdateRunner.createProgressInfoIntentFilter());
    }

    private void unregisterBroadcastReceiver() {
        // The null check lets this be called more than once without unregistering a receiver
        // twice.
        if (firmwareUpdateProgressInfoBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(firmwareUpdateProgressInfoBroadcastReceiver);
            firmwareUpdateProgressInfoBroadcastReceiver = null;
        }
    }
}
