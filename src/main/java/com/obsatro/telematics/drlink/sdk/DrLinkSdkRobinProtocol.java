/*
 * Connects to a device over a Bluetooth remote connection using SLIP framing, logs in with the
 * service-auth login scheme and then hands out typed clients for device info, activation,
 * diagnosis, accessories, tachograph and CAN requests. Instances come only from create, which
 * builds the object and runs init. init puts one TransferQueue between the LinkTransceiver and
 * every client, so all clients share one queue and one connection. It then connects, performs an
 * MTU transfer, logs in and starts a keep-alive ping thread, in that order. An
 * ErrorCodeRuntimeException during startup drops the connection and is rethrown to the caller of
 * create.
 */
package com.obsatro.telematics.drlink.sdk;

import com.obsatro.business.commons.api.RemoteConnection;
import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.FrameEncoder;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuth;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.sdk.accesscontrol.ServiceAuthProvider;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryClient;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationClient;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.can.CanClient;
import com.obsatro.telematics.drlink.sdk.client.can.CanClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.DiagnosisClient;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.DiagnosisClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.client.firmware.FirmwareUpdateClient;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfoClient;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfoClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthClient;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthLoginInfo;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthLoginLevel;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthLoginState;
import com.obsatro.telematics.drlink.sdk.client.tachograph.TachographClient;
import com.obsatro.telematics.drlink.sdk.client.tachograph.TachographClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.robinprotocol.SlipFrameDecodedHandler;
import com.obsatro.telematics.drlink.sdk.robinprotocol.SlipFrameDecoder;
import com.obsatro.telematics.drlink.sdk.robinprotocol.SlipFrameEncoder;
import com.obsatro.telematics.drlink.sdk.robinprotocol.TransferQueue;

import org.apache.log4j.Logger;

public class DrLinkSdkRobinProtocol implements DrLinkSdk {

	private static final Logger Log =
	  Logger.getLogger(DrLinkSdkRobinProtocol.class);

	/**
	 * Pause between keep-alive pings, multiplied by 1000 before sleeping, so 20 gives a 20000 ms
	 * wait.
	 */
	private static final int KEEP_ALIVE_PING_INTERVAL_SECONDS = 20;

	private final RemoteConnection<BluetoothDevice> remoteConnection;
	private final FrameDecoder frameDecoder;
	private final FrameEncoder frameEncoder;

	/**
	 * Created in init and used afterwards by isConnectionClosed, destroy and the keep-alive
	 * thread, so none of these may run before init.
	 */
	private LinkTransceiver linkTransceiver;

	private ServiceAuthClient serviceAuthClient;
	private ActivationClient activationClient;
	private DeviceInfoClient deviceInfoClient;
	private DiagnosisClient diagnosisClient;
	private AccessoryClient accessoryClient;
	private TachographClient tachographClient;
	private CanClient canClient;
	/**
	 * Shared by all clients: incoming frames reach it through the SlipFrameDecodedHandler, and
	 * outgoing transfers leave through the LinkTransceiver set on it.
	 */
	private TransferQueue transferQueue;

	private String cak;
	private LoginDataProvider loginDataProvider;

	private ServiceAuthProvider serviceAuthProvider;

	/**
	 * Private so that only create can build an instance, which guarantees that init runs before
	 * any client is handed out.
	 */
	private DrLinkSdkRobinProtocol(
	  RemoteConnection<BluetoothDevice> remoteConnection,
	  SlipFrameEncoder frameEncoder, SlipFrameDecoder frameDecoder,
	  LoginDataProvider loginDataProvider) {
		this.remoteConnection = remoteConnection;
		this.frameDecoder = frameDecoder;
		this.frameEncoder = frameEncoder;
		this.loginDataProvider = loginDataProvider;
	}

