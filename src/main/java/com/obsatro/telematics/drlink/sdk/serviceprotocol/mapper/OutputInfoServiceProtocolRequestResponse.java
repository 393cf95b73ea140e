/*
 * Requests the state of one output by its index byte and decodes the reply into an OutputInfo
 * holding a boolean.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.OutputInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OutputInfoServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<OutputParameter, OutputInfo> {

    public OutputInfoServiceProtocolRequestResponse() {
        super(MessageSignature.Request.OUTPUT_INFO, MessageSignature.Response.OUTPUT_INFO);
    }

    @Override
    protected byte[] mapRequestParameter(final OutputParameter requestParameter) {
        // Only the index is sent, so an OutputParameter built with the single-argument
        // constructor, whose type is null, is enough here.
        final int bytes = 1; // index
        final ByteBuffer buffer = ByteBuffer.allocate(bytes);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put(requestParameter.index.getParameterValue());
        return buffer.array();
    }

    @Override
    public OutputInfo mapResponseFrom(final byte[] data) {
        // Only the second byte is read: exactly 1 yields true and anything else false; a payload
        // shorter than two bytes throws ArrayIndexOutOfBoundsException.
        return new OutputInfo(data[1] == 1);
    }
}
