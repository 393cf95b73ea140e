/*
 * Subscribes to FMS data info events from the device and watches for gaps between them. process
 * registers this object as the SDK's result listener and arms the watchdog. Each event stops the
 * watchdog, passes the data to the listener and arms it again, so onFmsDataInfoMissed fires when
 * the watchdog runs out before the next event. A failure stops the watchdog without re-arming it
 * and reports the error.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.diagnosis.util.Watchdog;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.sdk.OnResultListener;

import org.apache.log4j.Logger;

public class RegisterFmsDataInfoEventTask extends AbstractDrLinkSdkTask<Void> implements OnResultListener<FmsDataInfo> {
    private static final Logger Log = Logger.getLogger(RegisterFmsDataInfoEventTask.class);
    /**
     * Shared by process and both SDK callbacks. Apart from the first arm in process, it is armed
     * again only after a stop.
     */
    private final Watchdog watchdog;

    interface OnFmsDataInfoEventListener {
        void onFmsDataInfo(FmsDataInfo fmsDataInfo);


        void onFmsDataInfoFailure(ErrorCodeRuntimeException e);

        void onFmsDataInfoMissed();
    }

    protected final OnFmsDataInfoEventListener onFmsDataInfoEventListener;

    public RegisterFmsDataInfoEventTask(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothAddress, OnFmsDataInfoEventListener onFmsDataInfoEventListener, OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener, Watchdog watchdog) {
        super(drLinkApplication, bluetoothAddress, onBluetoothConnectionStateChangedListener);
        this.onFmsDataInfoEventListener = onFmsDataInfoEventListener;
        this.watchdog = watchdog;
    }

    @Override
    public Void process(DrLinkApplication drLinkApplication) {
        // The task returns as soon as registration is done. Events arrive later through onSuccess
        // and onFailure on this object.
        drLinkApplication.getDrLinkSdk().getDiagnosisClient().registerForFmsDataInfoEvent(this);
        startWatchdog();
        return null;
    }

    @Override
    public void onFailure(final ErrorCodeRuntimeException cause) {
        Log.warn("Failure while waiting for FMS data info event", cause);

        watchdog.stop();
        onFmsDataInfoEventListener.onFmsDataInfoFailure(cause);
    }

    @Override
    public void onSuccess(FmsDataInfo fmsDataInfo) {
        Log.info("LINK sent FMS data info event '" + fmsDataInfo + "'.");

        watchdog.stop();
        onFmsDataInfoEventListener.onFmsDataInfo(fmsDataInfo);

        // Armed again only after the listener returns, so time spent in the listener does not
        // count toward the next gap.
        startWatchdog();
    }

    private void startWatchdog() {
        watchdog.start(new Runnable() {
            @Override
            public void run() {
            onFmsDataInfoEventListener.onFmsDataInfoMissed();
            }
        });
    }
}
