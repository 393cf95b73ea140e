/*
 * Decodes the OBD accessory type response from its first byte into one of three ObdAccessoryType
 * values.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryType;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;

public class ObdAccessoryTypeServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Void, ObdAccessoryType> {
    /**
     * Wire codes for the type byte; the byte is widened to int before the switch compares it with
     * them.
     */
    private static final int ECO_PLUS = 0x01;
    private static final int ROBIN_ECO = 0x02;

    public ObdAccessoryTypeServiceProtocolRequestResponse() {
        super(MessageSignature.Request.OBD_ACCESSORY_TYPE, MessageSignature.Response.OBD_ACCESSORY_TYPE);
    }

    @Override
    public ObdAccessoryType mapResponseFrom(byte[] data) {
        final byte type = ByteBuffer.wrap(data).get();
        final ObdAccessoryType result;
        // 0x01 gives EcoPlus and 0x02 gives RobinEco; every other value, such as 0x00 or any
        // negative byte, gives None instead of an error.
        switch (type) {
            case ECO_PLUS:
                result = ObdAccessoryType.EcoPlus;
                break;
            case ROBIN_ECO:
                result = ObdAccessoryType.RobinEco;
                break;
            default:
                result = ObdAccessoryType.None;
                break;
        }
        return result;
    }

}
