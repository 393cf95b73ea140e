package com.obsatro.telematics.drlink.sdk.serviceprotocol;

import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * Hands each decoded service-protocol message to the {@link RequestResponseJournal}: the leading
 * {@link MessageSignature} selects the handlers, which get the bytes after the signature.
 * <p>
 * An error message from the device is {@code D2 <error code, 1 byte unsigned>}; further bytes are
 * only logged. It is broadcast to every handler in the journal, as
 * {@link DrLinkSdkErrorCode#LINK_REPORTED_FAILURE_ERROR_CODE_26} for code 26 and as
 * {@link DrLinkSdkErrorCode#LINK_REPORTED_FAILURE} for any other code.
 */
public class Map27FrameDecodedHandler implements FrameDecoder.OnFrameDecodedListener {

	private static final Logger LOG = Logger.getLogger(Map27FrameDecodedHandler.class);

	private static final int ERROR_CODE_26 = 26;

	private final RequestResponseJournal requestResponseJournal;

	public Map27FrameDecodedHandler(RequestResponseJournal requestResponseJournal) {
		this.requestResponseJournal = requestResponseJournal;
	}

	@Override
	public void onFrameDecoded(byte[] frame) {
		ByteBuffer buffer = ByteBuffer.wrap(frame);
		byte firstByte = buffer.get();
		if (MessageSignature.isBeginOfErrorMessage(firstByte)) {
			int errorCode = buffer.get() & 0xFF;
			String errorMessage = "Link reported error " + errorCode + " (" + HexTool.toHexString(frame) + ")";
			LOG.warn(errorMessage);
			requestResponseJournal.broadcastError(errorCode == ERROR_CODE_26
					? DrLinkSdkErrorCode.LINK_REPORTED_FAILURE_ERROR_CODE_26
					: DrLinkSdkErrorCode.LINK_REPORTED_FAILURE, errorMessage);
		} else {
			MessageSignature signature = MessageSignature.fromByteBuffer(firstByte, buffer);
			byte[] response = new byte[buffer.remaining()];
			buffer.get(response);
			requestResponseJournal.handle(signature, response);
		}
	}
}
