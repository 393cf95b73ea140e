/*
 * Sends the initialize-external-file-struct request built from an
 * InitializeExternalFileStructParameter, and maps any reply to an empty response object.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

public class InitializeExternalFileStructServiceProtocolRequestResponse
		extends
		AbstractServiceProtocolRequestResponse<InitializeExternalFileStructParameter, InitializeExternalFileStructResponse> {

	public InitializeExternalFileStructServiceProtocolRequestResponse() {
		super(MessageSignature.Request.INITIALIZE_EXTERNAL_FILE_STRUCT,
				MessageSignature.Response.INITIALIZE_EXTERNAL_FILE_STRUCT);
	}

	@Override
	protected byte[] mapRequestParameter(
			final InitializeExternalFileStructParameter requestParameter) {
		final String version = requestParameter.getVersion();
		final ByteBuffer buffer = ByteBuffer.allocate(version.length() + 13 + 1);
		// Fields are written as file number, address, length and CRC, using the big-endian default
		// of a freshly allocated ByteBuffer.
		buffer.put(requestParameter.getExternalFileNumber());
		buffer.putInt(requestParameter.getRomAddress());
		buffer.putInt(requestParameter.getRomLength());
		buffer.putShort(requestParameter.getRomCrc());
		// The version takes one byte more than its length; for example, a 4-character version
		// occupies 5 bytes.
		buffer.put(ServiceProtocolTool.getByteSequenceForString(version,
				version.length() + 1));
		return buffer.array();
	}

	@Override
	public InitializeExternalFileStructResponse mapResponseFrom(
			final byte[] responsePayLoad) {
		ByteBuffer.wrap(responsePayLoad);
		// The payload contents do not affect the result; each call returns a new empty response.
		return new InitializeExternalFileStructResponse();
	}
}
