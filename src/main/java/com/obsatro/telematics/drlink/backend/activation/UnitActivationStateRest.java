/*
 * Wraps a single UnitActivationState. The no-argument constructor leaves it null rather than
 * UNKNOWN, so readers must handle null as well as UNKNOWN.
 */
package com.obsatro.telematics.drlink.backend.activation;

public class UnitActivationStateRest {

    private UnitActivationState unitActivationState;

    public UnitActivationStateRest() {
    }

    public UnitActivationStateRest(final UnitActivationState unitActivationState) {
        this.unitActivationState = unitActivationState;
    }

    public UnitActivationState getUnitActivationState() {
        return unitActivationState;
    }
}
