/*
 * Asks the backend to exchange a returned device for its replacement, using values from the
 * activation wizard state. process builds the exchange parameter from the new serial number, the
 * serial number of the selected RMA device, the SIM number and the two keys, then calls
 * performRmaExchange. As its own callback, the task reports success through the same
 * onActivationPerformedInBackend notice as a normal activation, so the ActivationActivity carries
 * on the same way after either.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ActivationActivity;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.backend.activation.RmaExchangeParameter;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class DeviceExchangeTask extends AbstractTask<Void> implements TaskCallback<Void, ActivationActivity> {

    private final DrLinkApplication drLinkApplication;
    private final LinkActivationWizardState linkActivationWizardState;

    public DeviceExchangeTask(final DrLinkApplication drLinkApplication) {
        super(null, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();
        setTaskCallback(this);
    }

    @Override
    public Void process() {
        final RmaExchangeParameter parameter = new RmaExchangeParameter(
                linkActivationWizardState.getSerialNo(),
                linkActivationWizardState.getSelectedRmaDevice().getSerialNo(),
                linkActivationWizardState.getSimNo(),
                linkActivationWizardState.getCak(),
                linkActivationWizardState.getDak()
        );

        drLinkApplication.getDrLinkBackendService().performRmaExchange(parameter);

        return null;
    }

    @Override
    public void onResult(final Void result, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onActivationPerformedInBackend();
    }

    @Override
    public void onFailure(final ErrorCodeRuntimeException e, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onFailure(e);
    }
}
