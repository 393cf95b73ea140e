/*
 * Checks that the ignition changes as expected by waiting for an OS event from the LINK over
 * Bluetooth. process first compares the current ignition reading with the asserted state. On a
 * match, it registers the task itself as the result listener for the ignition-off or ignition-on
 * event. Otherwise it fails at once. Event results and failures later arrive through onSuccess and
 * onFailure and are passed on to OnIgnitionCheckListener.
 */
package com.obsatro.telematics.drlink.app.functionalcheck;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.sdk.DrLinkSdk;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;

import org.apache.log4j.Logger;

public class CheckIgnitionTask extends AbstractDrLinkSdkTask<Void>
        implements OnResultListener<LinkOsEvent> {
    private static final Logger Log = Logger.getLogger(CheckIgnitionTask.class);

    /**
     * Receives the outcome: onIgnitionChecked for the expected event, onFailure for a state
     * mismatch or for failures delivered to this task's onFailure.
     */
    protected final OnIgnitionCheckListener onIgnitionCheckListener;
    /**
     * Picks which registration process makes; only EVT_OS_IGT_OFF and EVT_OS_IGT_ON lead to one.
     */
    private final LinkOsEvent expectedLinkOsEvent;
    /**
     * Compared with the current ignition flag in process; if they differ, no event registration
     * happens and the check fails immediately.
     */
    private final boolean assertIgnitionOn;

    public CheckIgnitionTask(final DrLinkApplication application,
            final BluetoothDevice bluetoothDevice,
            final OnIgnitionCheckListener onIgnitionCheckListener,
            final OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener,
            final LinkOsEvent expectedLinkOsEvent, final boolean assertIgnitionOn) {
        super(application, bluetoothDevice, onBluetoothConnectionStateChangedListener);

        this.onIgnitionCheckListener = onIgnitionCheckListener;
        this.expectedLinkOsEvent = expectedLinkOsEvent;
        this.assertIgnitionOn = assertIgnitionOn;
    }

    @Override
    public Void process(final DrLinkApplication application) {
        DrLinkSdk drLinkSdk = application.getDrLinkSdk();

        // The current ignition state must match the asserted one before waiting for the event
        IgnitionInfo ignitionInfo = drLinkSdk.getDiagnosisClient().getIgnitionInfo();

        if (assertIgnitionOn == ignitionInfo.getIgnitionViaPinOrFallbackToIgnitionFlag()) {

            // The task registers itself, so the SDK reports back through onSuccess or onFailure
            // below; process does not wait for the event itself.
            switch (expectedLinkOsEvent) {
                case EVT_OS_IGT_OFF:
                    drLinkSdk.getDiagnosisClient().registerForIgnitionOffEvent(this);
                    break;
                case EVT_OS_IGT_ON:
                    drLinkSdk.getDiagnosisClient().registerForIgnitionOnEvent(this);
                    break;
                // For any other event nothing is registered, and process gives the listener no
                // callback.
                default:
                    Log.warn("Expected LinkOs '" + expectedLinkOsEvent
                            + "' event not supported by this task.");
            }
        } else {
            ErrorCodeRuntimeException errorCodeException = new
                    ErrorCodeRuntimeException(DrLinkErrorCode.IGNITION_STATE_INVALID);
            // Goes through the same path as SDK-reported failures, so the mismatch is both logged
            // and forwarded.
            onFailure(errorCodeException);
        }

        return null;
    }

    @Override
    public void onFailure(ErrorCodeRuntimeException exception) {
        Log.warn("Failure while waiting for LINK OS event", exception);
        onIgnitionCheckListener.onFailure(exception);
    }

    @Override
    public void onSuccess(LinkOsEvent resultLinkOsEvent) {
        Log.info("LINK sent OS event '" + resultLinkOsEvent + "'.");

        // Identity comparison is enough for enum constants; any other event is only logged, with
        // no failure raised.
        if (resultLinkOsEvent == expectedLinkOsEvent) {
            onIgnitionCheckListener.onIgnitionChecked();
        }
    }
}
