/*
 * Declares the factory through which activation code gets each task of the activation and
 * device-exchange flow, each built around the shared DrLinkApplication. The two lookup methods
 * take the activation key, a serial number and a caller-supplied callback for their typed result.
 * The step tasks take only the application and return the general AbstractTask type, so an
 * implementation can choose which concrete task to hand back.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.activation.RmaDeviceList;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public interface ActivationTasksFactory {

    GetCustomerAgreementVolumesTask createGetCustomerAgreementVolumesTask(final DrLinkApplication drLinkApplication,
            final String cak,
            final String serialNo,
            final TaskCallback<CustomerAgreementVolumes, ?> callback);

    AbstractTask<?> createCheckActivationStateAfterActivationTask(final DrLinkApplication drLinkApplication);

    AbstractTask<?> createCheckWebfleetConnectionForActivationTask(final DrLinkApplication drLinkApplication);

    AbstractTask<?> createDeviceActivationTask(final DrLinkApplication drLinkApplication);

    AbstractTask<?> createDeviceExchangeTask(final DrLinkApplication drLinkApplication);

    AbstractTask<?> createTriggerActivationOnDeviceTask(final DrLinkApplication drLinkApplication);

    GetRmaDevicesTask createGetRmaDevicesTask(final DrLinkApplication drLinkApplication,
            final String cak,
            final String serialNoOfReplacement,
            final TaskCallback<RmaDeviceList, ?> callback);
}
