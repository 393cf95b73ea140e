/*
 * Holds one customerNo string, which is null after the no-argument constructor and otherwise
 * fixed, since there is no setter.
 */
package com.obsatro.telematics.drlink.backend.activation;

/**
 * Customer.
 */
public class Customer {

    private String customerNo;

    public Customer() {
    }

    public Customer(final String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }
}
