/*
 * Maps the voltage info request and parses its response into a VoltageInfo that holds a voltage
 * level and a regulated status.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.VoltageInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

/**
 * Map voltage info request and response.
 */
public class VoltageInfoServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<OutputParameter, VoltageInfo>  {

    public VoltageInfoServiceProtocolRequestResponse() {
        super(MessageSignature.Request.VOLTAGE_INFO, MessageSignature.Response.VOLTAGE_INFO);
    }

    @Override
    public VoltageInfo mapResponseFrom(byte[] responseMessage) {
        final ByteBuffer buffer = ByteBuffer.wrap(responseMessage);

        // The response opens with a 16-bit value that is not used.
        ServiceProtocolTool.skip16BitValue(buffer);

        // Normal voltage level
        ServiceProtocolTool.skip16BitValue(buffer);
        // Each kept value is a 2-byte integer preceded by a skipped 16-bit value, so the level
        // sits at bytes 4 and 5.
        int voltageLevel = ServiceProtocolTool.getIntFrom2Bytes(buffer);

        // Regulated vs power option.
        ServiceProtocolTool.skip16BitValue(buffer);
        // By the same layout, the regulated status sits at bytes 8 and 9.
        int regulatedStatus = ServiceProtocolTool.getIntFrom2Bytes(buffer);

        return  new VoltageInfo(voltageLevel, regulatedStatus);
    }
}
