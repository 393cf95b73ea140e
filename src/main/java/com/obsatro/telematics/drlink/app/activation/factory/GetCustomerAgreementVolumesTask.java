/*
 * Looks up the customer agreement volumes for an activation key and serial number from the backend
 * and hands the result to the caller's callback. Both inputs are trimmed once in the constructor,
 * and process wraps them in a parameter object for the backend call.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.activation.GetCustomerAgreementVolumesParameter;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import org.apache.log4j.Logger;

public class GetCustomerAgreementVolumesTask extends AbstractTask<CustomerAgreementVolumes> {

    private final static Logger LOG = Logger.getLogger(GetCustomerAgreementVolumesTask.class);

    private final DrLinkApplication drLinkApplication;
    private final String cak;
    private final String serialNo;

    public GetCustomerAgreementVolumesTask(final DrLinkApplication drLinkApplication,
                                           final String cak,
                                           final String serialNo,
                                           TaskCallback<CustomerAgreementVolumes, ?>  callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        // Trimming turns " ABC " into "ABC"; a null key or serial number throws here, when the
        // task is built.
        this.cak = cak.trim();
        this.serialNo = serialNo.trim();

        // This logs the constructor argument before trimming, because the parameter name hides the
        // field.
        LOG.debug("Created task with serial no: " + serialNo);
    }

    @Override
    public CustomerAgreementVolumes process() {
        final CustomerAgreementVolumes customerAgreementVolumes =
                drLinkApplication.getDrLinkBackendService().getCustomerAgreementVolumes(new GetCustomerAgreementVolumesParameter(serialNo, cak));
        return customerAgreementVolumes;
    }
}