	/**
	 * Creates the DR Link SDK using SLIP framing, connects it and
	 * authenticates against the device.
	 * 
	 * @param connection
	 *            The remote connection to the device
	 * @param serviceAuthProvider
	 *            The provider of the service auth for the login challenge
	 * @param loginDataProvider
	 *            The login data used to choose the login level
	 * @return The created SDK instance
	 */
	public static DrLinkSdkRobinProtocol create(
	  RemoteConnection<BluetoothDevice> connection,
	  ServiceAuthProvider serviceAuthProvider,
	  LoginDataProvider loginDataProvider) {
		// The SLIP encoder and decoder are built here, so callers of create cannot choose another
		// framing.
		return new DrLinkSdkRobinProtocol(connection,
		  new SlipFrameEncoder(5000, true), new SlipFrameDecoder(5000),
		  loginDataProvider).init(serviceAuthProvider);
	}

	/**
	 * Builds the queue, transceiver and clients before any connection exists, so replies that
	 * arrive right after connecting already have a handler to go to.
	 */
	private DrLinkSdkRobinProtocol init(
	  ServiceAuthProvider serviceAuthProvider) {
		this.serviceAuthProvider = serviceAuthProvider;
		transferQueue = new TransferQueue();

		SlipFrameDecodedHandler slipFrameDecodedHandler =
		  new SlipFrameDecodedHandler(transferQueue);

		linkTransceiver = new LinkTransceiver(remoteConnection, frameDecoder,
		  frameEncoder, slipFrameDecodedHandler);

		// The queue must know its transceiver before the MTU transfer below, because every queued
		// transfer is sent through it.
		transferQueue.setTransceiver(linkTransceiver);

		serviceAuthClient = new ServiceAuthClientRobinProtocol(transferQueue);
		activationClient = new ActivationClientRobinProtocol(transferQueue);
		deviceInfoClient = new DeviceInfoClientRobinProtocol(transferQueue);
		diagnosisClient = new DiagnosisClientRobinProtocol(transferQueue);
		accessoryClient = new AccessoryClientRobinProtocol(transferQueue);
		tachographClient = new TachographClientRobinProtocol(transferQueue);
		canClient = new CanClientRobinProtocol(transferQueue);
		try {
			// Connects and starts the receive thread; the transfers below wait for replies, so
			// nothing may be queued before this call.
			linkTransceiver.start();
			// Blocks until the MTU transfer completes, and only then does the login start.
			transferQueue.addMtuTransferAndWait();
			authenticate(serviceAuthProvider);
			// The keep-alive thread starts only after a successful login; if authenticate throws,
			// no ping thread is ever started.
			startKeepAliveThread();
		} catch (ErrorCodeRuntimeException e) {
			Log.error("Error init DrLink SDK", e);
			linkTransceiver.stopAfterException();
			throw e;
		}
		return this;
	}

	@Override
	public void setOnBluetoothDeviceConnectionStateChangedListener(
	  OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener) {
		remoteConnection.setOnRemoteConnectionStateChangedListener(
		  onBluetoothConnectionStateChangedListener);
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
		return null;
	}

	@Override
	public CanClient getCanClient() {
		return canClient;
	}

