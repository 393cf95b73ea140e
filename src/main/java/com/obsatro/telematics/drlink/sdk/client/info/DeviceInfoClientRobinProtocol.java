/*
 * Answers the device info queries over the Robin protocol. It sends request blocks through the
 * inherited sendAndWaitForResponse and turns the typed responses into DeviceInfo, NetworkInfo and
 * DiagnosticInfo values. Each query sends its requests one after another on the TransferQueue
 * given to the constructor and waits for each response before sending the next. Values that the
 * Robin responses do not carry are filled in with null, -1 or a fixed value.
 */
package com.obsatro.telematics.drlink.sdk.client.info;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.linkdetails.ui.SignalStrength;
import com.obsatro.telematics.drlink.commons.version.Version;
import com.obsatro.telematics.drlink.sdk.robinprotocol.AbstractClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.robinprotocol.TransferQueue;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeConnectionStateRequest;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeConnectionStateResponse;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolEnumRobinLimeConnectionState;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetBluetoothAddressRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetBluetoothAddressResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetFirmwareVersionInformationRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetHardwareVersionInformationRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetModemSimInformationRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetModemSimInformationResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetModemStatusInformationRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetModemStatusInformationResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetSerialNumberRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetSerialNumberResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheePppStatus;

import org.apache.log4j.Logger;

