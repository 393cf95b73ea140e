/*
 * Encodes a CAN configuration into the J1939 set-config request payload and decodes the device's
 * reply into a CanConfigUpdateState. The request is three bytes, one per setting, and the reply is
 * read from its first byte.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;
import com.obsatro.telematics.drlink.sdk.client.can.CanConfigUpdateState;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;

public class J1939SetConfigServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<CanConfig, CanConfigUpdateState> {

    public J1939SetConfigServiceProtocolRequestResponse() {
        super(MessageSignature.Request.J1939_SET_CONFIG,
                MessageSignature.Response.J1939_CONFIG_UPDATE_STATE);
    }

    @Override
    protected byte[] mapRequestParameter(final CanConfig canConfig) {
        // Each setting's id is narrowed to one byte, written in the order resistor mode, bus
        // speed, operation mode.
        final byte canTerminationResistorMode = (byte) canConfig.canTerminationResistorMode
                .getId();
        final byte canBusSpeed = (byte) canConfig.canBusSpeed.getId();
        final byte canOperationMode = (byte) canConfig.canOperationMode.getId();

        return new byte[]{canTerminationResistorMode, canBusSpeed, canOperationMode};
    }

    @Override
    public CanConfigUpdateState mapResponseFrom(final byte[] data) {
        // Only the first byte is used; an empty array throws BufferUnderflowException.
        return CanConfigUpdateState.fromLinkOrdinal(ByteBuffer.wrap(data).get());
    }
}
