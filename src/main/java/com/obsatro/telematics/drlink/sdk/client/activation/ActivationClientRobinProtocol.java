/*
 * Implements the activation contract over the Robin transfer queue. getActivationInfo sends a
 * state request block, takes the typed state response through the base class, and reduces it to an
 * ActivationInfo. performActivation sends an activation request block and waits only for an
 * acknowledgement, with no response block.
 */
package com.obsatro.telematics.drlink.sdk.client.activation;

import com.obsatro.telematics.drlink.sdk.robinprotocol.AbstractClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.robinprotocol.TransferQueue;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeActivationRequest;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeActivationStateRequest;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeActivationStateResponse;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolEnumRobinLimeActivationState;

import org.apache.log4j.Logger;

public class ActivationClientRobinProtocol extends AbstractClientRobinProtocol implements ActivationClient {

	private static final Logger Log = Logger.getLogger(ActivationClientRobinProtocol.class);

	public ActivationClientRobinProtocol(TransferQueue transferQueue) {
		super(transferQueue);
	}

	@Override
	public ActivationInfo getActivationInfo() {
		ProtocolBlockRobinLimeActivationStateResponse activationStateResponse = sendAndWaitForResponse(
				new ProtocolBlockRobinLimeActivationStateRequest(), ProtocolBlockRobinLimeActivationStateResponse.class);

		// Every protocol state other than ACTIVATED becomes NOT_ACTIVATED, so this client never
		// yields EXPIRED.
		final ActivationState activationState = activationStateResponse.state == ProtocolEnumRobinLimeActivationState.ACTIVATED ? ActivationState.ACTIVATED
				: ActivationState.NOT_ACTIVATED;
		// Fleet id and timestamp stay null, so isActivatedAfterHandoverFeatureRollout is always
		// false for this result.
		return new ActivationInfo(activationState, null, null);
	}

	@Override
	public void performActivation() {
		ProtocolBlockRobinLimeActivationRequest activationRequest = new ProtocolBlockRobinLimeActivationRequest();
		sendAndWaitForAckWithoutResponse(activationRequest);
	}

}
