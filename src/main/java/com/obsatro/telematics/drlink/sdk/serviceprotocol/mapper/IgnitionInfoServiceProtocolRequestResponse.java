/*
 * Maps the ignition info reply to an IgnitionInfo whose flag is true only when byte 4 of the
 * payload equals 1.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

public class IgnitionInfoServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, IgnitionInfo> {

    public IgnitionInfoServiceProtocolRequestResponse() {
        super(MessageSignature.Request.IGNITION_INFO, MessageSignature.Response.IGNITION_INFO);
    }

    @Override
    public IgnitionInfo mapResponseFrom(final byte[] exchangeData) {
        // Byte 4 is indexed directly, so a payload shorter than five bytes throws
        // ArrayIndexOutOfBoundsException.
        return new IgnitionInfo(isIgnitionOn(exchangeData[4]));
    }

    private boolean isIgnitionOn(final byte ignitionMode) {
        return ignitionMode == 1;
    }
}
