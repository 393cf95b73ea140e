/*
 * Implements the activation contract over the service protocol, with the transceiver and
 * request-response journal handed to the base class. One state mapper and one activation request
 * are built in the constructor and reused on every call. getActivationInfo goes through sendSync
 * and returns the ActivationInfo that the mapper produces. performActivation goes through
 * sendAsyncWithoutResponse, so nothing comes back to the caller.
 */
package com.obsatro.telematics.drlink.sdk.client.activation;

import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.AbstractClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.ActivationStateServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.PerformActivationServiceProtocolRequest;

import org.apache.log4j.Logger;

/**
 * {@link ActivationClientServiceProtocol} is an extension of {@link AbstractClientServiceProtocol} that provides a
 * simplified query-action-response interface for fetching activation state and performing activation.
 *
 */
public class ActivationClientServiceProtocol extends AbstractClientServiceProtocol implements ActivationClient {
	private static final Logger Log = Logger.getLogger(ActivationClientServiceProtocol.class);

	private final ActivationStateServiceProtocolRequestResponse activationStateProtocolMapper;
	private final PerformActivationServiceProtocolRequest performActivationServiceProtocolRequest;

	public ActivationClientServiceProtocol(LinkTransceiver transceiver, RequestResponseJournal journal) {
		super(transceiver, journal);
		// Both mappers are created once here and shared by all later calls on this client.
		activationStateProtocolMapper = new ActivationStateServiceProtocolRequestResponse();
		performActivationServiceProtocolRequest = new PerformActivationServiceProtocolRequest();
	}

	@Override
	public ActivationInfo getActivationInfo() {
		Log.info("Requesting activation state...");
		ActivationInfo activationInfo = sendSync(activationStateProtocolMapper);
		// Lombok's generated toString writes out state, fleet id and activation timestamp in this
		// log line.
		Log.info("Received activation state '" + activationInfo + "'.");
		return activationInfo;
	}

	@Override
	public void performActivation() {
		Log.info("Performing activation ...");
		sendAsyncWithoutResponse(performActivationServiceProtocolRequest);
		// Logged right after the request is handed over; since no response is requested, this line
		// does not confirm that the device is now activated.
		Log.info("Performed activation.");
	}
}
