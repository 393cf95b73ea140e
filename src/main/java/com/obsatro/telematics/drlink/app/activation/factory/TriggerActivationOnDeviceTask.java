/*
 * Tells the device to perform its activation through the SDK activation client, over the Bluetooth
 * device stored in the activation wizard state when the task is built. The task is its own
 * callback. When the SDK call returns, it tells the ActivationActivity the activation was
 * triggered on the device, and an error is passed on as a failure.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.ActivationActivity;

public class TriggerActivationOnDeviceTask extends AbstractDrLinkSdkTask<Void> implements TaskCallback<Void, ActivationActivity> {

    public TriggerActivationOnDeviceTask(final DrLinkApplication drLinkApplication) {
        // The Bluetooth device is read once here, and the factory builds this task only when that
        // device is not null.
        super(drLinkApplication, drLinkApplication.getLinkActivationWizardState().getBluetoothDevice());
        setTaskCallback(this);
    }

    @Override
    public Void process(final DrLinkApplication drLinkApplication) {
        // Success means the call returned without an exception, and no result value is read.
        drLinkApplication.getDrLinkSdk().getActivationClient().performActivation();
        return null;
    }

    @Override
    public void onResult(final Void result, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onActivationTriggeredOnDevice();
    }

    @Override
    public void onFailure(ErrorCodeRuntimeException e, final ActivationActivity resultCallbackReceiver) {
        resultCallbackReceiver.onFailure(e);
    }
}
