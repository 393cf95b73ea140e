/*
 * Contract for getting a ServiceAuth from a device serial number, a prior signature and a login
 * level.
 */
package com.obsatro.telematics.drlink.sdk.accesscontrol;

import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuth;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthLoginLevel;

public interface ServiceAuthProvider {
    ServiceAuth getServiceAuth(String serialNumber, byte[] previousSignature, ServiceAuthLoginLevel logInLevel);
}
