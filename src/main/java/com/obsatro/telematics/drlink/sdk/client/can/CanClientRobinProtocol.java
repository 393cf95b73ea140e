/*
 * Satisfies the CAN contract on the Robin transfer queue with methods that send nothing and return
 * null. Callers must therefore handle a null config, a null update state and a null reset result.
 */
package com.obsatro.telematics.drlink.sdk.client.can;

import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;
import com.obsatro.telematics.drlink.sdk.robinprotocol.AbstractClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.robinprotocol.TransferQueue;

import org.apache.log4j.Logger;

public class CanClientRobinProtocol extends AbstractClientRobinProtocol implements CanClient {
	private static final Logger Log = Logger.getLogger(CanClientRobinProtocol.class);

	public CanClientRobinProtocol(TransferQueue transferQueue) {
		super(transferQueue);
	}

	@Override
	public CanConfig queryCanConfig() {
		return null;
	}

	@Override
	public CanConfigUpdateState setCanConfig(CanConfig canConfig) {
		return null;
	}

	@Override
	public Boolean resetJ1939Config() {
		// The boxed Boolean return lets this be null rather than true or false.
		return null;
	}
}
