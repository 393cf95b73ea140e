/*
 * Requests a device file by its two-byte identifier and splits the reply into a leading identifier
 * and the remaining content bytes.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.firmware.DeviceFile;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ReadFileServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Short, DeviceFile> {

    public ReadFileServiceProtocolRequestResponse() {
        super(MessageSignature.Request.READ_FILE, MessageSignature.Response.READ_FILE);
    }

    @Override
    protected byte[] mapRequestParameter(final Short fileId) {
        final int length = 2; // file identifier
        final ByteBuffer buffer = ByteBuffer.allocate(length);
        // Unboxing a null fileId throws NullPointerException; the buffer's default byte order is
        // big-endian.
        buffer.putShort(fileId);
        return buffer.array();
    }

    @Override
    public DeviceFile mapResponseFrom(final byte[] data) {
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        final short fileId = buffer.getShort();
        // Content is everything after the two id bytes, so a 5-byte reply gives 3 content bytes;
        // with fewer than 2 bytes, getShort throws first.
        final byte[] content = Arrays.copyOfRange(data, 2, data.length);
        return new DeviceFile(fileId, content);
    }
}
