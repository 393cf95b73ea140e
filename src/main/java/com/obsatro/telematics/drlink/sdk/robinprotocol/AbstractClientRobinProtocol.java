package com.obsatro.telematics.drlink.sdk.robinprotocol;

import com.elririo.bp4javadevs.IProtocolBlock;
import com.elririo.bp4javadevs.Nullable;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeErrorResponse;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;

/**
 * Base of the Robin protocol clients: sends FBP-encoded blocks through the {@link TransferQueue}
 * (wire format described there). An ErrorResponse (0x1CFE) from the device in place of the awaited
 * response raises {@link DrLinkSdkErrorCode#LINK_REPORTED_FAILURE}; a block that cannot be encoded or
 * a response that cannot be decoded raises {@link DrLinkSdkErrorCode#LINK_PROTOCOL_FAILURE}; no
 * answer in time raises {@link ErrorCodeRuntimeException.ErrorCode#TIMEOUT}.
 */
public abstract class AbstractClientRobinProtocol {

	/**
	 * Time for the acknowledgement and the response of an ordinary request.
	 */
	static final long RESPONSE_TIMEOUT_SECONDS = 20;

	/**
	 * Time for a request that the device acknowledges only after executing it.
	 */
	static final long EXECUTION_TIMEOUT_SECONDS = 60;

	private final TransferQueue transferQueue;

	protected AbstractClientRobinProtocol(TransferQueue transferQueue) {
		this.transferQueue = transferQueue;
	}

	/**
	 * Sends the request and waits for the response block of the given type.
	 */
	protected <T extends IProtocolBlock> T sendAndWaitForResponse(IProtocolBlock request, Class<T> responseType) {
		T response = newBlock(responseType);
		byte[] responseBytes = transferQueue.addTransferAndWait(encode(request), RESPONSE_TIMEOUT_SECONDS,
				response.getMessageId(), ProtocolBlockRobinLycheeErrorResponse.MESSAGE_ID);
		try {
			short messageId = (short) (((responseBytes[0] & 0xFF) << 8) | (responseBytes[1] & 0xFF));
			if (messageId == ProtocolBlockRobinLycheeErrorResponse.MESSAGE_ID) {
				ProtocolBlockRobinLycheeErrorResponse error = new ProtocolBlockRobinLycheeErrorResponse();
				error.decodeBytes(responseBytes);
				throw new ErrorCodeRuntimeException(DrLinkSdkErrorCode.LINK_REPORTED_FAILURE,
						"Link answered " + request.getMessageDescription() + " with error " + error.error
								+ " (id " + error.id + ")");
			}
			response.decodeBytes(responseBytes);
			return response;
		} catch (MessageSyntaxException e) {
			throw new ErrorCodeRuntimeException(DrLinkSdkErrorCode.LINK_PROTOCOL_FAILURE,
					"Undecodable response to " + request.getMessageDescription(), e);
		}
	}

	/**
	 * Sends the request and waits only for its acknowledgement.
	 */
	protected void sendAndWaitForAckWithoutResponse(IProtocolBlock request) {
		transferQueue.addTransferAndWaitForAck(encode(request), RESPONSE_TIMEOUT_SECONDS);
	}

	/**
	 * Sends a request that the device acknowledges once it has executed it, and that has no response
	 * block; waits up to 60 s for the acknowledgement.
	 */
	protected void sendAndWaitForExecutionNoResponseAndAckExpected(IProtocolBlock request) {
		transferQueue.addTransferAndWaitForAck(encode(request), EXECUTION_TIMEOUT_SECONDS);
	}

	/**
	 * @return true if the optional attribute is absent (no wrapper) or present with the null value
	 */
	protected boolean isOptionalNull(Nullable<?> value) {
		return value == null || value.getValue() == null;
	}

	private static byte[] encode(IProtocolBlock request) {
		try {
			return request.encodeBytes();
		} catch (MessageSyntaxException e) {
			throw new ErrorCodeRuntimeException(DrLinkSdkErrorCode.LINK_PROTOCOL_FAILURE,
					"Unencodable request " + request.getMessageDescription(), e);
		}
	}

	private static <T extends IProtocolBlock> T newBlock(Class<T> type) {
		try {
			return type.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException("Cannot create " + type.getName(), e);
		}
	}
}
