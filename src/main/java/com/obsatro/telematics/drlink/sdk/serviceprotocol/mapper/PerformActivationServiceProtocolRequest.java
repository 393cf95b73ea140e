/*
 * Request-only PERFORM_ACTIVATION message with no parameter type; everything beyond choosing the
 * signature is inherited.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

public class PerformActivationServiceProtocolRequest extends AbstractServiceProtocolRequest<Void> {
    public PerformActivationServiceProtocolRequest() {
        super(MessageSignature.Request.PERFORM_ACTIVATION);
    }
}
