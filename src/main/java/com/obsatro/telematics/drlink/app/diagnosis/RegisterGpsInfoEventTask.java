/*
 * Subscribes to GPS info events from the device and reports when they stop arriving. process
 * registers this object with the SDK's diagnosis client and arms the watchdog. Each event stops
 * the watchdog, passes the GPS info on and arms it again, so onGpsInfoMissed fires only when the
 * watchdog runs out between events. A failure stops the watchdog for good and forwards the error.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.diagnosis.util.Watchdog;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.GpsInfo;
import com.obsatro.telematics.drlink.sdk.OnResultListener;

import org.apache.log4j.Logger;

public class RegisterGpsInfoEventTask extends AbstractDrLinkSdkTask<Void> implements OnResultListener<GpsInfo> {
    private static final Logger Log = Logger.getLogger(RegisterGpsInfoEventTask.class);

    /**
     * Used by process and both callbacks. It is stopped before each report and, after a successful
     * event, armed again.
     */
    private final Watchdog watchdog;

    interface OnGpsInfoEventListener {
        void onGpsInfo(GpsInfo gpsInfo);
        void onGpsInfoFailure(ErrorCodeRuntimeException e);

        void onGpsInfoMissed();
    }

    protected final OnGpsInfoEventListener onGpsInfoEventListener;

    public RegisterGpsInfoEventTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothAddress, OnGpsInfoEventListener onGpsInfoEventListener, OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener, Watchdog watchdog) {
        super(drLinkApplication, bluetoothAddress, onBluetoothConnectionStateChangedListener);
        this.onGpsInfoEventListener = onGpsInfoEventListener;
        this.watchdog = watchdog;
    }

    @Override
    public Void process(DrLinkApplication drLinkApplication) {
        // Returns right away with no result. Each GPS update comes later through onSuccess.
        drLinkApplication.getDrLinkSdk().getDiagnosisClient().registerForGpsInfoEvent(this);
        startWatchdog();
        return null;
    }

    @Override
    public void onFailure(final ErrorCodeRuntimeException cause) {
        Log.warn("Failure while waiting for GPS info event", cause);

        watchdog.stop();
        onGpsInfoEventListener.onGpsInfoFailure(cause);
    }

    @Override
    public void onSuccess(GpsInfo gpsInfo) {
        Log.info("LINK sent GPS info event '" + gpsInfo + "'.");

        watchdog.stop();
        onGpsInfoEventListener.onGpsInfo(gpsInfo);

        // Arming after the listener returns measures the next gap from the end of this event's
        // handling.
        startWatchdog();
    }

    private void startWatchdog() {
        watchdog.start(new Runnable() {
            @Override
            public void run() {
            onGpsInfoEventListener.onGpsInfoMissed();
            }
        });
    }
}
