/*
 * Connects to a device over a Bluetooth remote connection using MAP27 framing, authenticates with
 * a numeric service token and then hands out typed clients, including a firmware update client.
 * init builds one RequestResponseJournal that is shared by the decoded-frame handler and every
 * client: clients send through the LinkTransceiver, and the handler passes decoded frames to the
 * journal. After wiring, init connects the transceiver and authenticates. An
 * ErrorCodeRuntimeException there drops the connection without a graceful disconnect and is
 * rethrown from create.
 */
package com.obsatro.telematics.drlink.sdk;

import com.obsatro.business.commons.api.RemoteConnection;
import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.FrameEncoder;
import com.obsatro.business.commons.tools.map27.Map27FrameDecoder;
import com.obsatro.business.commons.tools.map27.Map27FrameEncoder;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.sdk.accesscontrol.ServiceTokenProvider;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryClient;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationClient;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.can.CanClient;
import com.obsatro.telematics.drlink.sdk.client.can.CanClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.DiagnosisClient;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.DiagnosisClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.client.firmware.FirmwareUpdateClient;
import com.obsatro.telematics.drlink.sdk.client.firmware.FirmwareUpdateClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfoClient;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfoClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceTokenClient;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceTokenClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.client.tachograph.TachographClient;
import com.obsatro.telematics.drlink.sdk.client.tachograph.TachographClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.Map27FrameDecodedHandler;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;

import org.apache.log4j.Logger;

public class DrLinkSdkServiceProtocol implements DrLinkSdk {

	private static final Logger Log =
	  Logger.getLogger(DrLinkSdkServiceProtocol.class);

	private final RemoteConnection<BluetoothDevice> remoteConnection;
	private final FrameDecoder frameDecoder;
	private final FrameEncoder frameEncoder;

	/**
	 * Created in init; isConnectionClosed and destroy depend on it and must not be called before
	 * init has run.
	 */
	private LinkTransceiver linkTransceiver;

	private ServiceTokenClient serviceTokenClient;
	private DeviceInfoClient deviceInfoClient;
	private ActivationClient activationClient;
	private DiagnosisClient diagnosisClient;
	private AccessoryClient accessoryClient;
	private TachographClient tachographClient;
	private FirmwareUpdateClient firmwareClient;
	private CanClient canClient;

	/**
	 * Private so that instances come only from the create methods, which always run init.
	 */
	private DrLinkSdkServiceProtocol(
	  RemoteConnection<BluetoothDevice> remoteConnection,
	  Map27FrameEncoder frameEncoder, Map27FrameDecoder frameDecoder) {
		this.remoteConnection = remoteConnection;
		this.frameDecoder = frameDecoder;
		this.frameEncoder = frameEncoder;
	}

	/**
	 * Creates the DR Link SDK using MAP27 framing, connects it and
	 * authenticates with a service token.
	 * 
	 * @param remoteConnection
	 *            The remote connection to the device
	 * @param frameEncoder
	 *            The frame encoder for outgoing data
	 * @param frameDecoder
	 *            The frame decoder for incoming data
	 * @param authProvider
	 *            The provider of the service token
	 * @return The created SDK instance
	 */
	public static DrLinkSdkServiceProtocol create(
	  RemoteConnection<BluetoothDevice> remoteConnection,
	  Map27FrameEncoder frameEncoder, Map27FrameDecoder frameDecoder,
	  ServiceTokenProvider authProvider) {
		// Lets the caller supply the MAP27 encoder and decoder, for example with a different
		// decoder setting than the other create method.
		return new DrLinkSdkServiceProtocol(remoteConnection, frameEncoder,
		  frameDecoder).init(authProvider);
	}

	public static DrLinkSdkServiceProtocol create(
	  RemoteConnection<BluetoothDevice> remoteConnection,
	  ServiceTokenProvider authProvider) {
		// Default decoder used when the caller does not provide its own framing objects.
		Map27FrameDecoder frameDecoder =
		  new Map27FrameDecoder(8072);
		Map27FrameEncoder frameEncoder = new Map27FrameEncoder();

		return new DrLinkSdkServiceProtocol(remoteConnection, frameEncoder,
		  frameDecoder).init(authProvider);
	}

	@Override
	public void setOnBluetoothDeviceConnectionStateChangedListener(
	  OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener) {
		remoteConnection.setOnRemoteConnectionStateChangedListener(
		  onBluetoothConnectionStateChangedListener);
	}

