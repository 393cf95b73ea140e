/*
 * Carries the six values TrailerActivationViewModel needs, so the factory can pass them through
 * its constructor. They are set once and never changed. Application and worker fragment are read
 * only inside this package, while CAK, task ids and agreement volumes can be read from anywhere.
 */
package com.obsatro.telematics.drlink.app.trailer.model;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;

public class TrailerActivationViewModelParameters {
    private final DrLinkApplication application;
    private final WorkerFragment<AppCompatActivity> workerFragment;
    private final String cak;
    private final String oscTaskId;
    private final String oscPartnerMappingId;
    private final CustomerAgreementVolumes customerAgreementVolumes;
    
    /**
     * Stores each argument as given, with no null checks; the view model reads each value in its
     * constructor.
     */
    public TrailerActivationViewModelParameters(final DrLinkApplication application,
                                                final WorkerFragment<AppCompatActivity> workerFragment,
                                                final String cak,
                                                final String oscTaskId,
                                                final String oscPartnerMappingId,
                                                final CustomerAgreementVolumes customerAgreementVolumes) {
        this.application = application;
        this.workerFragment = workerFragment;
        this.cak = cak;
        this.oscTaskId = oscTaskId;
        this.oscPartnerMappingId = oscPartnerMappingId;
        this.customerAgreementVolumes = customerAgreementVolumes;
    }

    /**
     * Package-private, like the worker fragment getter, so only this package's view model can get
     * these shared objects.
     */
    DrLinkApplication getApplication() {
        return application;
    }

    WorkerFragment<AppCompatActivity> getWorkerFragment() {
        return workerFragment;
    }

    public String getCak() {
        return cak;
    }

    public String getOscTaskId() {
        return oscTaskId;
    }

    public String getOscPartnerMappingId() {
        return oscPartnerMappingId;
    }

    public CustomerAgreementVolumes getCustomerAgreementVolumes() {
        return customerAgreementVolumes;
    }
}
