/*
 * Mutable holder that requestLogin fills with the login state, challenge and serial.
 */
package com.obsatro.telematics.drlink.sdk.client.internal;

public class ServiceAuthLoginInfo {
    public ServiceAuthLoginState state;
    public byte[] challenge;
    public String serialNo;
}