	private DrLinkSdkServiceProtocol init(ServiceTokenProvider authProvider) {
		// A single journal shared by the handler and all clients, so a reply decoded on the
		// receive thread reaches whichever client is waiting for it.
		RequestResponseJournal requestResponseJournal =
		  new RequestResponseJournal();

		Map27FrameDecodedHandler frameDecodedHandler =
		  new Map27FrameDecodedHandler(requestResponseJournal);

		// Every client below sends through this one transceiver, so all requests share the same
		// connection.
		linkTransceiver = new LinkTransceiver(remoteConnection,
		  frameDecoder, frameEncoder, frameDecodedHandler);

		serviceTokenClient =
		  new ServiceTokenClientServiceProtocol(linkTransceiver,
		    requestResponseJournal);
		deviceInfoClient =
		  new DeviceInfoClientServiceProtocol(linkTransceiver,
		    requestResponseJournal);
		activationClient =
		  new ActivationClientServiceProtocol(linkTransceiver,
		    requestResponseJournal);
		diagnosisClient =
		  new DiagnosisClientServiceProtocol(linkTransceiver,
		    requestResponseJournal);
		accessoryClient =
		  new AccessoryClientServiceProtocol(linkTransceiver,
		    requestResponseJournal);
		tachographClient =
		  new TachographClientServiceProtocol(linkTransceiver,
		    requestResponseJournal);
		firmwareClient =
		  new FirmwareUpdateClientServiceProtocol(linkTransceiver,
		    requestResponseJournal);

		canClient =
		  new CanClientServiceProtocol(linkTransceiver,
		    requestResponseJournal);
		try {
			// Connects and starts the receive thread; authentication sends requests and waits for
			// replies, so it must come after this call.
			linkTransceiver.start();
			authenticate(authProvider);
		} catch (ErrorCodeRuntimeException e) {
			Log.error("Error init DrLink SDK", e);
			linkTransceiver.stopAfterException();
			throw e;
		}

		return this;
	}

	@Override
	public DeviceInfoClient getDeviceInfoClient() {
		return deviceInfoClient;
	}

	@Override
	public ActivationClient getActivationClient() {
		return activationClient;
	}

	@Override
	public DiagnosisClient getDiagnosisClient() {
		return diagnosisClient;
	}

	@Override
	public AccessoryClient getAccessoryClient() {
		return accessoryClient;
	}

	@Override
	public TachographClient getTachographClient() {
		return tachographClient;
	}

	@Override
	public FirmwareUpdateClient getFirmwareClient() {
		return firmwareClient;
	}

	@Override
	public CanClient getCanClient() {
		return canClient;
	}

	private void authenticate(ServiceTokenProvider serviceTokenProvider)
	  throws ErrorCodeRuntimeException {

		Log.info("Authenticating...");

		// The device info is read first because the token is derived from values that only the
		// device reports.
		DeviceInfo deviceInfo = deviceInfoClient.getDeviceInfo();
		// The provider computes the token from the link's Bluetooth address, the mobile device's
		// Bluetooth address and the magic number, all taken from the device info.
		int serviceToken =
		  serviceTokenProvider.getServiceToken(
		    deviceInfo.getLinkBtAddressAsText(),
		    deviceInfo.getMobileDeviceBtAddressAsText(),
		    deviceInfo.getMagicNumber());
		// The device's answer carries an ok flag; false means the token was rejected.
		boolean isTokenSent = serviceTokenClient.sendServiceToken(serviceToken).ok;
		// A rejected token disconnects gracefully before throwing, so init's handler receives the
		// exception with the link already closed.
		if (!isTokenSent) {
			Log.error("Service token was not accepted, disconnecting.");
			destroy();
			throw new ErrorCodeRuntimeException(
			  DrLinkSdkErrorCode.DR_LINK_SDK_AUTHENTICATION_FAILED);
		}
		Log.info("Service token was accepted.");
	}

	@Override
	public void authenticate() {

	}

	@Override
	public RemoteConnection<BluetoothDevice> getRemoteConnection() {
		return remoteConnection;
	}

	@Override
	public BluetoothDevice getConnectedBluetoothDevice() {
		return remoteConnection.getRemoteDevice();
	}

	@Override
	public boolean isConnectionClosed() {
		return linkTransceiver.isClosed();
	}

	@Override
	public void destroy() {
		Log.info("Destroying DrLinkSdkServiceProtocol's connection...");
		linkTransceiver.stop();
	}

	/**
	 * Issues four requests in sequence over the same connection and wraps their answers in one
	 * DeviceState.
	 */
	@Override
	public DeviceState getDeviceState() {
		DeviceInfo deviceInfo = getDeviceInfoClient().getDeviceInfo();
		ActivationInfo activationInfo =
		  getActivationClient().getActivationInfo();
		NetworkInfo networkInfo = getDeviceInfoClient().getNetworkInfo();
		DiagnosticInfo diagnosticInfo =
		  getDeviceInfoClient().getDiagnosticInfo();
		return new DeviceState(deviceInfo, activationInfo, networkInfo,
		  diagnosticInfo);
	}

	/**
	 * Voltage, input and output are always requested; the CAN configuration is requested only when
	 * queryCan is true.
	 */
	@Override
	public DiagnosticState getDiagnosticState(boolean queryCan) {
		DiagnosticState diagnosticState = new DiagnosticState();

		diagnosticState.setVoltageInfo(getDiagnosisClient().getVoltageInfo());
		diagnosticState.setInputInfo(getDiagnosisClient().getInputInfo());
		diagnosticState.setOutputInfo(getDiagnosisClient().getOutputInfo());

		if (queryCan) {
			diagnosticState.setCanConfig(getCanClient().queryCanConfig());
		}

		return diagnosticState;
	}

}
