/*
 * Stands in for the device trigger step when the activation wizard state has no Bluetooth device.
 * process does no work and returns null, so onResult reports onActivationTriggeredOnDevice and the
 * ActivationActivity continues as if the device had been triggered.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ActivationActivity;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class TriggerActivationJustSkipTask extends AbstractTask<Void> implements TaskCallback<Void, ActivationActivity> {

    public TriggerActivationJustSkipTask(final DrLinkApplication drLinkApplication) {
        super(null, drLinkApplication.getAnalyticsTracker());
        // Set here because this cannot be passed to the super constructor.
        setTaskCallback(this);
    }

    @Override
    public void onResult(final Void result, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onActivationTriggeredOnDevice();
    }

    @Override
    public void onFailure(final ErrorCodeRuntimeException e, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onFailure(e);
    }

    @Override
    public Void process() {
        return null;
    }
}
