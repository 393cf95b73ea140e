package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

/**
 * The only difference from the parent request is the ECO_PLUS_INSTALLATION signature it sends.
 */
public class EcoPlusInstallationServiceProtocolRequest
    extends
        ObdAccessoryInstallationServiceProtocolRequest {

    /**
     * Instantiates a new eco plus installation service protocol request.
     */
    public EcoPlusInstallationServiceProtocolRequest() {
        super(MessageSignature.Request.ECO_PLUS_INSTALLATION);
    }

}
