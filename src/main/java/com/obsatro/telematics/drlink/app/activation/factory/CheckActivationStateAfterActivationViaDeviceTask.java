/*
 * Polls the device itself through the SDK until its activation info reports it as activated, and
 * fails after a bounded number of negative answers. The Bluetooth device is taken from the
 * activation wizard state when the task is built and handed to the SDK task base, whose process
 * receives the application. The task is its own callback, so onResult cancels the periodic restart
 * and tells the ActivationActivity of confirmation, or of failure once the counter runs out.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ActivationActivity;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;

public class CheckActivationStateAfterActivationViaDeviceTask extends AbstractDrLinkSdkTask<ActivationInfo> implements
        TaskCallback<ActivationInfo, ActivationActivity> {

    public static int ACTIVATION_CHECK_MAX_COUNTER = 10;

    private int activationCheckCounter;

    /**
     * Package-private, so only code in this package can build it.
     */
    CheckActivationStateAfterActivationViaDeviceTask(final DrLinkApplication drLinkApplication) {
        super(drLinkApplication, drLinkApplication.getLinkActivationWizardState().getBluetoothDevice());
        setTaskCallback(this);
    }

    @Override
    public ActivationInfo process(final DrLinkApplication drLinkApplication) {
        return drLinkApplication.getDrLinkSdk().getActivationClient().getActivationInfo();
    }

    @Override
    public void onResult(final ActivationInfo result, final ActivationActivity resultCallbackReceiver) {
        if (result.isActivated()) {
            getRestartInfo().cancelPeriodic();
            resultCallbackReceiver.onActivationConfirmed();
        } else {
            // With the limit at 10, ten negative answers raise the counter to 10, and the eleventh
            // reports UNABLE_TO_FINALLY_CONFIRM_ACTIVATION.
            if (activationCheckCounter < ACTIVATION_CHECK_MAX_COUNTER) {
                ++activationCheckCounter;
            } else {
                getRestartInfo().cancelPeriodic();
                resultCallbackReceiver.onFailure(new ErrorCodeRuntimeException(DrLinkErrorCode.UNABLE_TO_FINALLY_CONFIRM_ACTIVATION));
            }
        }
    }

    @Override
    public void onFailure(final ErrorCodeRuntimeException e, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onFailure(e);
    }
}
