/*
 * Builds the concrete activation tasks, choosing between device and backend variants by whether
 * the activation wizard state holds a Bluetooth device. With no device, the Webfleet check goes
 * through the backend and the device trigger step becomes a task that does no work and only
 * reports success. With a device, both steps talk to the device through the SDK. The
 * activation-state check always uses the backend variant, and the two lookup tasks are built
 * directly from the caller's arguments.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.activation.RmaDeviceList;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class DefaultActivationTasksFactory implements ActivationTasksFactory {

    @Override
    public GetCustomerAgreementVolumesTask createGetCustomerAgreementVolumesTask(final DrLinkApplication drLinkApplication,
            final String cak,
            final String serialNo,
            final TaskCallback<CustomerAgreementVolumes, ?> callback) {

        return new GetCustomerAgreementVolumesTask(drLinkApplication, cak, serialNo, callback);
    }

    @Override
    public AbstractTask<?> createCheckWebfleetConnectionForActivationTask(final DrLinkApplication drLinkApplication) {
        // The wizard state is read when the task is created, so the Bluetooth device must be set
        // or cleared by then; a later change does not switch the task type.
        if (drLinkApplication.getLinkActivationWizardState().getBluetoothDevice() == null) {
            // DrLink was activated via backend only so use the backend to check the Webfleet connection
            return new CheckWebfleetConnectionForActivationViaBackendTask(drLinkApplication);
        } else {
            // DrLink was activated via device so use the device to check the Webfleet connection.
            return new CheckWebfleetConnectionForActivationViaDeviceTask(drLinkApplication);
        }
    }

    @Override
    public AbstractTask<?> createDeviceActivationTask(final DrLinkApplication drLinkApplication) {
        return new DeviceActivationTask(drLinkApplication);
    }

    @Override
    public AbstractTask<?> createDeviceExchangeTask(final DrLinkApplication drLinkApplication) {
        return new DeviceExchangeTask(drLinkApplication);
    }

    @Override
    public AbstractTask<?> createTriggerActivationOnDeviceTask(final DrLinkApplication drLinkApplication) {
        if (drLinkApplication.getLinkActivationWizardState().getBluetoothDevice() == null) {
            // DrLink was activated via backend only so skip triggering activation on device
            return new TriggerActivationJustSkipTask(drLinkApplication);
        } else {
            // DrLink was activated via device so use the device to trigger the activation
            return new TriggerActivationOnDeviceTask(drLinkApplication);
        }
    }

    @Override
    public AbstractTask<?> createCheckActivationStateAfterActivationTask(final DrLinkApplication drLinkApplication) {
        // Returns the backend poller whatever the Bluetooth device, unlike the Webfleet and
        // trigger steps.
        return new CheckActivationStateAfterActivationViaBackendTask(drLinkApplication);
    }

    @Override
    public GetRmaDevicesTask createGetRmaDevicesTask(final DrLinkApplication drLinkApplication,
            final String cak,
            final String serialNoOfReplacement,
            final TaskCallback<RmaDeviceList, ?> callback) {
        // Arguments pass through unchanged; the task itself trims the activation key.
        return new GetRmaDevicesTask(drLinkApplication, cak, serialNoOfReplacement, callback);
    }
}
