/*
 * Answers the device info queries over the service protocol. Each query hands a request/response
 * mapper to the inherited sendSync and returns the value that call produces. It logs at info level
 * before sending and again with the result. The transceiver and journal given to the constructor
 * go straight to the base class.
 */
package com.obsatro.telematics.drlink.sdk.client.info;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.AbstractClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeviceInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DiagnosticInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.NetworkInfoServiceProtocolRequestResponse;

import org.apache.log4j.Logger;

public class DeviceInfoClientServiceProtocol
extends AbstractClientServiceProtocol
implements DeviceInfoClient {
	
	private static final Logger Log = Logger.getLogger(DeviceInfoClientServiceProtocol.class);
	
	/**
	 * There is one mapper per query type, created with the client and reused by every call to that
	 * query.
	 */
	private final DeviceInfoServiceProtocolRequestResponse deviceInfoProtocolMapper = new DeviceInfoServiceProtocolRequestResponse();
	private final NetworkInfoServiceProtocolRequestResponse networkInfoProtocolMapper = new NetworkInfoServiceProtocolRequestResponse();
	private final DiagnosticInfoServiceProtocolRequestResponse diagnosticInfoProtocolMapper = new DiagnosticInfoServiceProtocolRequestResponse();
	
	public DeviceInfoClientServiceProtocol(
			LinkTransceiver linkTransceiver,
			RequestResponseJournal requestResponseJournal) {
		super(
				linkTransceiver,
				requestResponseJournal
				);		
	}

	@Override
	public DeviceInfo getDeviceInfo() throws ErrorCodeRuntimeException {
		
		Log.info("Requesting device info...");
		
		// sendSync gives back the DeviceInfo built by the mapper from the device's response, and
		// that value is logged through its toString.
		DeviceInfo deviceInfo = sendSync(deviceInfoProtocolMapper);
		
		Log.info("Received device info: '" + deviceInfo + "'.");
		
		return deviceInfo;
	}

	@Override
	public NetworkInfo getNetworkInfo() throws ErrorCodeRuntimeException {
		
		Log.info("Requesting network info...");
		
		// Same pattern as getDeviceInfo, with the network mapper producing the NetworkInfo.
		NetworkInfo networkInfo = sendSync(networkInfoProtocolMapper);
		
		Log.info("Received network info '" + networkInfo + "'");
		
		return networkInfo;
	}

	@Override
	public DiagnosticInfo getDiagnosticInfo() {
		
		Log.info("Requesting diagnostic info...");
		 
		// Same pattern again; the diagnostic mapper produces the DiagnosticInfo, whose address may
		// be absent.
		DiagnosticInfo diagnosticInfo = sendSync(diagnosticInfoProtocolMapper);
		
		Log.info("Received diagnostic info '" + diagnosticInfo + "'.");
		
		return diagnosticInfo;
	}
}