public class DeviceInfoClientRobinProtocol 
extends AbstractClientRobinProtocol 
implements DeviceInfoClient {
	
	@SuppressWarnings("unused")
	private static final Logger 
	Log = Logger.getLogger(DeviceInfoClientRobinProtocol.class);

	public DeviceInfoClientRobinProtocol(TransferQueue transferQueue) {
		
		super(transferQueue);
	}

	@Override
	public DeviceInfo getDeviceInfo() throws ErrorCodeRuntimeException {
		
		// Four round trips run in a fixed order: serial number, Bluetooth address, hardware
		// version, then firmware version.
		ProtocolBlockRobinLycheeGetSerialNumberResponse robinSerialNoResponse =
				sendAndWaitForResponse(    				
						new ProtocolBlockRobinLycheeGetSerialNumberRequest(),
						ProtocolBlockRobinLycheeGetSerialNumberResponse.class);
		
        ProtocolBlockRobinLycheeGetBluetoothAddressResponse robinAddressResponse =
				sendAndWaitForResponse(
						new ProtocolBlockRobinLycheeGetBluetoothAddressRequest(),
						ProtocolBlockRobinLycheeGetBluetoothAddressResponse.class);
		
        ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse robinHwResponse =
        		sendAndWaitForResponse(
        				new ProtocolBlockRobinLycheeGetHardwareVersionInformationRequest(), 
        				ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse.class);

        ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse robinFwResponse =
        		sendAndWaitForResponse(
        				new ProtocolBlockRobinLycheeGetFirmwareVersionInformationRequest(), 
        				ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse.class);
        
        // Formats the raw address bytes as colon-separated hex for display; the same byte array is
        // also passed on as linkBtAddress.
        String linkBtAddressAsText    = HexTool.toHexString(robinAddressResponse.address, ':');
        // The application version is built from the major, minor and build parts of the firmware
        // response.
        Version applicationVersion =
				Version.fromArray(
						robinFwResponse.versionInfo.application.major,
						robinFwResponse.versionInfo.application.minor,
						robinFwResponse.versionInfo.application.build);
 
        Version hardwareVersion;
        
        // Prefers the extended hardware version with major and minor parts; when that field is
        // null, it falls back to the single-number hardwareVersion field.
        if (robinHwResponse.hardwareVersionExt != null) {
	        hardwareVersion = Version.fromArray(
					robinHwResponse.hardwareVersionExt.major.intValue(),
					robinHwResponse.hardwareVersionExt.minor.intValue());
        } else {
        	hardwareVersion = Version.fromArray(
        			robinHwResponse.hardwareVersion.intValue());
        }
				
		String serialNo = robinSerialNoResponse.serial;
		String hwId     = hardwareVersion.toString();
		// Only the serial, the link address and the hardware and application versions come from
		// Robin responses; the remaining fields are fixed here.
		String osVersion     = "";
		String appVersion     = applicationVersion.toString();
		String programStatus = null;
		String serviceChannl = null;
		String mobileDeviceBtAddressAsText = null;
		byte[] mobileDeviceBtAddress        = null;
		byte[] magicNumber = null;
		
		return new DeviceInfo(
				serialNo,
				linkBtAddressAsText,
				robinAddressResponse.address,
				hwId,
				osVersion,
				appVersion,
				programStatus,
				serviceChannl,
				mobileDeviceBtAddressAsText,
				mobileDeviceBtAddress,
				magicNumber
				);
	}

	@Override
	public NetworkInfo getNetworkInfo() throws ErrorCodeRuntimeException {
		
		//Chain the data to one object of type NetworkInfo
		ProtocolBlockRobinLycheeGetModemStatusInformationResponse modemStatus;
		// Three requests run in order: modem status supplies signal, PPP state and operator, SIM
		// info supplies the cid, and connection state supplies the higher-level links.
		modemStatus =
				sendAndWaitForResponse(
						new ProtocolBlockRobinLycheeGetModemStatusInformationRequest(), 
						ProtocolBlockRobinLycheeGetModemStatusInformationResponse.class);

		ProtocolBlockRobinLycheeGetModemSimInformationResponse simInfo;
		simInfo =
				sendAndWaitForResponse(
						new ProtocolBlockRobinLycheeGetModemSimInformationRequest(), 
						ProtocolBlockRobinLycheeGetModemSimInformationResponse.class);
		
		ProtocolBlockRobinLimeConnectionStateResponse connectionState;
		connectionState =
				sendAndWaitForResponse(
						new ProtocolBlockRobinLimeConnectionStateRequest(), 
						ProtocolBlockRobinLimeConnectionStateResponse.class);

		// When the optional signal value is absent, 0 dBm is passed to the conversion instead.
		Integer rssi = SignalStrength.dBm2RSSI(isOptionalNull(modemStatus.rss) ?
				0 :
				modemStatus.rss.getValue().intValue()
		);
		
		// The state is picked by priority: a connected wtp link beats a connected tls link, which
		// beats a connected PPP session, and with none connected it stays UNKNOWN. For example,
		// tls and PPP both connected with wtp not connected gives TCP_CONNECTION.
		NetworkState state = NetworkState.UNKNOWN;

		if (
				(connectionState.wtp != null)
				&&
				(connectionState.wtp == ProtocolEnumRobinLimeConnectionState.CONNECTED)
				) {
			state = NetworkState.WEBFLEET_CONNECTION;
		} else if (
				(connectionState.tls != null)
				&&
				(connectionState.tls == ProtocolEnumRobinLimeConnectionState.CONNECTED)
				) {
			state = NetworkState.TCP_CONNECTION;
		} else if (
				(modemStatus.pppStatus != null)
				&&
				(modemStatus.pppStatus == ProtocolEnumRobinLycheePppStatus.CONNECTED)
				) {
			state = NetworkState.PPP_CONNECTION;
		}

		// The operator is the PLMN value as text, or null when that optional is absent.
		String operator = isOptionalNull(modemStatus.plmn) ?
				null :
				modemStatus.plmn.getValue().toString();
		
		// The four -1 arguments are not filled from any response in this protocol; only rssi,
		// state, operator and the SIM cid come from the device.
		return new NetworkInfo(
				-1,
				-1,
				rssi,
				state,
				-1,
				-1,
				operator,
				simInfo.cid
				); 		
    }


	@Override
	public DiagnosticInfo getDiagnosticInfo() {
		
		ProtocolBlockRobinLimeConnectionStateResponse connectionState;
		connectionState =
				sendAndWaitForResponse(
						new ProtocolBlockRobinLimeConnectionStateRequest(), 
						ProtocolBlockRobinLimeConnectionStateResponse.class);
		
		// Only a four-byte address is accepted. A missing address, or one of any other length,
		// yields a DiagnosticInfo without an IP, which then formats to the caller's default.
		if (
				(connectionState.deviceIp == null)
				||
				(connectionState.deviceIp.length != 4)
			) {
			
			return new DiagnosticInfo(null);
		}
		
		long[] ip = new long[]{0, 0, 0, 0};
		
		// Masking with 0xFF turns each signed byte into 0 to 255, so a byte of -64 becomes 192
		// instead of staying negative.
		ip[0] = connectionState.deviceIp[0] & 0xFF;
		ip[1] = connectionState.deviceIp[1] & 0xFF;
		ip[2] = connectionState.deviceIp[2] & 0xFF;
		ip[3] = connectionState.deviceIp[3] & 0xFF;
		
		return new DiagnosticInfo(ip);
    }
}
