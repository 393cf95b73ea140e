/*
 * Immutable holder of one RMA flag; Lombok @Value supplies the getter, equals and hashCode.
 */
package com.obsatro.telematics.drlink.backend.rma;

import lombok.Value;

@Value
public class RmaState {

    boolean rmaMarked;

    public RmaState() {
        this.rmaMarked = false;
    }

    public RmaState(boolean rmaMarked) {
        this.rmaMarked = rmaMarked;
    }

    public RmaState(final RmaState state) {
        this.rmaMarked = state.isRmaMarked();
    }

    /**
     * A null input returns null instead of throwing.
     */
    public static RmaState copyOf(final RmaState state) {
        return state != null ? new RmaState(state) : null;
    }
}
