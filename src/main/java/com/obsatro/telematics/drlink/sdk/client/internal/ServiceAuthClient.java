/*
 * Service-session handshake with a device: login request, signed authentication, and keep-alive
 * ping.
 */
package com.obsatro.telematics.drlink.sdk.client.internal;

public interface ServiceAuthClient {

    ServiceAuthLoginInfo requestLogin(ServiceAuthLoginLevel loginLevel);

    boolean requestAuth(byte[][] signatureCertificates, byte[] signatureAlgorithm, byte[] signature);

    void sendPing();

}
