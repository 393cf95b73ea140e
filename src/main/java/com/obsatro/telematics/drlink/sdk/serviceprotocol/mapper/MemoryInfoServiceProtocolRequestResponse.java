/*
 * Requests memory information and wraps the response bytes in a big-endian buffer from which a
 * MemoryInfoV2 is built; only response decoding is overridden here.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoV2;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MemoryInfoServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Void, MemoryInfoV2> {

    public MemoryInfoServiceProtocolRequestResponse() {
        super(MessageSignature.Request.MEMORY_INFO, MessageSignature.Response.MEMORY_INFO);
    }

    @Override
    public MemoryInfoV2 mapResponseFrom(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // The buffer starts at position 0, so MemoryInfoV2 receives the whole payload.
        buffer.order(ByteOrder.BIG_ENDIAN);
        return new MemoryInfoV2(buffer);
    }

}
