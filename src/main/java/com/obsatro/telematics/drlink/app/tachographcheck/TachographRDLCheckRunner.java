/*
 * Runs a timed check of remote tachograph download over a Bluetooth link on the calling thread,
 * and reports progress and errors as local broadcasts. run() resets the shared state, starts
 * analytics and a one-second countdown Timer, connects the SDK, starts the check task, and then
 * polls once a second until the check is canceled or the countdown reaches zero. The Timer thread
 * lowers the countdown and broadcasts progress. The check-task callbacks and the Bluetooth
 * listener set volatile fields that the polling loop reads. Any failure is mapped to a
 * TachographRDLCheckError and broadcast once, and the static helpers let receivers filter and
 * decode these broadcasts.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.ThreadSleep;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;
import com.obsatro.telematics.drlink.sdk.BluetoothDeviceSocketRemoteConnection;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkConstants;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class TachographRDLCheckRunner implements OnBluetoothConnectionStateChangedListener, StartTachographRDLCheckTask.OnTachographRDLCheckPackageListener {

    private static final Logger LOG = Logger.getLogger(TachographRDLCheckRunner.class);

    /**
     * Progress and error broadcasts share this one action, so receivers tell them apart only by
     * whether the error extra is present.
     */
    private static final String BROADCAST_PROGRESS_INTENT_ACTION = "com.obsatro.telematics.tachographcheck.progress";
    private static final String INTENT_EXTRA_TACHOGRAPH_CHECK_REMAINING_TIME = "INTENT_EXTRA_TACHOGRAPH_CHECK_REMAINING_TIME";
    private static final String INTENT_EXTRA_TACHOGRAPH_CHECK_RECEIVED_PACKAGES = "INTENT_EXTRA_TACHOGRAPH_CHECK_RECEIVED_PACKAGES";
    private static final String INTENT_EXTRA_TACHOGRAPH_CHECK_ERROR = "INTENT_EXTRA_TACHOGRAPH_CHECK_ERROR";

    private static final int TIMER_INTERVAL_SECONDS = 1;
    private static final String TIMER_NAME = TachographRDLCheckRunner.class.getName() + "CountDownTimer";
    public final static String ANALYTICS_TOPIC = "Tachograph RDL Check";

    private AnalyticsTracker analyticsTracker;
    /**
     * The volatile fields are written by the Timer thread, the Bluetooth callbacks or the
     * check-task callbacks, and read by the polling loop in run().
     */
    private volatile Timer countDownTimer;
    private volatile boolean countDownTimerStopped;
    private volatile int receivedPackages;
    /**
     * Kept unchanged during a run so that sendAnalyticsPackageReceivedInfo can work out the
     * elapsed seconds as start minus current.
     */
    private volatile int countDownStartTimeValue;
    private volatile int countDownTimeValue;
    private volatile BluetoothDevice bluetoothDevice;
    private volatile DrLinkApplication drLinkApplication;
    private volatile boolean isCanceled;
    private volatile boolean deviceConnected;
    /**
     * Set by onTachographRDLCheckFailure and rethrown by the polling loop on its next pass, which
     * moves an asynchronous failure onto the run() thread.
     */
    private volatile Throwable asyncException;

    /**
     * Blocks the caller for about countDownStartTimeSec seconds. Every field is reset first,
     * because the service reuses one runner instance for each request.
     */
    public void run(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothDevice, int countDownStartTimeSec) {
        try {
            LOG.info("Start");
            // Cleared before anything asynchronous starts, so a failure left over from an earlier
            // run cannot abort this one.
            asyncException = null;
            this.drLinkApplication = drLinkApplication;
            analyticsTracker = drLinkApplication.getAnalyticsTracker();
            this.bluetoothDevice = bluetoothDevice;
            this.isCanceled = false;
            countDownStartTimeValue = countDownStartTimeSec;
            countDownTimeValue = countDownStartTimeSec;
            receivedPackages = 0;

            startAnalytics();
            // The timer starts before the connection is made, so the time spent connecting counts
            // against the countdown.
            startCountDownTimer();
            connectDrLinkSdk();
            startTachographRemoteDownloadCheck();

            // Leaves the loop when cancel() sets the flag or when the Timer thread drives the
            // countdown to 0. For example, a start value of 60 ends after about 60 ticks, and each
            // pass checks for an asynchronous failure and for a lost connection.
            while (!isCanceled() && countDownTimeValue > 0) {
                LOG.info("Sleep");
                ThreadSleep.silent(1000);
                if (asyncException != null) {
                    throw asyncException;
                }
                if (!deviceConnected) {
                    throw new ErrorCodeRuntimeException(DrLinkSdkErrorCode.CONNECTION_LOST);
                }
            }

            stopTachographRemoteDownloadCheck();
            stopCountDownTimer();
            stopAnalytics();
            LOG.info("End");
        } catch (Throwable e) {
            LOG.error("Error", e);
            stopAnalytics(e);
            stopCountDownTimer();
            stopTachographRemoteDownloadCheck();
            // UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE maps to UNABLE_TO_CONNECT_BT. CONNECTION_LOST,
            // or TIMEOUT while deviceConnected is false, maps to LOST_BT_CONNECTION. Anything else
            // stays GENERAL_EXCEPTION.
            TachographRDLCheckError tachographCheckError = TachographRDLCheckError.GENERAL_EXCEPTION;
            if (e instanceof ErrorCodeRuntimeException) {
                ErrorCodeRuntimeException errorCodeException = (ErrorCodeRuntimeException) e;
                if (errorCodeException.getErrorCode() == DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE) {
                    tachographCheckError = TachographRDLCheckError.UNABLE_TO_CONNECT_BT;
                } else if (!deviceConnected && errorCodeException.getErrorCode() == ErrorCodeRuntimeException.ErrorCode.TIMEOUT || errorCodeException.getErrorCode() == DrLinkSdkErrorCode.CONNECTION_LOST) {
                    tachographCheckError = TachographRDLCheckError.LOST_BT_CONNECTION;
                }
            }
            // broadcastError sends nothing if the user already canceled, so a cancel suppresses
            // the error report.
            broadcastError(tachographCheckError);
        }
    }

    /**
     * Only sets the flag: the polling loop sees it within about a second, and the Timer cancels
     * itself on its next tick.
     */
    public void cancel() {
        isCanceled = true;
    }

    private boolean isCanceled() {
        return isCanceled;
    }

    private void startTachographRemoteDownloadCheck() {
        // Passing the runner as listener sends package and failure events to the two callbacks
        // below.
        new StartTachographRDLCheckTask(drLinkApplication, bluetoothDevice, this, this).process(drLinkApplication);
    }

    @Override
    public void onTachographRDLCheckFailure(ErrorCodeRuntimeException e) {
        // Only the latest failure is kept, and the polling loop rethrows it on its next pass.
        asyncException = e;
    }

    @Override
    public void onTachographRDLCheckPackageReceived() {
        LOG.info("Package received");
        // The count feeds both the progress broadcasts and the analytics for the first and second
        // package.
        receivedPackages++;
        sendAnalyticsPackageReceivedInfo();
    }

    private void stopTachographRemoteDownloadCheck() {
        new StopTachographRDLCheckTask(drLinkApplication).process();
    }

    private void startCountDownTimer() {
        countDownTimerStopped = false;
        // The local final copy lets the task cancel its own Timer even after stopCountDownTimer
        // has set the field to null.
        final Timer timer = countDownTimer = new Timer(TIMER_NAME);
        // The first tick comes one interval after scheduling and later ticks follow at the same
        // interval, so each decrement is one second.
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                LOG.info("Tick countdown");
                int remainingTime = decrementCountDownTimerValue();
                // The tick that reaches 0 still broadcasts 0 unless the run was canceled or
                // stopped.
                if (remainingTime == 0 || isCanceled()) {
                    timer.cancel();
                }
                // countDownTimerStopped keeps a tick that races with stopCountDownTimer from
                // broadcasting after run() has finished.
                if (!TachographRDLCheckRunner.this.isCanceled() && !countDownTimerStopped) {
                    broadcastProgress(remainingTime, receivedPackages);
                }
            }
        }, TIMER_INTERVAL_SECONDS * 1000, TIMER_INTERVAL_SECONDS * 1000);
    }

    private int decrementCountDownTimerValue() {
        // Clamped at zero: a value of 0 becomes -1 and then 0 again, so the loop condition and the
        // broadcasts never see a negative number.
        countDownTimeValue = Math.max(0, --countDownTimeValue);
        return countDownTimeValue;
    }

    /**
     * The flag is set before cancelling so an in-flight tick skips its broadcast, and setting the
     * field to null makes a second call do nothing.
     */
    private void stopCountDownTimer() {
        countDownTimerStopped = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
    }

    private void broadcastProgress(int remainingTime, int receivedPackages) {
        if (!isCanceled()) {
            LOG.info("Send progress");
            Intent intent = new Intent(BROADCAST_PROGRESS_INTENT_ACTION)
                    .putExtra(INTENT_EXTRA_TACHOGRAPH_CHECK_REMAINING_TIME, remainingTime)
                    .putExtra(INTENT_EXTRA_TACHOGRAPH_CHECK_RECEIVED_PACKAGES, receivedPackages);
            LocalBroadcastManager.getInstance(drLinkApplication).sendBroadcast(intent);
        }
    }

    private void broadcastError(TachographRDLCheckError tachographRDLCheckError) {
        // Calling cancel() first makes the error report one-shot and stops any further progress
        // broadcasts.
        if (!isCanceled()) {
            cancel();
            Intent intent = new Intent(BROADCAST_PROGRESS_INTENT_ACTION)
                    .putExtra(INTENT_EXTRA_TACHOGRAPH_CHECK_ERROR, tachographRDLCheckError);
            LocalBroadcastManager.getInstance(drLinkApplication).sendBroadcast(intent);
        }
    }

    public static IntentFilter createProgressInfoIntentFilter() {
        return new IntentFilter(BROADCAST_PROGRESS_INTENT_ACTION);
    }

    public static TachographRDLCheckProgressInfo createProgressInfoFromIntent(Intent intent) {
        // A present error extra takes precedence; otherwise missing int extras default to 0.
        TachographRDLCheckError error = (TachographRDLCheckError) intent.getSerializableExtra(INTENT_EXTRA_TACHOGRAPH_CHECK_ERROR);
        if (error != null) {
            return new TachographRDLCheckProgressInfo(error);
        } else {
            int remainingTime = intent.getIntExtra(INTENT_EXTRA_TACHOGRAPH_CHECK_REMAINING_TIME, 0);
            int packages = intent.getIntExtra(INTENT_EXTRA_TACHOGRAPH_CHECK_RECEIVED_PACKAGES, 0);
            return new TachographRDLCheckProgressInfo(remainingTime, packages);
        }
    }

    private void connectDrLinkSdk() {
        // Registers this runner as the connection listener, so onDisconnected can clear
        // deviceConnected.
        BluetoothDeviceSocketRemoteConnection remoteConnection = new BluetoothDeviceSocketRemoteConnection(bluetoothDevice, DrLinkSdkConstants.LINK_SERVICE_PROTOCOL_UUID, false, this);
        drLinkApplication.initDrLinkSdk(remoteConnection);
        deviceConnected = true;
    }

    @Override
    public void onConnecting(BluetoothDevice bluetoothDevice) {
        LOG.debug("Connecting bluetooth " + bluetoothDevice);
    }

    @Override
    public void onConnectionAvailable(BluetoothDevice bluetoothDevice) {
        LOG.debug("Available bluetooth " + bluetoothDevice);
    }

    @Override
    public void onDisconnected(BluetoothDevice bluetoothDevice, boolean gracefully) {
        LOG.debug("Disconnect bluetooth " + (gracefully ? "gracefully" : "unexpectedly") + bluetoothDevice);
        // The polling loop turns this into CONNECTION_LOST within about a second.
        deviceConnected = false;
    }

    private void startAnalytics() {
        if (analyticsTracker != null) {
            analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Started, ANALYTICS_TOPIC);
        }
    }

    /**
     * The result is Canceled or Finished depending on the cancel flag at the moment of the call.
     */
    private void stopAnalytics() {
        if (analyticsTracker != null) {
            if (isCanceled()) {
                analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Canceled, ANALYTICS_TOPIC);
            } else {
                analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Finished, ANALYTICS_TOPIC);
            }
        }
    }

    private void stopAnalytics(Throwable e) {
        if (analyticsTracker != null && e != null) {
            analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Failed, ANALYTICS_TOPIC);
            analyticsTracker.recordInfo(ANALYTICS_TOPIC + " Failed", createErrorInfo(e));
        }
    }

    /**
     * Shortens the exception text by stripping the commons package prefix, then appends fixed tags
     * and the serial number from the activation wizard state.
     */
    private String createErrorInfo(Throwable th) {
        StringBuffer sb = new StringBuffer();
        if (th != null) {
            sb.append(th.toString().replace("com.obsatro.telematics.commons.", ""));
            sb.append(" ");
        }
        sb.append("appvc=" + 82);
        sb.append(" ");
        sb.append("ser=" + drLinkApplication.getLinkActivationWizardState().getSerialNo());
        LOG.info("Length of created error info = " + sb.length());
        return sb.toString();
    }

    private void sendAnalyticsPackageReceivedInfo() {
        if (analyticsTracker != null) {
            // Sorts the elapsed time into 10-second buckets: with a start of 60 and a current
            // value of 43, 17 seconds have elapsed, intervalCount is 1, and the text reads
            // "between 010 and 020 sec". Only the first and second packages are recorded.
            int intervalCount = (countDownStartTimeValue - countDownTimeValue) / 10;
            int startInterval = intervalCount * 10;
            String interval = String.format(Locale.getDefault(), "between %03d and %03d sec", startInterval, startInterval + 10);
            if (receivedPackages == 1) {
                analyticsTracker.recordInfo(ANALYTICS_TOPIC + " Package Received", "1st " + interval);
            } else if (receivedPackages == 2) {
                analyticsTracker.recordInfo(ANALYTICS_TOPIC + " Package Received", "2nd " + interval);
            }
        }
    }
}
