/*
 * Writes one flash page. The request is a 4-byte address, a 2-byte length and the page data padded
 * with 0xFF, and the response carries back an address and a length in that order, big-endian.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;

/**
 * Map request and response for writing single page to flash.
 */

public class WriteCurrentFlashPageServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<WriteCurrentFlashPageParameter, WriteCurrentFlashPageResponse> {

    public WriteCurrentFlashPageServiceProtocolRequestResponse() {
        super(MessageSignature.Request.WRITE_CURRENT_FLASH_PAGE, MessageSignature.Response.WRITE_CURRENT_FLASH_PAGE);
    }

    @Override
    protected byte[] mapRequestParameter(WriteCurrentFlashPageParameter parameter) {
        // Lengths above 4096 bytes are rejected before any buffer is allocated.
        if (parameter.getLength() > 4096) {
            throw new InvalidParameterException("Data size greater than 4096 byte.");
        }
        // Six bytes hold the address and length header, so a length of 10 gives a 16-byte request.
        final ByteBuffer buffer = ByteBuffer.allocate(parameter.getLength() + 6);
        // int
        buffer.putInt(parameter.getAddress());
        // short
        buffer.putShort(parameter.getLength());
        // Data longer than the declared length makes put throw BufferOverflowException. Shorter
        // data leaves room that the loop below fills with 0xFF, so 7 data bytes with a length of
        // 10 get 3 padding bytes.
        buffer.put(parameter.getData());
        // pad the rest of the buffer with 0xff
        while(buffer.position() < buffer.limit()){
            buffer.put((byte)0xff);
        }

        return buffer.array();
    }

    @Override
    public WriteCurrentFlashPageResponse mapResponseFrom(byte[] responseMessage) {
        final ByteBuffer buffer = ByteBuffer.wrap(responseMessage);
        buffer.order(ByteOrder.BIG_ENDIAN);

        final int address = buffer.getInt();
        final short length = buffer.getShort();
        return new WriteCurrentFlashPageResponse(address, length);
    }
}
