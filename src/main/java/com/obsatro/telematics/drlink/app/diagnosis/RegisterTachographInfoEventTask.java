package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.diagnosis.util.Watchdog;
import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;
import com.obsatro.telematics.drlink.sdk.OnResultListener;

import org.apache.log4j.Logger;

/**
 * Task for activating (or restarting) the tachograph info event registration on LINK.
 * The registered event listener is notified when the tachograph info event is received or
 * when the registration fails on LINK.
 * In order to monitor the arrival of tachograph info events an {@link Watchdog} is also provided, the
 * watchdog is started... <ul>
 *     <li>After a tachograph info event registration request.</li>
 *     <li>After each successful received tachograph info event.</li>
 * </ul>
 * When the watchdog times out, the OnTachographInfoEventListener.onTachographInfoMissed() callback is invoked.
 */
public class RegisterTachographInfoEventTask extends AbstractDrLinkSdkTask<Void> implements OnResultListener<TachographInfo> {

    /**
     * One logger for every instance, so messages from all registrations share the class name.
     */
    private static final Logger Log = Logger.getLogger(RegisterTachographInfoEventTask.class);

    protected final OnTachographInfoEventListener onTachographInfoEventListener;
    /**
     * Supplied by the caller; this task only starts and stops it and gives it the missed-event
     * action.
     */
    private final Watchdog watchdog;

    /**
     * Create a new task for registering a tachograph info event.
     * @param app parent application context
     * @param device device to connect to
     * @param onTachographInfoEventListener callback listener for the tachograph info events
     * @param listener listener for bluetooth connection events
     * @param watchdog the {@link Watchdog} to be started when a new subscription to the tachograph info event
     *            was requested.
     */
    public RegisterTachographInfoEventTask(final DrLinkApplication app, final BluetoothDevice device,
                                           final OnTachographInfoEventListener onTachographInfoEventListener,
                                           final OnBluetoothConnectionStateChangedListener listener, Watchdog watchdog) {
        super(app, device, listener);
        this.onTachographInfoEventListener = onTachographInfoEventListener;
        this.watchdog = watchdog;
    }

    /**
     * Returns straight away; events and failures come later through onSuccess and onFailure on
     * this object. The watchdog is started only after the registration call returns, so a throwing
     * call leaves it stopped.
     */
    @Override
    public Void process(final DrLinkApplication app) {
        app.getDrLinkSdk(). getTachographClient().registerForTachographInfoEvent(this);
        startWatchdog();
        return null;
    }

    /**
     * The watchdog is stopped and not restarted, so a failed registration is never followed by a
     * missed-event callback.
     */
    @Override
    public void onFailure(ErrorCodeRuntimeException exception) {
        Log.warn("Failure while waiting for tachograph info event", exception);
        watchdog.stop();
        onTachographInfoEventListener.onTachographInfoFailure(exception);
    }

    /**
     * The watchdog is stopped before the listener runs and restarted afterwards, so each received
     * event starts a fresh timeout.
     */
    @Override
    public void onSuccess(TachographInfo result) {
        Log.info("LINK sent tachograph info event '" + result + "'.");
        watchdog.stop();
        onTachographInfoEventListener.onTachographInfo(result);
        // re-activate the watchdog to continue monitoring future tachograph info event updates
        startWatchdog();
    }

    /**
     * Each start hands the watchdog a new action that reports a missed event to the listener.
     */
    private void startWatchdog() {
        watchdog.start(new Runnable() {
            @Override
            public void run() {
                onTachographInfoEventListener.onTachographInfoMissed();
            }
        });
    }

    /**
     * Listener for Tachograph info event callbacks.
     */
    interface OnTachographInfoEventListener {
        /**
         * Invoked when an tachograph info update has been received.
         * @param result the tachograph info
         */
        void onTachographInfo(TachographInfo result);

        /**
         * Invoked when an tachograph info registration or update fails.
         * @param exception cause of the failure.
         */
        void onTachographInfoFailure(ErrorCodeRuntimeException exception);

        /**
         * Invoked when the watchdog times out before a new tachograph info event was received.
         */
        void onTachographInfoMissed();
    }
}
