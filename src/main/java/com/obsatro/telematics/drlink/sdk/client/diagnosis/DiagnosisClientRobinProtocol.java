/*
 * Implements the diagnosis contract over the Robin transfer queue, but only the two reset methods
 * send anything. The getters return null, and the listener, unregister and setOutput methods have
 * empty bodies. As a result, listeners passed here are never stored or called. Soft reset sends a
 * restart-firmware block and waits for its acknowledgement. Hard reset sends a factory-reset block
 * through a different base-class call that expects execution, no response and an acknowledgement.
 */
package com.obsatro.telematics.drlink.sdk.client.diagnosis;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.GpsInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.InputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.OutputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.VoltageInfo;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.robinprotocol.AbstractClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.robinprotocol.TransferQueue;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeFactoryResetFirmware;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeRestartFirmware;

import org.apache.log4j.Logger;

public class DiagnosisClientRobinProtocol extends AbstractClientRobinProtocol implements DiagnosisClient {

	private static final Logger Log = Logger.getLogger(DiagnosisClientRobinProtocol.class);

	public DiagnosisClientRobinProtocol(TransferQueue transferQueue) {
		super(transferQueue);
	}

	@Override
	public IgnitionInfo getIgnitionInfo() {
		// Like the other getters here, this returns null without contacting the device, so callers
		// must check for null.
		return null;
	}

	@Override
	public InputInfo getInputInfo() {
		return null;
	}

	@Override
	public OutputInfo getOutputInfo() {
		return null;
	}

	@Override
	public VoltageInfo getVoltageInfo() {
		return null;
	}

	/**
	 * The listener is discarded, so the matching unregister method has nothing to remove.
	 */
	@Override
	public void registerForIgnitionOnEvent(OnResultListener<LinkOsEvent> listener) {

	}

	@Override
	public void unregisterIgnitionOnEvent() {

	}

	@Override
	public void registerForIgnitionOffEvent(OnResultListener<LinkOsEvent> listener) {

	}

	@Override
	public void unregisterIgnitionOffEvent() {

	}

	@Override
	public void registerForGpsInfoEvent(OnResultListener<GpsInfo> listener) {

	}

	@Override
	public void unregisterGpsInfoEvent() {

	}

	@Override
	public void registerForFmsDataInfoEvent(OnResultListener<FmsDataInfo> listener) {

	}

	@Override
	public void unregisterFmsDataInfoEvent() {

	}

	/**
	 * Nothing is sent, so the requested output state never reaches the device.
	 */
	@Override
	public void setOutput(boolean outputState) {

	}

	@Override
	public void sendSoftReset() {
		ProtocolBlockRobinLycheeRestartFirmware restartFirmware = new ProtocolBlockRobinLycheeRestartFirmware();
		// This uses the same acknowledgement-only call as performActivation in the activation
		// client.
		sendAndWaitForAckWithoutResponse(restartFirmware);
	}

	@Override
	public void sendHardReset() {
		ProtocolBlockRobinLycheeFactoryResetFirmware factoryResetFirmware = new ProtocolBlockRobinLycheeFactoryResetFirmware();
		// The factory-reset block goes through a different waiting call than sendSoftReset uses.
		// The two resets therefore differ both in the block they send and in how they wait.
		sendAndWaitForExecutionNoResponseAndAckExpected(factoryResetFirmware);
	}
}
