/*
 * Reassembles incoming DATA_MORE/DATA packets into one message in onFrame, then decodes it with
 * the Lime registry when its first byte is 0x21 and with the Lychee registry otherwise. handle
 * runs while holding the lock on the shared SimulatedLink, and reads and changes that link's
 * fields. Only login, auth and ping requests are answered before a successful login; any other
 * request gets error code 2 until then. Each answer goes out through answer, which splits it by
 * the negotiated MTU and stamps every packet with a sequence number that wraps from 255 back to 0.
 */
package com.obsatro.stubs.device;

import com.elririo.bp4javadevs.IProtocolBlock;
import com.elririo.bp4javadevs.protocols.robin.lime.*;
import com.elririo.bp4javadevs.protocols.robin.lychee.*;
import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.FrameEncoder;
import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.sdk.robinprotocol.SlipFrameDecoder;
import com.obsatro.telematics.drlink.sdk.robinprotocol.SlipFrameEncoder;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stand-in for a Link device: the Robin side of a {@link SimulatedLink}. Frames are the SDK's SLIP
 * frames, each one packet of the transfer layer described in the SDK's TransferQueue (type, sequence
 * number, body: MTU request/response, DATA/DATA_MORE segments, ACK); messages are FBP-encoded
 * Lychee/Lime blocks of bp4javadevs. Each DATA packet is acknowledged at once; answers are sent as
 * DATA segments of at most MTU - 2 bytes, without waiting for the app's ACKs (which are read and
 * ignored). Requests nobody answers here get an ErrorResponse 0x1CFE.
 */
class RobinLink extends SimulatedLink.Handler {

	private static final Logger LOG = Logger.getLogger(RobinLink.class);

	private static final byte MTU_REQUEST = 0x01;
	private static final byte MTU_RESPONSE = 0x02;
	private static final byte DATA = 0x03;
	private static final byte DATA_MORE = 0x04;
	private static final byte ACK = 0x05;

	/** The largest packet the Link accepts. */
	private static final int LINK_MTU = 1024;

	private static final int ERROR_UNSUPPORTED = 1;

	private final SlipFrameEncoder encoder = new SlipFrameEncoder(5000, true);
	private final SlipFrameDecoder decoder = new SlipFrameDecoder(5000);
	private final ByteArrayOutputStream segments = new ByteArrayOutputStream();
	private int mtu = LINK_MTU;
	private int sequenceNumber;
	private boolean loggedIn;

	RobinLink(SimulatedLink link) {
		super(link);
	}

	@Override
	FrameEncoder encoder() {
		return encoder;
	}

	@Override
	FrameDecoder decoder() {
		return decoder;
	}

