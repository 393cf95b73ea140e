/*
 * Polls the device's network info through the SDK until its network state is WEBFLEET_CONNECTION,
 * and fails after a bounded number of other states. The Bluetooth device comes from the activation
 * wizard state when the task is built and goes to the SDK task base. The task is its own callback,
 * so onResult cancels the periodic restart and tells the ActivationActivity whether the Webfleet
 * connection is available or could not be reached.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ActivationActivity;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkState;

public class CheckWebfleetConnectionForActivationViaDeviceTask extends AbstractDrLinkSdkTask<NetworkInfo> implements
        TaskCallback<NetworkInfo, ActivationActivity> {

    public static int WEBFLEET_CONNECTION_CHECK_MAX_COUNTER = 10;

    private int webfleetConnectionCheckCounter;

    /**
     * Package-private; the factory builds it when the wizard state holds a Bluetooth device.
     */
    CheckWebfleetConnectionForActivationViaDeviceTask(final DrLinkApplication drLinkApplication) {
        super(drLinkApplication, drLinkApplication.getLinkActivationWizardState().getBluetoothDevice());
        setTaskCallback(this);
    }

    @Override
    public NetworkInfo process(DrLinkApplication drLinkApplication) {
        return drLinkApplication.getDrLinkSdk().getDeviceInfoClient().getNetworkInfo();
    }

    @Override
    public void onResult(final NetworkInfo networkInfo, final ActivationActivity resultCallbackReceiver) {
        // Any network state other than WEBFLEET_CONNECTION counts as a negative answer.
        if (networkInfo.getNetworkState() == NetworkState.WEBFLEET_CONNECTION) {
            getRestartInfo().cancelPeriodic();
            resultCallbackReceiver.onWebfleetConnectionAvailable();
        } else {
            // With the limit at 10, ten negative answers bring the counter to 10, and the eleventh
            // reports UNABLE_TO_CONNECT_TO_WEBFLEET.
            if (webfleetConnectionCheckCounter < WEBFLEET_CONNECTION_CHECK_MAX_COUNTER) {
                ++webfleetConnectionCheckCounter;
            } else {
                getRestartInfo().cancelPeriodic();
                resultCallbackReceiver.onFailure(new ErrorCodeRuntimeException(DrLinkErrorCode.UNABLE_TO_CONNECT_TO_WEBFLEET));
            }
        }
    }

    @Override
    public void onFailure(final ErrorCodeRuntimeException e, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onFailure(e);
    }

}
