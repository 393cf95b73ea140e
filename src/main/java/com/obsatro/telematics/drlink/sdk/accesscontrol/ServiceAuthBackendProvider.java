/*
 * Implements ServiceAuthProvider by packing the serial number and signature into a
 * ServiceAuthParameter. It hands that parameter and the login level to the backend's
 * performServiceAuth and returns the backend's ServiceAuth unchanged.
 */
package com.obsatro.telematics.drlink.sdk.accesscontrol;

import com.obsatro.telematics.drlink.backend.DrLinkBackendService;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuth;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuthParameter;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthLoginLevel;

/**
 * Gets ServiceAuth data from backend.
 */
public class ServiceAuthBackendProvider implements ServiceAuthProvider {

    private final DrLinkBackendService drLinkBackendService;

    public ServiceAuthBackendProvider(final DrLinkBackendService drLinkBackendService) {
        this.drLinkBackendService = drLinkBackendService;
    }

    @Override
    public ServiceAuth getServiceAuth(final String serialNumber, final byte[] signature, final ServiceAuthLoginLevel logInLevel) {
        // The interface calls this argument previousSignature and it is passed on as-is; the login
        // level goes to the backend separately, not inside the parameter.
        final ServiceAuthParameter parameters = new ServiceAuthParameter(serialNumber, signature);
        return drLinkBackendService.performServiceAuth(parameters, logInLevel);
    }
}