	@Override
	void onFrame(byte[] packet) {
		byte type = packet[0];
		byte sequence = packet[1];
		if (type == MTU_REQUEST) {
			mtu = Math.min(LINK_MTU, ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF));
			send(new byte[] { MTU_RESPONSE, sequence, (byte) (LINK_MTU >> 8), (byte) LINK_MTU });
		} else if (type == DATA || type == DATA_MORE) {
			send(new byte[] { ACK, sequence });
			segments.write(packet, 2, packet.length - 2);
			if (type == DATA) {
				byte[] message = segments.toByteArray();
				segments.reset();
				onMessage(message);
			}
		}
	}

	private void onMessage(byte[] message) {
		IProtocolBlock request;
		try {
			request = message[0] == 0x21 ? MessageRegistryRobinLime.INSTANCE.decodeMessage(message)
					: MessageRegistryRobinLychee.INSTANCE.decodeMessage(message);
		} catch (Exception e) {
			LOG.warn("Simulated Link cannot decode " + HexTool.toHexString(message), e);
			answer(error(message, ERROR_UNSUPPORTED));
			return;
		}
		IProtocolBlock response;
		synchronized (link) {
			response = handle(request);
		}
		if (response != null) {
			answer(response);
		}
	}

	/**
	 * @return the response block, or null for requests answered with the transport ACK alone
	 */
	private IProtocolBlock handle(IProtocolBlock request) {
		if (request instanceof ProtocolBlockRobinLycheeServiceSessionLoginRequest) {
			ProtocolBlockRobinLycheeServiceSessionLoginResponse response = new ProtocolBlockRobinLycheeServiceSessionLoginResponse();
			link.lastLoginLevel = ((ProtocolBlockRobinLycheeServiceSessionLoginRequest) request).level.getValue();
			if (link.robinAuthenticationNeeded) {
				response.status = ProtocolEnumRobinLycheeLoginStatus.AUTHENTICATION_NEEDED;
				link.lastChallenge = new byte[16];
				new SecureRandom().nextBytes(link.lastChallenge);
				response.challenge = link.lastChallenge;
				response.serial = link.serialNo;
			} else {
				response.status = ProtocolEnumRobinLycheeLoginStatus.LOGGED_IN;
				loggedIn = true;
			}
			return response;
		}
		if (request instanceof ProtocolBlockRobinLycheeServiceSessionAuthRequest) {
			ProtocolBlockRobinLycheeServiceSessionAuthRequest auth = (ProtocolBlockRobinLycheeServiceSessionAuthRequest) request;
			loggedIn = link.lastChallenge != null && DeviceSecrets.acceptsServiceAuth(link, link.lastChallenge,
					link.lastLoginLevel, auth.signatureCertificates, auth.signatureAlgorithm, auth.signature);
			ProtocolBlockRobinLycheeServiceSessionAuthResponse response = new ProtocolBlockRobinLycheeServiceSessionAuthResponse();
			response.result = loggedIn ? ProtocolEnumRobinLycheeAuthResult.ACCESS_GRANTED
					: ProtocolEnumRobinLycheeAuthResult.ACCESS_DENIED;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLycheePingRequest) {
			return new ProtocolBlockRobinLycheePingResponse();
		}
		if (!loggedIn) {
			return error(request.getMessageId(), 2);
		}
		if (request instanceof ProtocolBlockRobinLycheeGetSerialNumberRequest) {
			ProtocolBlockRobinLycheeGetSerialNumberResponse response = new ProtocolBlockRobinLycheeGetSerialNumberResponse();
			response.serial = link.serialNo;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLycheeGetBluetoothAddressRequest) {
			ProtocolBlockRobinLycheeGetBluetoothAddressResponse response = new ProtocolBlockRobinLycheeGetBluetoothAddressResponse();
			response.address = link.addressBytes();
			return response;
		}
		if (request instanceof ProtocolBlockRobinLycheeGetHardwareVersionInformationRequest) {
			ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse response = new ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse();
			response.hardwareVersion = link.hardwareVersionMajor;
			response.hardwareVersionExt = new ProtocolStructRobinLycheeHardwareIdExt();
			response.hardwareVersionExt.major = link.hardwareVersionMajor;
			response.hardwareVersionExt.minor = link.hardwareVersionMinor;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLycheeGetFirmwareVersionInformationRequest) {
			ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse response = new ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse();
			response.versionInfo = new ProtocolStructRobinLycheeFirmwareVersionInfoStruct();
			response.versionInfo.loader = version(link.loaderVersion);
			response.versionInfo.application = version(link.firmwareVersion);
			return response;
		}
		if (request instanceof ProtocolBlockRobinLycheeGetModemStatusInformationRequest) {
			ProtocolBlockRobinLycheeGetModemStatusInformationResponse response = new ProtocolBlockRobinLycheeGetModemStatusInformationResponse();
			boolean online = link.networkState != 0;
			response.modemStatus = online ? ProtocolEnumRobinLycheeModemStatus.IDLE : ProtocolEnumRobinLycheeModemStatus.MODEM_OFF;
			response.gsmRegStatus = online ? ProtocolEnumRobinLycheeNetworkRegistrationStatus.REGISTERED_HOME
					: ProtocolEnumRobinLycheeNetworkRegistrationStatus.NOT_REGISTERED;
			response.gprsRegStatus = response.gsmRegStatus;
			response.pppStatus = online ? ProtocolEnumRobinLycheePppStatus.CONNECTED : ProtocolEnumRobinLycheePppStatus.NOT_CONNECTED;
			response.plmn = new com.elririo.bp4javadevs.Nullable<>(26201);
			response.rss = new com.elririo.bp4javadevs.Nullable<>(-113 + 2 * link.gsmStrength);
			return response;
		}
		if (request instanceof ProtocolBlockRobinLycheeGetModemSimInformationRequest) {
			ProtocolBlockRobinLycheeGetModemSimInformationResponse response = new ProtocolBlockRobinLycheeGetModemSimInformationResponse();
			response.cid = link.simId;
			response.subscriberId = link.subscriberId;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeConnectionStateRequest) {
			ProtocolBlockRobinLimeConnectionStateResponse response = new ProtocolBlockRobinLimeConnectionStateResponse();
			ProtocolEnumRobinLimeConnectionState state = link.networkState >= 2 ? ProtocolEnumRobinLimeConnectionState.CONNECTED
					: ProtocolEnumRobinLimeConnectionState.STOPPED;
			response.tcp = state;
			response.tls = state;
			response.wtp = link.networkState == 3 ? state : ProtocolEnumRobinLimeConnectionState.STOPPED;
			response.deviceIp = link.deviceIp;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeActivationStateRequest) {
			ProtocolBlockRobinLimeActivationStateResponse response = new ProtocolBlockRobinLimeActivationStateResponse();
			response.state = link.activated ? ProtocolEnumRobinLimeActivationState.ACTIVATED
					: ProtocolEnumRobinLimeActivationState.NOT_ACTIVATED;
			response.running = false;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeActivationRequest) {
			link.activated = true;
			return null;
		}
		if (request instanceof ProtocolBlockRobinLimeTachographInfoRequest) {
			ProtocolBlockRobinLimeTachographInfoResponse response = new ProtocolBlockRobinLimeTachographInfoResponse();
			response.isConfigured = link.tachographConfigured;
			response.isConnected = link.tachographConnected;
			response.isReceivingData = link.tachographReceivingData;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeCanApplicationRdlTestRequest) {
			ProtocolBlockRobinLimeCanApplicationRdlTestResponse response = new ProtocolBlockRobinLimeCanApplicationRdlTestResponse();
			response.success = link.tachographConnected && link.rdlAvailable;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeGetEcoType) {
			ProtocolBlockRobinLimeEcoType response = new ProtocolBlockRobinLimeEcoType();
			response.ecoType = link.accessoryType == 1 ? ProtocolEnumRobinLimeEcoType.ECO_PLUS
					: link.accessoryType == 2 ? ProtocolEnumRobinLimeEcoType.LINK_105 : ProtocolEnumRobinLimeEcoType.NONE;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeGetLink105Config) {
			ProtocolBlockRobinLimeLink105Config response = new ProtocolBlockRobinLimeLink105Config();
			response.cakNeeded = link.cakNeeded;
			if (link.accessoryType == 2) {
				response.bluetoothAddress = link.accessoryAddress;
				response.engineSize_ccm = link.engineSize;
				response.enginePower_kw = link.enginePower;
			}
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeSetLink105Config) {
			ProtocolBlockRobinLimeSetLink105Config set = (ProtocolBlockRobinLimeSetLink105Config) request;
			ProtocolBlockRobinLimeLink105ConfigResult response = new ProtocolBlockRobinLimeLink105ConfigResult();
			byte[] address = set.bluetoothAddress == null ? null : set.bluetoothAddress.getValue();
			if (address == null) {
				link.accessoryType = 0;
				link.accessoryAddress = null;
				link.engineSize = -1;
				link.enginePower = -1;
				response.resultCode = 0;
			} else if (link.cakNeeded && set.cak == null) {
				response.resultCode = 1;
			} else {
				link.accessoryType = 2;
				link.accessoryAddress = address;
				link.engineSize = set.engineSize_ccm;
				link.enginePower = set.enginePower_kw;
				response.resultCode = 0;
			}
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeCanApplicationConfigGetRequest) {
			ProtocolBlockRobinLimeCanApplicationConfigData response = new ProtocolBlockRobinLimeCanApplicationConfigData();
			response.canBusConfigs = new ArrayList<>(canBusConfigs());
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeCanApplicationConfigData) {
			link.canBusConfigs = new ArrayList<>(((ProtocolBlockRobinLimeCanApplicationConfigData) request).canBusConfigs);
			ProtocolBlockRobinLimeCanApplicationConfigSetResponse response = new ProtocolBlockRobinLimeCanApplicationConfigSetResponse();
			response.resultCode = ProtocolEnumRobinLimeCanBusConfigResult.SUCCESS;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeTariffFeatureStatusRequest) {
			ProtocolBlockRobinLimeTariffFeatureStatusResponse response = new ProtocolBlockRobinLimeTariffFeatureStatusResponse();
			response.types = new ArrayList<>();
			response.options = new ArrayList<>();
			response.protection = ProtocolEnumRobinLimeTariffFeatureChangeProtection.NONE;
			return response;
		}
		if (request instanceof ProtocolBlockRobinLimeTariffFeatureChangeRequest) {
			ProtocolBlockRobinLimeTariffFeatureChangeRequest change = (ProtocolBlockRobinLimeTariffFeatureChangeRequest) request;
			ProtocolBlockRobinLimeTariffFeatureChangeResponse response = new ProtocolBlockRobinLimeTariffFeatureChangeResponse();
			response.status = new ArrayList<>();
			for (List<String> codes : Arrays.asList(change.toBook, change.toCancel)) {
				for (String code : codes == null ? new ArrayList<String>() : codes) {
					ProtocolStructRobinLimeTariffFeatureStatus status = new ProtocolStructRobinLimeTariffFeatureStatus();
					status.code = code;
					status.status = codes == change.toBook ? ProtocolEnumRobinLimeTariffFeatureBookingStatus.BOOKED
							: ProtocolEnumRobinLimeTariffFeatureBookingStatus.CANCELED;
					response.status.add(status);
				}
			}
			return response;
		}
		if (request instanceof ProtocolBlockRobinLycheeRestartFirmware
				|| request instanceof ProtocolBlockRobinLycheeFactoryResetFirmware) {
			link.reset();
			return null;
		}
		LOG.warn("Simulated Link does not answer " + request.getClass().getSimpleName());
		return error(request.getMessageId(), ERROR_UNSUPPORTED);
	}

	@SuppressWarnings("unchecked")
	private List<ProtocolStructRobinLimeCanBusConfig> canBusConfigs() {
		return (List<ProtocolStructRobinLimeCanBusConfig>) link.canBusConfigs;
	}

	private void answer(IProtocolBlock response) {
		byte[] message;
		try {
			message = response.encodeBytes();
		} catch (Exception e) {
			throw new IllegalStateException("Simulated Link cannot encode " + response, e);
		}
		int offset = 0;
		do {
			int length = Math.min(mtu - 2, message.length - offset);
			boolean last = offset + length == message.length;
			byte[] packet = new byte[length + 2];
			packet[0] = last ? DATA : DATA_MORE;
			packet[1] = (byte) sequenceNumber;
			sequenceNumber = (sequenceNumber + 1) & 0xFF;
			System.arraycopy(message, offset, packet, 2, length);
			send(packet);
			offset += length;
		} while (offset < message.length);
	}

	private static ProtocolStructRobinLycheeVersionInfoStruct version(String version) {
		String[] parts = version.split("\\.");
		ProtocolStructRobinLycheeVersionInfoStruct struct = new ProtocolStructRobinLycheeVersionInfoStruct();
		struct.major = Long.parseLong(parts[0]);
		struct.minor = Long.parseLong(parts[1]);
		struct.build = Long.parseLong(parts[2]);
		return struct;
	}

	private static ProtocolBlockRobinLycheeErrorResponse error(byte[] message, int error) {
		return error((short) (((message[0] & 0xFF) << 8) | (message[1] & 0xFF)), error);
	}

	private static ProtocolBlockRobinLycheeErrorResponse error(short messageId, int error) {
		ProtocolBlockRobinLycheeErrorResponse response = new ProtocolBlockRobinLycheeErrorResponse();
		response.id = messageId & 0xFFFF;
		response.error = error;
		return response;
	}
}
