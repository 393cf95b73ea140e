/*
 * Polls the backend until it reports the unit's activation as finished, and gives up after a fixed
 * number of negative answers. process reads the serial number from the application's activation
 * wizard state and compares the backend's unit activation state with FINISHED. The task is its own
 * callback, so onResult decides whether to cancel the periodic restart and tell the
 * ActivationActivity of confirmation or failure. The counter belongs to the instance, so each new
 * task starts counting at zero.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ActivationActivity;
import com.obsatro.telematics.drlink.backend.activation.UnitActivationState;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class CheckActivationStateAfterActivationViaBackendTask extends AbstractTask<Boolean> implements TaskCallback<Boolean, ActivationActivity> {

    /**
     * Number of negative answers tolerated before failing; it is public, static and not final, and
     * is read again on every result.
     */
    public static int ACTIVATION_CHECK_MAX_COUNTER = 72;

    private int activationCheckCounter;
    private DrLinkApplication drLinkApplication;

    public CheckActivationStateAfterActivationViaBackendTask(final DrLinkApplication drLinkApplication) {
        // The callback is passed as null and set afterwards because this cannot be used in the
        // arguments of a super call.
        super(null, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        setTaskCallback(this);
    }

    @Override
    public Boolean process() {
        final String serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();
        return drLinkApplication.getDrLinkBackendService().getUnitActivationState(serialNo).getUnitActivationState() == UnitActivationState.FINISHED;
    }

    @Override
    public void onResult(final Boolean result, final ActivationActivity resultCallbackReceiver) {
        if (result) {
            getRestartInfo().cancelPeriodic();
            resultCallbackReceiver.onActivationConfirmed();
        } else {
            // With the limit at 72, the first 72 negative answers raise the counter from 0 to 72,
            // and the 73rd negative answer fails the activation.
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
        // Errors from process are forwarded unchanged, and the periodic restart is not cancelled
        // here.
        resultCallbackReceiver.onFailure(e);
    }
}
