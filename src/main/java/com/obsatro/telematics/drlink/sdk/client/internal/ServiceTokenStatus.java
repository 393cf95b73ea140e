/*
 * Immutable yes-or-no result of sending a service token.
 */
package com.obsatro.telematics.drlink.sdk.client.internal;

public class ServiceTokenStatus {

    public final boolean ok;

    public ServiceTokenStatus(boolean ok) {
        this.ok = ok;
    }

    @Override
    public String toString() {
        return "SetServicePinStatus{" +
                "ok=" + ok +
                '}';
    }
}
