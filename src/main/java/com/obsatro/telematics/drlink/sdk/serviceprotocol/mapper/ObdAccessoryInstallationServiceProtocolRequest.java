/*
 * Shared encoder and decoder for OBD accessory installation requests. Subclasses choose the
 * request signature, while the response is always OBD_ACCESSORY_INSTALLATION and is decoded from
 * its first byte.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryInstallationResult;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ObdAccessoryInstallationServiceProtocolRequest extends
        AbstractServiceProtocolRequestResponse<ObdAccessoryInstallationParameter, AccessoryInstallationResult> {
    public ObdAccessoryInstallationServiceProtocolRequest(
            final MessageSignature.Request request) {
        super(request, MessageSignature.Response.OBD_ACCESSORY_INSTALLATION);
    }

    @Override
    protected byte[] mapRequestParameter(final ObdAccessoryInstallationParameter requestParameter) {
        // An enginePower of -1 drops the power field from the payload.
        final boolean withPower = requestParameter.enginePower != -1;
        int bytes = 0;
        bytes += 2; // address length
        bytes += requestParameter.address.length; // address
        bytes += 2; // engine size
        bytes += 2; // trailing bytes, left zero
        if (withPower) {
            bytes += 2; // engine power
        }
        // Allocation zero-fills, so the two trailing bytes stay zero. For example, a 6-byte
        // address with power 90 gives 14 bytes with 12 written; without power, 12 bytes are
        // allocated and 10 written.
        final ByteBuffer buffer = ByteBuffer.allocate(bytes);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putShort((short) requestParameter.address.length);
        buffer.put(requestParameter.address);
        buffer.putShort(requestParameter.engineSize);
        if (withPower) {
            buffer.putShort(requestParameter.enginePower);
        }
        return buffer.array();
    }

    @Override
    public AccessoryInstallationResult mapResponseFrom(final byte[] data) {
        return getInstallationResult(data);
    }

    private static AccessoryInstallationResult getInstallationResult(final byte[] data) {
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        // Only the first response byte is used; an empty array throws BufferUnderflowException.
        return AccessoryInstallationResult.from(buffer.get());
    }
}
