/*
 * Live diagnosis screen for the linked device. On each resume it fetches the general device state.
 * It then rebuilds five section fragments, subscribes to GPS, tachograph and FMS events, each with
 * its own watchdog, and polls voltage, inputs, outputs and CAN config every 1.5 s. Event callbacks
 * and poll results write into one shared DiagnosticState under its lock. Only poll results redraw
 * the fragments, so event data shows up at the next poll. On pause all subscriptions are dropped
 * and the worker cancelled; disconnects and failures show an error whose button retries by
 * reconnecting.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.UnregisterOnBluetoothDeviceConnectionStateChangedListenersTask;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticCanConfigFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticCanDataFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticConnectionsFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticGpsFragment;
import com.obsatro.telematics.drlink.app.diagnosis.ui.DiagnosticTachographFragment;
import com.obsatro.telematics.drlink.app.diagnosis.util.FmsDataFormatter;
import com.obsatro.telematics.drlink.app.diagnosis.util.FmsFrameStatistic;
import com.obsatro.telematics.drlink.app.diagnosis.util.Watchdog;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.app.linkdetails.GetGeneralDeviceStateTask;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.GpsInfo;
import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.LocalUnitsTool;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

import java.util.LinkedList;
import java.util.List;

public class DiagnosisActivity extends DrLinkActivity
        implements OnBluetoothConnectionStateChangedListener,
        RegisterGpsInfoEventTask.OnGpsInfoEventListener,
        RegisterTachographInfoEventTask.OnTachographInfoEventListener,
        ErrorFragment.OnErrorOkButtonListener,
        RegisterFmsDataInfoEventTask.OnFmsDataInfoEventListener {

    /**
     * Timeout handed to every event watchdog created in startDeviceInteraction.
     */
    public static final long EVENT_WATCHDOG_TIME_MILLIS = 3000;

    /**
     * Interval for the periodic diagnostic-state poll; each poll result triggers a redraw of all
     * fragments.
     */
    public static final int PERIODIC_TASK_TIME_MILLIS = 1500;

    /**
     * Shared with the CAN data fragment; reset on every resume and whenever FMS data is missed, so
     * counts cover one unbroken stream.
     */
    private final FmsFrameStatistic fmsFrameStatistic = new FmsFrameStatistic();

    private WorkerFragment<DiagnosisActivity> workerFragment;

    private ViewTool vt;

    /**
     * Single instance written by event and poll callbacks and also used as their lock object;
     * fragments read it only inside that lock.
     */
    private final DiagnosticState diagnosticState = new DiagnosticState();

    /**
     * Refilled on each successful connect; its order is the order in which fragments are updated.
     */
    private final List<DiagnosticFragment> fragments = new LinkedList<>();

    /**
     * Set only when reconnect succeeds. startDeviceInteraction, the poll and the register methods
     * dereference it, so they must run after that.
     */
    private DeviceState deviceState;

    private LinkActivationWizardState linkActivationWizardState;

    /**
     * While this flag is true, a disconnect is reported as a failure to connect instead of a
     * lost connection.
     */
    private boolean isReconnecting = false;

    /**
     * Each watchdog is recreated on every start and stays null before the first one, hence the
     * null checks in stopDeviceInteraction.
     */
    private Watchdog gpsWatchdog;

    private Watchdog tachographWatchdog;

    private Watchdog fmsWatchdog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();

        getSupportActionBar().show();
        getSupportActionBar().setShowHideAnimationEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_diagnosis);

        workerFragment = createWorkerFragment();

        vt = new ViewTool(this);

        getSupportActionBar().setSubtitle(drLinkApplication.getLinkActivationWizardState().getSerialNo());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The up arrow behaves like back, which here just finishes the activity.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // We are at the beginning of a new session where we want a new dataset thus we always reset.
        fmsFrameStatistic.reset();
        // Runs on the first start too, so connecting happens here rather than in onCreate.
        reconnect();
    }

    @Override
    public void onPause() {
        // We're backgrounding the App, so lets stop all connections and events
        // and clean up; it'll get reconnected in resume, if any.
        stopDeviceInteraction(true);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows the connecting info in place of the sections and sets isReconnecting until the state
     * arrives. Resuming the worker is needed because stopDeviceInteraction cancelled it on pause.
     */
    private void reconnect() {
        vt.goneAndVisible(R.id.device_diagnosis_fragment_sections_host,
                R.id.device_diagnosis_initial_connect_info);

        isReconnecting = true;
        workerFragment.resume();
        workerFragment.execute(new GetGeneralDeviceStateTask(drLinkApplication,
                linkActivationWizardState.getBluetoothDevice(), this,
                new TaskCallback<DeviceState, DiagnosisActivity>() {
                    @Override
                    public void onResult(DeviceState deviceState, DiagnosisActivity target) {
                        vt.goneAndVisible(R.id.device_diagnosis_initial_connect_info,
                                R.id.device_diagnosis_fragment_sections_host);

                        target.isReconnecting = false;
                        target.deviceState = deviceState;
                        // Cancelling and resuming clears whatever the worker still held before the
                        // subscriptions and the poll are queued.
                        target.restartWorkerFragment();
                        target.initializeDiagnosticFragments(deviceState);
                        target.startDeviceInteraction();
                    }

                    @Override
                    public void onFailure(
                            ErrorCodeRuntimeException e, final DiagnosisActivity target) {
                        // Every failure is reported as UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE;
                        // isReconnecting stays true, so a later disconnect is reported the same
                        // way.
                        target.onFailure(new ErrorCodeRuntimeException(
                                DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE));
                    }
                }));
    }

    protected void initializeDiagnosticFragments(DeviceState deviceState) {
        final DeviceInfo deviceInfo = deviceState.getDeviceInfo();
        final ActivationInfo activationInfo = deviceState.getActivationInfo();

        final DiagnosticConnectionsFragment connectionsFragment =
                new DiagnosticConnectionsFragment();
        final DiagnosticGpsFragment gpsFragment = new DiagnosticGpsFragment();
        final DiagnosticTachographFragment tachographFragment = new DiagnosticTachographFragment();
        final DiagnosticCanConfigFragment canConfigFragment = new DiagnosticCanConfigFragment();
        final DiagnosticCanDataFragment diagnosticCanDataFragment =
                new DiagnosticCanDataFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes fragments left from a previous connect before the first is added; the
        // other four are stacked after it in the same host.
        transaction.replace(R.id.device_diagnosis_fragment_sections_host, connectionsFragment);
        transaction.add(R.id.device_diagnosis_fragment_sections_host, gpsFragment);
        transaction.add(R.id.device_diagnosis_fragment_sections_host, tachographFragment);
        transaction.add(R.id.device_diagnosis_fragment_sections_host, canConfigFragment);
        transaction.add(R.id.device_diagnosis_fragment_sections_host, diagnosticCanDataFragment);
        // commitNow runs the transaction synchronously, so the fragments are added before
        // initialize is called on them.
        transaction.commitNow();

        FmsDataFormatter fmsDataFormatter = new FmsDataFormatter(
                new LocalUnitsTool(getApplicationContext()));

        connectionsFragment.initialize(deviceInfo, workerFragment, drLinkApplication,
                linkActivationWizardState.getBluetoothDevice());
        gpsFragment.initialize(deviceInfo);
        tachographFragment.initialize(deviceInfo, getDrLinkApplication()
                .getLinkActivationWizardState().isBluetoothConnectionFlow());
        canConfigFragment
                .initialize(deviceInfo, activationInfo, fmsDataFormatter);
        diagnosticCanDataFragment
                .initialize(deviceInfo, fmsFrameStatistic, fmsDataFormatter);

        // Clearing first keeps a reconnect from leaving stale fragments in the update list.
        fragments.clear();
        fragments.add(connectionsFragment);
        fragments.add(gpsFragment);
        fragments.add(tachographFragment);
        fragments.add(canConfigFragment);
        fragments.add(diagnosticCanDataFragment);
    }

    /**
     * Called only from the poll callbacks, already holding the diagnosticState lock.
     */
    protected void updateDiagnosticFragments() {
        for (DiagnosticFragment fragment : fragments) {
            fragment.update(diagnosticState);
        }
    }

    protected void restartWorkerFragment() {
        workerFragment.cancel();
        workerFragment.resume();
    }

    /**
     * Each stream gets its own watchdog. Tachograph and FMS watchdogs are created even when the
     * unit doesn't support the stream and no subscription is made. Polling starts last.
     */
    protected void startDeviceInteraction() {
        gpsWatchdog = new Watchdog(EVENT_WATCHDOG_TIME_MILLIS);
        registerForGPSInfoEvent(gpsWatchdog);

        tachographWatchdog = new Watchdog(EVENT_WATCHDOG_TIME_MILLIS);
        registerForTachographInfoEvent(tachographWatchdog);

        fmsWatchdog = new Watchdog(EVENT_WATCHDOG_TIME_MILLIS);
        registerForFmsDataInfoEvent(fmsWatchdog);

        queryDiagnosticStatePeriodic();
    }

    /**
     * Stops the watchdogs, queues unregister tasks for the three streams and the connection
     * listeners, then cancels the worker.
     */
    protected void stopDeviceInteraction(boolean wasIntentional) {
        if (tachographWatchdog != null) {
            tachographWatchdog.stopFinally();
        }
        if (gpsWatchdog != null) {
            gpsWatchdog.stopFinally();
        }
        if (fmsWatchdog != null) {
            fmsWatchdog.stopFinally();
        }
        workerFragment.execute(new UnregisterFmsDataInfoEventTask(drLinkApplication));
        workerFragment.execute(new UnregisterTachographInfoEventTask(drLinkApplication));
        workerFragment.execute(new UnregisterGpsInfoEventTask(drLinkApplication));
        workerFragment
                .execute(new UnregisterOnBluetoothDeviceConnectionStateChangedListenersTask(
                        drLinkApplication));
        workerFragment.cancel();
    }

    /**
     * Will queue information gathering tasks to be executed periodically by the medium of
     * {@link WorkerFragment#executePeriodic}.
     */
    public void queryDiagnosticStatePeriodic() {
        // Whether the device supports CAN config is passed in, so the task knows if it should read
        // the config.
        workerFragment.executePeriodic(new GetDiagnosticStateTask(
                drLinkApplication, linkActivationWizardState.getBluetoothDevice(), this,
                deviceState.getDeviceInfo().supportsCanConfig(this),
                new TaskCallback<DiagnosticState, DiagnosisActivity>() {
                    @Override
                    public void onResult(DiagnosticState result, DiagnosisActivity target) {
                        // Copies only the four polled parts; GPS, tachograph and FMS data stay as
                        // the event callbacks left them.
                        synchronized (diagnosticState) {
                            diagnosticState.setVoltageInfo(result.getVoltageInfo());
                            diagnosticState.setInputInfo(result.getInputInfo());
                            diagnosticState.setOutputInfo(result.getOutputInfo());
                            diagnosticState.setCanConfig(result.getCanConfig());

                            target.updateDiagnosticFragments();
                        }
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException e, DiagnosisActivity target) {
                        // On failure the four polled parts are cleared while event data is kept,
                        // and the fragments are redrawn to show the missing values.
                        synchronized (diagnosticState) {
                            diagnosticState.setVoltageInfo(null);
                            diagnosticState.setInputInfo(null);
                            diagnosticState.setOutputInfo(null);
                            diagnosticState.setCanConfig(null);

                            target.updateDiagnosticFragments();
                        }
                    }
                }), PERIODIC_TASK_TIME_MILLIS);
    }

    public void registerForGPSInfoEvent(Watchdog watchdog) {
        workerFragment.execute(new RegisterGpsInfoEventTask(
                drLinkApplication, linkActivationWizardState.getBluetoothDevice(), this, this,
                watchdog));
    }

    @Override
    public void onGpsInfo(GpsInfo info) {
        synchronized (diagnosticState) {
            diagnosticState.setGpsInfo(info);
        }
    }

    @Override
    public void onGpsInfoMissed() {
        // Clearing on a miss keeps the last position from being shown as current.
        synchronized (diagnosticState) {
            diagnosticState.setGpsInfo(null);
        }
    }

    @Override
    public void onGpsInfoFailure(ErrorCodeRuntimeException e) {
        onGpsInfoMissed();
    }

    public void registerForTachographInfoEvent(Watchdog watchdog) {
        // Registration is skipped when the unit type does not support a tachograph.
        if (this.deviceState.getDeviceInfo().getUnitType(this).isTachographSupported()) {
            workerFragment.execute(new RegisterTachographInfoEventTask(
                    drLinkApplication, linkActivationWizardState.getBluetoothDevice(), this, this,
                    watchdog));
        }
    }

    @Override
    public void onTachographInfo(TachographInfo info) {
        synchronized (diagnosticState) {
            diagnosticState.setTachographInfo(info);
        }
    }

    @Override
    public void onTachographInfoMissed() {
        synchronized (diagnosticState) {
            diagnosticState.setTachographInfo(null);
        }
    }

    @Override
    public void onTachographInfoFailure(ErrorCodeRuntimeException e) {
        onTachographInfoMissed();
    }

    public void registerForFmsDataInfoEvent(Watchdog watchdog) {
        // Registration is skipped when the unit type does not support FMS.
        if (this.deviceState.getDeviceInfo().getUnitType(this).isFmsSupported()) {
            workerFragment.execute(new RegisterFmsDataInfoEventTask(
                    drLinkApplication, linkActivationWizardState.getBluetoothDevice(), this, this,
                    watchdog));
        }
    }

    @Override
    public void onFmsDataInfo(FmsDataInfo info) {
        synchronized (diagnosticState) {
            diagnosticState.setFmsDataInfo(info);
        }
    }

    @Override
    public void onFmsDataInfoMissed() {
        synchronized (diagnosticState) {
            diagnosticState.setFmsDataInfo(null);
        }

        // The frame statistic is reset outside the lock, so after a gap the counts start again
        // from zero.
        fmsFrameStatistic.reset();
    }

    @Override
    public void onFmsDataInfoFailure(ErrorCodeRuntimeException e) {
        onFmsDataInfoMissed();
    }

    @Override
    public void onConnecting(BluetoothDevice device) {
        //Don't need to handle
    }

    @Override
    public void onConnectionAvailable(BluetoothDevice device) {
        //Don't need to handle
    }

    @Override
    public void onDisconnected(BluetoothDevice device, boolean wasRequested) {
        // Posted to the UI thread because it shows a fragment and drives the worker.
        runOnUiThread(() -> {
            // During a connect attempt a drop is only reported as a failure to connect; otherwise
            // the subscriptions are torn down first and the drop is reported as CONNECTION_LOST.
            if (isReconnecting) {
                onFailure(new ErrorCodeRuntimeException(
                        DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE));
            } else {
                stopDeviceInteraction(wasRequested);
                onFailure(new ErrorCodeRuntimeException(DrLinkSdkErrorCode.CONNECTION_LOST));
            }
        });
    }

    /**
     * The error's button is labelled as a retry, and pressing it leads to onErrorOkButton.
     */
    protected void onFailure(ErrorCodeRuntimeException e) {
        ErrorFragment.show(e, getSupportFragmentManager(), R.id.device_diagnosis_fragment_host,
                R.string.error_fragment_retry_button);
    }

    /**
     * Pressing OK always reconnects on the UI thread, whatever error was shown.
     */
    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException ex) {
        // Ok Button is to be considered "a retry" in this case. Thus we reconnect.
        runOnUiThread(this::reconnect);
    }

    protected WorkerFragment<DiagnosisActivity> createWorkerFragment() {
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

}
