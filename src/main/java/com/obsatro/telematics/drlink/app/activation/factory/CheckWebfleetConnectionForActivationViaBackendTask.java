/*
 * Polls the backend until the unit's SIM-to-unit mapping carries a SIM number, treats that as a
 * working Webfleet connection, and fails after a bounded number of negative answers. process reads
 * the serial number from the activation wizard state and asks the backend for the mapping.
 * onResult runs because the task is its own callback: it cancels the periodic restart and reports
 * either onWebfleetConnectionAvailable or UNABLE_TO_CONNECT_TO_WEBFLEET to the ActivationActivity.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ActivationActivity;
import com.obsatro.telematics.drlink.backend.activation.SimUnitMappingRest;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class CheckWebfleetConnectionForActivationViaBackendTask extends AbstractTask<Boolean> implements
        TaskCallback<Boolean, ActivationActivity> {

    public static int WEBFLEET_CONNECTION_CHECK_MAX_COUNTER = 15;

    /**
     * Counts negative answers for this instance only, so a new task starts from zero.
     */
    private int webfleetConnectionCheckCounter;
    private DrLinkApplication drLinkApplication;

    public CheckWebfleetConnectionForActivationViaBackendTask(final DrLinkApplication drLinkApplication) {
        super(null, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        setTaskCallback(this);
    }

    @Override
    public Boolean process() {
        final String serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();

        final SimUnitMappingRest simUnitMappingRest = drLinkApplication.getDrLinkBackendService().getSimUnitMapping(serialNo);

        // A null SIM number and an empty one both count as not yet connected, so polling goes on.
        return simUnitMappingRest.getSimNo() != null && simUnitMappingRest.getSimNo().length() > 0;
    }

    @Override
    public void onResult(final Boolean isConnected, final ActivationActivity resultCallbackReceiver) {
        if (isConnected) {
            getRestartInfo().cancelPeriodic();
            resultCallbackReceiver.onWebfleetConnectionAvailable();
        } else {
            // With the limit at 15, fifteen negative answers bring the counter to 15, and the
            // sixteenth ends polling with a failure.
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
