/*
 * Access levels a caller can ask for when opening a service session.
 */
package com.obsatro.telematics.drlink.sdk.client.internal;

public enum ServiceAuthLoginLevel {
    DIAGNOSIS,
    INSTALLER
}
