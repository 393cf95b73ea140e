/*
 * Decodes the accessory info response into an ObdAccessoryInfo. After a discarded leading byte
 * come the Bluetooth address and name, then two two-byte values for latest and estimated remaining
 * time.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

public class RobinEcoInfoServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Void, ObdAccessoryInfo> {

    public RobinEcoInfoServiceProtocolRequestResponse() {
        super(MessageSignature.Request.ROBIN_ECO_INFO, MessageSignature.Response.OBD_ACCESSORY_INFO);
    }

    @Override
    public ObdAccessoryInfo mapResponseFrom(final byte[] data) {
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.get(); // skip leading byte
        // The two time fields are read from wherever this call leaves the buffer position, so it
        // must run before them.
        final Object[] addressAndName = ServiceProtocolTool.getBluetoothAddress2(buffer);
        final byte[] btAddress = (byte[]) addressAndName[0];
        final String btName = (String) addressAndName[1];
        // Latest remaining time is read before estimated remaining time; swapping these lines
        // swaps the values.
        final int latestRemainingTime = ServiceProtocolTool.getIntFrom2Bytes(buffer);
        final int estimatedRemainingTime = ServiceProtocolTool.getIntFrom2Bytes(buffer);

        return new ObdAccessoryInfo(btName, btAddress, latestRemainingTime,
                estimatedRemainingTime);
    }

}
