/*
 * Sends a service token as a one-byte length followed by its bytes, and decodes the reply's first
 * byte into a ServiceTokenStatus.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.internal.ServiceTokenStatus;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;

public class SetServiceTokenServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<String, ServiceTokenStatus> {

    public SetServiceTokenServiceProtocolRequestResponse() {
        super(MessageSignature.Request.SET_SERVICE_TOKEN,
                MessageSignature.Response.SET_SERVICE_TOKEN);
    }

    @Override
    protected byte[] mapRequestParameter(final String serviceToken) {
        // getBytes uses the platform default charset, and the prefix counts these bytes, not
        // characters.
        final byte[] serviceTokenBytes = serviceToken.getBytes();
        final int bytes = 1 +
                serviceTokenBytes.length;
        final ByteBuffer buffer = ByteBuffer.allocate(bytes);
        // The length is narrowed to one byte, so only its low 8 bits are sent; a 10-byte token
        // gives the prefix 0x0A.
        buffer.put((byte) serviceTokenBytes.length);
        buffer.put(serviceTokenBytes);
        return buffer.array();
    }

    @Override
    public ServiceTokenStatus mapResponseFrom(final byte[] data) {
        // Exactly 0x01 yields true; any other first byte yields false.
        return new ServiceTokenStatus(data[0] == 0x01);
    }
}
