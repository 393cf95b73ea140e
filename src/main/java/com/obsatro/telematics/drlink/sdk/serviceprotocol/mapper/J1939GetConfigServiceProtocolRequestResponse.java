/*
 * Maps the J1939 configuration reply to a CanConfig built from its first three bytes, each
 * converted through the matching enum's fromLinkOrdinal.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.commons.domain.can.CanBusSpeed;
import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;
import com.obsatro.telematics.drlink.commons.domain.can.CanOperationMode;
import com.obsatro.telematics.drlink.commons.domain.can.CanTerminationResistorMode;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;

public class J1939GetConfigServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Void, CanConfig> {

    public J1939GetConfigServiceProtocolRequestResponse() {
        super(MessageSignature.Request.J1939_GET_CONFIG, MessageSignature.Response.J1939_CONFIG);
    }

    @Override
    public CanConfig mapResponseFrom(byte[] exchangeData) {
        // A payload shorter than three bytes throws BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.wrap(exchangeData);

        // On the wire the order is termination, then bus speed, then mode, while the CanConfig
        // constructor takes mode, termination and speed. Both orders must be kept in step when
        // editing.
        byte terminationLinkOrdinal = buffer.get();
        byte busLinkOrdinal = buffer.get();
        byte modeLinkOrdinal = buffer.get();

        return new CanConfig(
                CanOperationMode.fromLinkOrdinal(modeLinkOrdinal),
                CanTerminationResistorMode.fromLinkOrdinal(terminationLinkOrdinal),
                CanBusSpeed.fromLinkOrdinal(busLinkOrdinal)
                );
    }

}
