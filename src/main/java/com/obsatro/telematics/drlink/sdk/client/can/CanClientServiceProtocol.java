/*
 * Implements the CAN contract over the service protocol. Each call hands one of three J1939
 * mappers to the base class's sendSync and returns what comes back. Query and reset send no
 * payload, while set passes the caller's CanConfig along with its mapper. The mappers hold no
 * per-call data here and are built once, so one client instance serves repeated calls.
 */
package com.obsatro.telematics.drlink.sdk.client.can;

import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.AbstractClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.J1939GetConfigServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.J1939ResetConfigServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.J1939SetConfigServiceProtocolRequestResponse;

import org.apache.log4j.Logger;

/**
 * {@link CanClientServiceProtocol} is an extension of {@link AbstractClientServiceProtocol} that provides a
 * simplified query-action-response interface for CAN (J1939) configuration services.
 *
 */
public class CanClientServiceProtocol extends AbstractClientServiceProtocol implements CanClient {
	private static final Logger Log = Logger.getLogger(CanClientServiceProtocol.class);

	private final J1939GetConfigServiceProtocolRequestResponse getJ1939ConfigServiceProtocolRequest;
	private final J1939SetConfigServiceProtocolRequestResponse setJ1939ConfigServiceProtocolRequest;
	private final J1939ResetConfigServiceProtocolRequestResponse resetJ1939ConfigServiceProtocolRequest;

	public CanClientServiceProtocol(LinkTransceiver transceiver, RequestResponseJournal journal) {
		super(transceiver, journal);
		// All three mappers are built once and reused; this client creates no new mapper per
		// request.
		getJ1939ConfigServiceProtocolRequest = new J1939GetConfigServiceProtocolRequestResponse();
		setJ1939ConfigServiceProtocolRequest = new J1939SetConfigServiceProtocolRequestResponse();
		resetJ1939ConfigServiceProtocolRequest = new J1939ResetConfigServiceProtocolRequestResponse();
	}

	@Override
	public CanConfig queryCanConfig() {
		return sendSync(getJ1939ConfigServiceProtocolRequest);
	}

	@Override
	public CanConfigUpdateState setCanConfig(CanConfig canConfig) {
		// This is the only call that carries an argument. The returned CanConfigUpdateState tells
		// whether the update failed or which side processed it.
		return sendSync(setJ1939ConfigServiceProtocolRequest, canConfig);
	}

	@Override
	public Boolean resetJ1939Config() {
		// The result is a boxed Boolean, so a caller should not unbox it without a null check.
		return sendSync(resetJ1939ConfigServiceProtocolRequest);
	}
}
