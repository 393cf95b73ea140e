/*
 * Holds one int token, which is 0 after the no-argument constructor; no setter exists to change it
 * later.
 */
package com.obsatro.telematics.drlink.backend.accesscontrol;

/**
 * Holds a service token.
 */
public final class ServiceToken {

    private int token;

    public ServiceToken() {
    }

    public ServiceToken(int token) {
        this.token = token;
    }

    public int getToken() {
        return token;
    }
}
