/*
 * Encodes an output command as six big-endian bytes: index, type, then the two timing shorts. The
 * reply maps to null.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OutputServiceProtocolRequest extends
        AbstractServiceProtocolRequestResponse<OutputParameter, Void> {

    public OutputServiceProtocolRequest() {
        super(MessageSignature.Request.OUTPUT, MessageSignature.Response.OUTPUT);
    }

    @Override
    protected byte[] mapRequestParameter(final OutputParameter requestParameter) {
        final int bytes = 1 + // index
                1 + // type
                2 + // time 1
                2; // time 2
        final ByteBuffer buffer = ByteBuffer.allocate(bytes);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put(requestParameter.index.getParameterValue());
        // type must be non-null, so an OutputParameter from the single-argument constructor cannot
        // be used with this request.
        buffer.put(requestParameter.type.getParameterValue());
        // t1 and t2 are 0 unless the four-argument constructor set them.
        buffer.putShort(requestParameter.t1);
        buffer.putShort(requestParameter.t2);
        return buffer.array();
    }

    @Override
    public Void mapResponseFrom(final byte[] data) {
        return null;
    }
}
