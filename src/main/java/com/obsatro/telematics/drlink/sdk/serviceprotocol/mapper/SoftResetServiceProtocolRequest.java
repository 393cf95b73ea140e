/*
 * Request-only SOFT_RESET message with no parameter; all behaviour beyond the signature is
 * inherited from AbstractServiceProtocolRequest.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

public class SoftResetServiceProtocolRequest extends AbstractServiceProtocolRequest<Void> {

    public SoftResetServiceProtocolRequest() {
        super(MessageSignature.Request.SOFT_RESET);
    }
}
