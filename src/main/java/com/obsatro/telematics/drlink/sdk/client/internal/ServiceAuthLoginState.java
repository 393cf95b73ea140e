/*
 * Outcomes of a login request that requestLogin passes back to callers.
 */
package com.obsatro.telematics.drlink.sdk.client.internal;

public enum ServiceAuthLoginState {
    AUTHENTICATION_NEEDED,
    LOGGED_IN
}
