/*
 * Binds the ROBIN_ECO_INSTALLATION request signature to the inherited OBD accessory installation
 * payload and response decoding.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

public class RobinEcoInstallationServiceProtocolRequest extends
        ObdAccessoryInstallationServiceProtocolRequest {

    public RobinEcoInstallationServiceProtocolRequest() {
        super(MessageSignature.Request.ROBIN_ECO_INSTALLATION);
    }
}
