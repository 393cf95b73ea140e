/*
 * Shared encoder and decoder for remote control installation requests. Subclasses pick the request
 * signature; the response is REMOTE_CONTROL_INSTALLATION, and its first byte becomes an
 * AccessoryInstallationResult.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryInstallationResult;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class RemoteControlInstallationServiceProtocolRequest extends
        AbstractServiceProtocolRequestResponse<RemoteControlInstallationParameter, AccessoryInstallationResult> {
    public RemoteControlInstallationServiceProtocolRequest(
            final MessageSignature.Request request) {
        super(request, MessageSignature.Response.REMOTE_CONTROL_INSTALLATION);
    }

    @Override
    protected byte[] mapRequestParameter(final RemoteControlInstallationParameter installationParameter) {
        // Two bytes of length, then the address, then two trailing bytes that stay zero from
        // allocation; a 6-byte address yields 10 bytes.
        final int bytes = 2 + installationParameter.address.length + 2;
        final ByteBuffer buffer = ByteBuffer.allocate(bytes);
        buffer.order(ByteOrder.BIG_ENDIAN);
        // The length is narrowed to a short and written big-endian before the address.
        buffer.putShort((short) installationParameter.address.length);
        buffer.put(installationParameter.address);
        return buffer.array();
    }

    @Override
    public AccessoryInstallationResult mapResponseFrom(final byte[] data) {
        return getInstallationResult(data);
    }

    private static AccessoryInstallationResult getInstallationResult(final byte[] data) {
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        // An empty response throws BufferUnderflowException.
        return AccessoryInstallationResult.from(buffer.get());
    }

}
