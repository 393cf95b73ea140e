/*
 * Contract for fetching an int service token for a session and device serial.
 */
package com.obsatro.telematics.drlink.sdk.accesscontrol;

public interface ServiceTokenProvider {
    int getServiceToken(String sessionId, String drLinkSerial, byte[] macSignature);
}
