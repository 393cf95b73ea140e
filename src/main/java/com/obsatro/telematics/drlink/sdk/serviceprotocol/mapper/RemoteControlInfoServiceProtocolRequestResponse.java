/*
 * Decodes the remote control info response into a name and a Bluetooth address, which are read
 * after one leading byte that is discarded.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.accessory.RemoteControlInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

public class RemoteControlInfoServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Void, RemoteControlInfo> {

    public RemoteControlInfoServiceProtocolRequestResponse() {
        super(MessageSignature.Request.REMOTE_CONTROL_INFO, MessageSignature.Response.REMOTE_CONTROL_INFO);
    }

    @Override
    public RemoteControlInfo mapResponseFrom(final byte[] data) {
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        // The leading byte must be consumed first, so that getBluetoothAddress2 starts at the byte
        // after it.
        buffer.get(); // skip leading byte
        // The helper returns an array with the address bytes at index 0 and the name at index 1;
        // the casts below depend on that order.
        Object[] addressAndName = ServiceProtocolTool.getBluetoothAddress2(buffer);
        byte[] btAddress = (byte[]) addressAndName[0];
        String btName = (String) addressAndName[1];
        return new RemoteControlInfo(btName, btAddress);
    }
}
