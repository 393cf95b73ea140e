/*
 * Maps the reply to an eco plus info request into accessory info. The payload is read in order as
 * a one-byte response code, a Bluetooth address in two forms and a two-byte protocol version.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

public class EcoPlusInfoServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, ObdAccessoryInfo> {

	public EcoPlusInfoServiceProtocolRequestResponse() {
		super(MessageSignature.Request.ECO_PLUS_INFO, MessageSignature.Response.OBD_ACCESSORY_INFO);
	}

	@Override
	public ObdAccessoryInfo mapResponseFrom(final byte[] responsePayLoad) {
		int protocolVersion;
		byte[] bluetoothMacAddress;
		String bluetoothMacAddressString;

		final ByteBuffer buffer = ByteBuffer.wrap(responsePayLoad);
		// skip the response code
		buffer.get();

		// read bluetooth mac address
		Object[] objects = ServiceProtocolTool.getBluetoothAddress2(buffer);
        // The casts expect the helper to return the raw address bytes at index 0 and the text form
        // at index 1; a different order throws ClassCastException here.
        bluetoothMacAddress = (byte[]) objects[0];
        bluetoothMacAddressString = (String) objects[1];

		protocolVersion = ServiceProtocolTool.getIntFrom2Bytes(buffer);
		// No further field is read from the payload, so the last argument is passed as null.
		return new ObdAccessoryInfo(bluetoothMacAddressString, bluetoothMacAddress, protocolVersion, null);
	}
}
