/*
 * Request-only mapping for the hard reset message; it declares no parameter type and no response
 * type.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

public class HardResetServiceProtocolRequest
    extends
        AbstractServiceProtocolRequest<Void> {

    public HardResetServiceProtocolRequest() {
        super(MessageSignature.Request.HARD_RESET);
    }
}
