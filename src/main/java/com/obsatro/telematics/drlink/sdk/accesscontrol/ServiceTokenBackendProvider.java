/*
 * Implements ServiceTokenProvider by sending the session id, the serial and the device key to the
 * backend, and returns the int token from the backend's reply. The device key is first turned into
 * hex text with ':' as the separator by HexTool.
 */
package com.obsatro.telematics.drlink.sdk.accesscontrol;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.backend.DrLinkBackendService;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceTokenParameter;

/**
 * Gets ServiceToken from backend.
 */
public class ServiceTokenBackendProvider implements ServiceTokenProvider {
    final DrLinkBackendService drLinkBackendService;

    public ServiceTokenBackendProvider(final DrLinkBackendService drLinkBackendService) {
        this.drLinkBackendService = drLinkBackendService;
    }

    /**
     * The interface names the third argument macSignature; here it is called deviceKey but
     * receives the same byte array.
     */
    @Override
    public int getServiceToken(final String sessionId, final String drLinkSerial, final byte[] deviceKey) {
        // Get Service Token.
        final ServiceTokenParameter parameter =
                new ServiceTokenParameter(sessionId, drLinkSerial, HexTool.toHexString(deviceKey, ':'));

        return drLinkBackendService.getServiceToken(parameter).getToken();
    }
}
