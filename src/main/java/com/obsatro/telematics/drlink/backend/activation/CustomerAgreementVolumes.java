/*
 * Pairs a Customer with its list of AgreementVolume entries and hands that list out only as a
 * read-only view.
 */
package com.obsatro.telematics.drlink.backend.activation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Agreement volumes of a customer.
 */
public final class CustomerAgreementVolumes {

    private Customer customer;
    /**
     * Starts as an empty list, so the no-argument constructor yields an empty view rather than a
     * failure.
     */
    private List<AgreementVolume> agreementVolumes = new ArrayList<AgreementVolume>();

    public CustomerAgreementVolumes() {
    }

    public CustomerAgreementVolumes(
            final Customer customer, final List<AgreementVolume> agreementVolumes) {
        this.customer = customer;
        this.agreementVolumes = agreementVolumes;
    }

    public Customer getCustomer() {
        return customer;
    }

    public List<AgreementVolume> getAgreementVolumes() {
        // add or remove on the returned view throws UnsupportedOperationException, but changes
        // made through the list passed to the constructor still show through. If the constructor
        // received a null list, this call throws NullPointerException.
        return Collections.unmodifiableList(agreementVolumes);
    }
}