	private void authenticate(ServiceAuthProvider serviceAuthProvider)
	  throws ErrorCodeRuntimeException {

		Log.info("ServiceAuth ...");

		final ServiceAuthLoginLevel loginLevel;
		// A non-null foreign token selects the INSTALLER level, otherwise DIAGNOSIS, and the same
		// level is later passed to the auth provider so the signature is made for the level that
		// was requested.
		if (loginDataProvider.getForeignToken() != null) {
			loginLevel = ServiceAuthLoginLevel.INSTALLER;
		} else {
			loginLevel = ServiceAuthLoginLevel.DIAGNOSIS;
		}
		Log.debug("ServiceAuth available login level = " + loginLevel);

		// The device answers with a state and, when a login is needed, the serial number and
		// challenge used below.
		ServiceAuthLoginInfo serviceAuthLoginInfo =
		  serviceAuthClient.requestLogin(loginLevel);

		Log.debug("ServiceAuth login info state = "
		  + serviceAuthLoginInfo.state);

		// Only AUTHENTICATION_NEEDED triggers the signed login; every other state is treated as
		// already logged in and only logged.
		if (serviceAuthLoginInfo.state
		  == ServiceAuthLoginState.AUTHENTICATION_NEEDED) {
			// The provider signs the device's challenge for this serial number and level; its
			// certificate chain, algorithm OID and signature are forwarded to the device
			// unchanged.
			ServiceAuth serviceAuth =
			  serviceAuthProvider.getServiceAuth(serviceAuthLoginInfo.serialNo,
			    serviceAuthLoginInfo.challenge, loginLevel);

			boolean isAuthSent =
			  serviceAuthClient.requestAuth(serviceAuth.getSignerCertificateChain(),
			    serviceAuth.getSigningAlgorithmOid(), serviceAuth.getSignature());
			// A rejected login closes the connection gracefully before throwing, so the caller of
			// create or authenticate() is left with a closed link.
			if (!isAuthSent) {
				Log.error("ServiceAuth not accepted, disconnecting.");
				DrLinkSdkRobinProtocol.this.destroy();
				throw new ErrorCodeRuntimeException(
				  DrLinkSdkErrorCode.DR_LINK_SDK_AUTHENTICATION_FAILED);
			}
			Log.info("ServiceAuth accepted");
		} else {
			Log.info("ServiceAuth logged in");
		}
	}

	@Override
	public RemoteConnection<BluetoothDevice> getRemoteConnection() {
		return remoteConnection;
	}

	@Override
	public BluetoothDevice getConnectedBluetoothDevice() {
		return remoteConnection.getRemoteDevice();
	}

	/**
	 * Reflects the transceiver's closed flag, which is set by destroy, by startup failures and by
	 * receive or send errors.
	 */
	@Override
	public boolean isConnectionClosed() {
		return linkTransceiver.isClosed();
	}

	@Override
	public void destroy() {
		Log.info("Destroying DrLinkSdkRobinProtocol's connection...");
		linkTransceiver.stop();
	}

	/**
	 * Sends four requests one after another over the shared queue and bundles their answers; it
	 * takes as long as all four round trips together.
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
	 * Voltage, input, output and tachograph information are always requested; the CAN
	 * configuration adds a fifth request only when queryCan is true.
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
		diagnosticState.setTachographInfo(getTachographClient().getTachographInfo());

		return diagnosticState;
	}

	@Override
	public void authenticate() {
		// Without a connected remote device the call does nothing and returns without an
		// exception.
		if (getConnectedBluetoothDevice() == null) {
			return;
		}
		Log.info("ServiceAuth set CAK = " + cak);

		// Repeats the same login as during init, using the provider stored there.
		authenticate(serviceAuthProvider);
	}

	/**
	 * Runs an anonymous thread that pings the device through the service-auth client so the link
	 * stays in use between requests.
	 */
	private void startKeepAliveThread() {
		Log.info("Start Keep-Alive-Ping-Thread");
		new Thread() {

			@Override
			public void run() {
				boolean error = false;
				// The loop ends either when the connection is closed or after the first failure,
				// and the thread is never restarted.
				while (!error && !isConnectionClosed()) {
					try {
						sleep(KEEP_ALIVE_PING_INTERVAL_SECONDS * 1000);
						// The connection may have closed during the sleep, so the check is
						// repeated to avoid a ping on a closed link.
						if (!isConnectionClosed()) {
							serviceAuthClient.sendPing();
						}
					} catch (Exception e) {
						Log.debug(
						  "Error while sending keep-alive-ping.", e);
						error = true;
					}
				}
				Log.info("Stop Keep-Alive-Ping-Thread");
			}
		}.start();
	}
}
