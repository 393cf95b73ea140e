package com.obsatro.telematics.drlink.sdk.serviceprotocol;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.AbstractServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.AbstractServiceProtocolRequestResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base of the service-protocol clients. Requests go out through the {@link LinkTransceiver} (one
 * MAP27 frame each, see Map27FrameEncoder); responses come back through the
 * {@link RequestResponseJournal}, keyed by the mapper's response signature.
 * <p>
 * sendSync waits for the response, 20 s unless a timeout in seconds is given. No response in time
 * raises {@link ErrorCodeRuntimeException.ErrorCode#TIMEOUT}; an error reported by the device or
 * a response the mapper cannot read is raised as the ErrorCodeRuntimeException the journal passes
 * on.
 */
public abstract class AbstractClientServiceProtocol {

	static final long DEFAULT_TIMEOUT_SECONDS = 20;

	private final LinkTransceiver linkTransceiver;
	private final RequestResponseJournal requestResponseJournal;

	protected AbstractClientServiceProtocol(LinkTransceiver linkTransceiver,
			RequestResponseJournal requestResponseJournal) {
		this.linkTransceiver = linkTransceiver;
		this.requestResponseJournal = requestResponseJournal;
	}

	protected <REQUEST, RESPONSE> RESPONSE sendSync(
			AbstractServiceProtocolRequestResponse<REQUEST, RESPONSE> mapper) {
		return sendSync(DEFAULT_TIMEOUT_SECONDS, mapper, null);
	}

	protected <REQUEST, RESPONSE> RESPONSE sendSync(
			AbstractServiceProtocolRequestResponse<REQUEST, RESPONSE> mapper, REQUEST parameter) {
		return sendSync(DEFAULT_TIMEOUT_SECONDS, mapper, parameter);
	}

	protected <REQUEST, RESPONSE> RESPONSE sendSync(long timeoutSeconds,
			AbstractServiceProtocolRequestResponse<REQUEST, RESPONSE> mapper) {
		return sendSync(timeoutSeconds, mapper, null);
	}

	/**
	 * Sends the request built from parameter and waits for its response.
	 *
	 * @throws ErrorCodeRuntimeException
	 *             with TIMEOUT if no response arrives within timeoutSeconds, or the failure passed on
	 *             by the journal
	 */
	protected <REQUEST, RESPONSE> RESPONSE sendSync(long timeoutSeconds,
			AbstractServiceProtocolRequestResponse<REQUEST, RESPONSE> mapper, REQUEST parameter) {
		SynchronousResult<RESPONSE> result = new SynchronousResult<>();
		requestResponseJournal.setSynchronousResponseHandler(mapper.getResponseId(),
				new ResponseHandler<>(mapper, result));
		linkTransceiver.send(mapper.getRequestWith(parameter));
		return result.await(timeoutSeconds, mapper);
	}

	/**
	 * Sends the request and passes every later response with the mapper's response signature, or
	 * failure, to the listener; used for events.
	 */
	protected <REQUEST, RESPONSE> void sendAsync(AbstractServiceProtocolRequestResponse<REQUEST, RESPONSE> mapper,
			OnResultListener<RESPONSE> listener) {
		requestResponseJournal.setAsynchronousResponseHandler(mapper.getResponseId(),
				new ResponseHandler<>(mapper, listener));
		linkTransceiver.send(mapper.getRequestWith(null));
	}

	/**
	 * Sends the request without waiting for anything.
	 */
	protected <REQUEST> void sendAsyncWithoutResponse(AbstractServiceProtocolRequest<REQUEST> request) {
		sendAsyncWithoutResponse(request, null);
	}

	protected <REQUEST> void sendAsyncWithoutResponse(AbstractServiceProtocolRequest<REQUEST> request,
			REQUEST parameter) {
		linkTransceiver.send(request.getRequestWith(parameter));
	}

	/**
	 * Keeps the first result or failure; later ones, such as an error broadcast after the response
	 * arrived, are ignored.
	 */
	private static final class SynchronousResult<RESPONSE> implements OnResultListener<RESPONSE> {

		private final CountDownLatch done = new CountDownLatch(1);
		private volatile RESPONSE result;
		private volatile ErrorCodeRuntimeException failure;

		@Override
		public synchronized void onSuccess(RESPONSE result) {
			if (done.getCount() > 0) {
				this.result = result;
				done.countDown();
			}
		}

		@Override
		public synchronized void onFailure(ErrorCodeRuntimeException failure) {
			if (done.getCount() > 0) {
				this.failure = failure;
				done.countDown();
			}
		}

		private RESPONSE await(long timeoutSeconds, Object mapper) {
			try {
				if (!done.await(timeoutSeconds, TimeUnit.SECONDS)) {
					throw new ErrorCodeRuntimeException(ErrorCodeRuntimeException.ErrorCode.TIMEOUT,
							"No response to " + mapper + " within " + timeoutSeconds + " s.");
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new ErrorCodeRuntimeException(ErrorCodeRuntimeException.ErrorCode.INTERRUPTED, e);
			}
			if (failure != null) {
				throw failure;
			}
			return result;
		}
	}
}
