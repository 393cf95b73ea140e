/*
 * Maps the J1939 configuration reset reply to a Boolean taken from its first byte.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;

public class J1939ResetConfigServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Void, Boolean> {

    public J1939ResetConfigServiceProtocolRequestResponse() {
        super(MessageSignature.Request.J1939_RESET_CONFIG, MessageSignature.Response.J1939_CONFIG_RESET_RESULT);
    }

    @Override
    public Boolean mapResponseFrom(byte[] responsePayload) {
        ByteBuffer buffer = ByteBuffer.wrap(responsePayload);

        // Any nonzero byte gives true. An empty payload throws BufferUnderflowException.
        return buffer.get() != 0;
    }

}
