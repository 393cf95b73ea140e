/*
 * Holds one simNo string, which is null after the no-argument constructor and otherwise fixed,
 * since no setter is defined.
 */
package com.obsatro.telematics.drlink.backend.activation;

/**
 * Maps simNo.
 */
public class SimUnitMappingRest {

    private String simNo;

    public SimUnitMappingRest() {
    }

    public SimUnitMappingRest(final String simNo) {
        this.simNo = simNo;
    }

    public String getSimNo() {
        return simNo;
    }
}
