package com.obsatro.stubs.device;

import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.FrameEncoder;
import com.obsatro.business.commons.tools.map27.Map27FrameDecoder;
import com.obsatro.business.commons.tools.map27.Map27FrameEncoder;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stand-in for a Link device: the service-protocol side of a {@link SimulatedLink}. Frames are the
 * SDK's Map27 frames; a message is signature + parameters, answered with the reply signature + payload
 * the SDK's mappers read (sdk.serviceprotocol.mapper). Unknown requests get an error message D2 01.
 */
class ServiceProtocolLink extends SimulatedLink.Handler {

	private static final Logger LOG = Logger.getLogger(ServiceProtocolLink.class);

	private static final int ERROR_UNKNOWN_COMMAND = 1;

	private static final int EVT_IGT_ON = sig(LinkOsEvent.EVT_OS_IGT_ON);
	private static final int EVT_IGT_OFF = sig(LinkOsEvent.EVT_OS_IGT_OFF);
	private static final int EVT_GPS_VALID = sig(LinkOsEvent.EVT_OS_GPS_VALID);
	private static final int EVT_KLINE = sig(LinkOsEvent.EVT_OS_KLINE);
	private static final int EVT_CAN_DATA = sig(LinkOsEvent.EVT_OS_CAN_DATA);
	private static final int EVT_CAN_FMS_DATA = sig(LinkOsEvent.EVT_OS_CAN_FMS_DATA);

	private final Map27FrameEncoder encoder = new Map27FrameEncoder();
	private final Map27FrameDecoder decoder = new Map27FrameDecoder(8072);
	private boolean canMailboxOpen;
	private long nextRepeat;

	ServiceProtocolLink(SimulatedLink link) {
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
	void onFrame(byte[] frame) {
		ByteBuffer in = ByteBuffer.wrap(frame);
		int first = in.get() & 0xFF;
		synchronized (link) {
			switch (first) {
				case 0xF1: {
					byte[] token = new byte[in.get()];
					in.get(token);
					reply(bytes(0xF1), DeviceSecrets.acceptsServiceToken(link, new String(token)) ? 1 : 0);
					return;
				}
				case 0xD7:
					reply(bytes(0xD7), deviceInfo());
					return;
				case 0x43:
					appCommand(in.get() & 0xFF, in);
					return;
				case 0xDC:
					osCommand(in.getShort() & 0xFFFF, in);
					return;
				case 0xD1:
					reply(bytes(0xD1), link.memoryInfo);
					return;
				case 0xDB:
					if (in.get() == 0x03) {
						int address = in.getInt();
						int length = in.getShort() & 0xFFFF;
						byte[] data = new byte[Math.min(length, in.remaining())];
						in.get(data);
						link.flashPages.put(address & 0xFFFFFFFFL, data);
						reply(bytes(0xDB, 0x03), ByteBuffer.allocate(6).putInt(address).putShort((short) length).array());
						return;
					}
					break;
				case 0xDD:
					if (in.get() == 0x03) {
						reply(bytes(0xDD, 0x03), in.get(), in.get());
						return;
					}
					break;
				case 0xDE: {
					int sub = in.get();
					if (sub == 0x01) {
						link.reset();
						return;
					} else if (sub == 0x03) {
						in.position(in.position() + 1 + 4 + 4 + 2);
						StringBuilder version = new StringBuilder();
						for (byte b; in.hasRemaining() && (b = in.get()) != 0; ) {
							version.append((char) b);
						}
						link.initializedExternalFile = version.toString();
						reply(bytes(0xDE, 0x03));
						return;
					}
					break;
				}
				case 0xDA:
					link.reset();
					return;
				default:
					break;
			}
		}
		LOG.warn("Simulated Link does not know " + com.obsatro.business.commons.tools.HexTool.toHexString(frame));
		send(new byte[] { (byte) 0xD2, ERROR_UNKNOWN_COMMAND });
	}

	private void appCommand(int command, ByteBuffer in) {
		switch (command) {
			case 0x46: { // network status
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(link.gsmStrength);
				out.write(link.gsmBer);
				out.write(link.gpsSatellites);
				writeLength2(out, link.networkOperator.getBytes());
				out.write(link.networkState);
				writeLength2(out, link.simId.getBytes());
				reply(bytes(0x43, 0x82), out.toByteArray());
				return;
			}
			case 0x41: { // activation status, 0x03 = activated
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(link.activated ? 0x03 : 0x08);
				writeLength2(out, link.activated ? link.serialNo.getBytes() : new byte[0]);
				reply(bytes(0x43, 0x81), out.toByteArray());
				return;
			}
			case 0x42: // perform activation, no answer
				link.activated = true;
				return;
			case 0x58: { // diagnostic info: 14 bytes, N(2), N bytes, IPv4
				byte[] diagnostic = new byte[20];
				System.arraycopy(link.deviceIp, 0, diagnostic, 16, 4);
				reply(bytes(0x43, 0x93), diagnostic);
				return;
			}
			case 0x52: // OBD accessory type
				reply(bytes(0x43, 0x91), link.accessoryType);
				return;
			case 0x53: // RobinEco info
				reply(bytes(0x43, 0x85), concat(addressBlock(link.accessoryType == 2 ? link.accessoryAddress : null),
						ByteBuffer.allocate(4).putShort((short) link.engineSize).putShort((short) link.enginePower).array()));
				return;
			case 0x4A: // EcoPlus info
				reply(bytes(0x43, 0x85), concat(addressBlock(link.accessoryType == 1 ? link.accessoryAddress : null),
						ByteBuffer.allocate(2).putShort((short) link.engineSize).array()));
				return;
			case 0x47: // remote control info
				reply(bytes(0x43, 0x83), addressBlock(link.remoteControlAddress));
				return;
			case 0x54: // RobinEco installation: addrLen(2) addr engineSize(2) [enginePower(2)] 00 00
			case 0x4B: { // EcoPlus installation: addrLen(2) addr engineSize(2) 00 00
				byte[] address = new byte[in.getShort()];
				in.get(address);
				int size = in.getShort();
				int power = in.remaining() >= 4 ? in.getShort() : -1;
				int result = link.cakNeeded ? 1 : 0;
				if (result == 0) {
					link.accessoryType = command == 0x54 ? 2 : 1;
					link.accessoryAddress = address;
					link.engineSize = size;
					link.enginePower = power;
				}
				reply(bytes(0x43, 0x86), result);
				return;
			}
			case 0x4C: // uninstall EcoPlus
			case 0x55: // uninstall RobinEco (CAK)
				link.accessoryType = 0;
				link.accessoryAddress = null;
				link.engineSize = -1;
				link.enginePower = -1;
				reply(bytes(0x43, 0x86), 0);
				return;
			case 0x48: // install remote control
			case 0x49: { // uninstall remote control
				byte[] address = new byte[in.getShort()];
				in.get(address);
				link.remoteControlAddress = command == 0x48 ? address : null;
				reply(bytes(0x43, 0x84), 0);
				return;
			}
			case 0x59: // J1939 set config: termination, bus speed, mode -> 1 LINK
				link.j1939Termination = in.get();
				link.j1939BusSpeed = in.get();
				link.j1939Mode = in.get();
				reply(bytes(0x43, 0x94), 1);
				return;
			case 0x60: // J1939 get config
				reply(bytes(0x43, 0x95), link.j1939Termination, link.j1939BusSpeed, link.j1939Mode);
				return;
			case 0x61: // J1939 reset config
				link.j1939Termination = 0;
				link.j1939BusSpeed = 11;
				link.j1939Mode = 0;
				reply(bytes(0x43, 0x96), 1);
				return;
			default:
				LOG.warn("Simulated Link: unknown command 43 " + Integer.toHexString(command));
				send(new byte[] { (byte) 0xD2, ERROR_UNKNOWN_COMMAND });
		}
	}

	private void osCommand(int command, ByteBuffer in) {
		byte[] signature = { (byte) 0xDC, (byte) (command >> 8), (byte) command };
		switch (command) {
			case 610: // ignition and input info: [3] inputs, [4] ignition
				reply(signature, 0, 0, 0, link.inputs, link.ignition ? 1 : 0);
				return;
			case 600: { // output (index, type, t1, t2) or output info (index)
				int index = in.get();
				if (in.hasRemaining()) {
					int type = in.get();
					if (type == 1) {
						link.outputs.put(index, true);
					} else if (type == 2) {
						link.outputs.put(index, false);
					}
				}
				reply(signature, index, Boolean.TRUE.equals(link.outputs.get(index)) ? 1 : 0);
				return;
			}
			case 630: // voltage: skip2 skip2 level(2) skip2 regulated(2)
				reply(signature, ByteBuffer.allocate(10).putShort(4, (short) link.voltageLevel)
						.putShort(8, (short) link.voltageRegulated).array());
				return;
			case 1304: // CAN config RX mailbox, FF FF FF FF opens, 00 00 00 00 closes
				canMailboxOpen = in.remaining() >= 4 && in.getInt() != 0;
				reply(signature);
				return;
			case 1308: // CAN send frame; a tachograph on the bus answers a remote download request
				reply(signature);
				if (canMailboxOpen && link.registeredEvents.contains(EVT_CAN_DATA) && link.tachographConnected) {
					event(EVT_CAN_DATA, link.rdlAvailable
							? bytes(0x00, 0x08, 0xEE, 0xFB, 0xDA, 0x18, 0x00, 0x00, 0x00, 0x02, 0x50, 0x7E)
							: bytes(0x00, 0x08, 0xEE, 0xFB, 0xDA, 0x18, 0x00, 0x00, 0x00, 0x03, 0x7F, 0x10));
				}
				return;
			case 850: { // register event listener: sig(2) [FF]
				int event = in.getShort() & 0xFFFF;
				link.registeredEvents.add(event);
				pushCurrent(event);
				return;
			}
			case 860: // unregister event listener, no answer
				link.registeredEvents.remove(in.getShort() & 0xFFFF);
				return;
			case 310: { // read file: id(2) -> id(2) content
				int id = in.getShort() & 0xFFFF;
				byte[] content = id == 1 ? directory() : link.files.get(id);
				if (content == null) {
					send(new byte[] { (byte) 0xD2, 2 });
					return;
				}
				reply(signature, concat(new byte[] { (byte) (id >> 8), (byte) id }, content));
				return;
			}
			default:
				LOG.warn("Simulated Link: unknown command DC " + command);
				send(new byte[] { (byte) 0xD2, ERROR_UNKNOWN_COMMAND });
		}
	}

	/**
	 * The state an event reports is sent when the app registers for it.
	 */
	private void pushCurrent(int event) {
		if (event == EVT_IGT_ON && link.ignition || event == EVT_IGT_OFF && !link.ignition) {
			event(event, new byte[0]);
		} else if (event == EVT_GPS_VALID) {
			// little-endian: segId(2) status(65 valid) quality tracking fixMode lat(4) lon(4) time(4) 4x2 numSats
			// antenna(0 OK) current(2) hacc(4) vacc(4) usedMask(4) speedAcc(4) 5x2 noise count, count x
			// (id snr 2x2); the SDK reads the fixMode byte as the number of satellites
			int satellites = link.gpsSatellites;
			ByteBuffer gps = ByteBuffer.allocate(58 + 6 * satellites).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			gps.putShort((short) 1).put((byte) 65).put((byte) 1).put((byte) 1).put((byte) satellites);
			gps.putInt(524_500_000).putInt(134_000_000)
					.putInt((int) ((System.currentTimeMillis() - 946684800000L) / 1000));
			gps.position(gps.position() + 8);
			gps.put((byte) satellites).put((byte) 0).putShort((short) 10).putInt(3000).putInt(5000)
					.putInt((1 << satellites) - 1).putInt(50);
			gps.position(gps.position() + 10);
			gps.put((byte) 30).put((byte) satellites);
			for (int i = 1; i <= satellites; i++) {
				gps.put((byte) i).put((byte) 40).putShort((short) 45).putShort((short) (40 * i));
			}
			event(event, gps.array());
		} else if (event == EVT_KLINE && link.tachographConnected) {
			// the SDK reads: version(2), name, 24 bytes, part number, then VIN, registration, driver 1 and 2 card
			ByteArrayOutputStream tacho = new ByteArrayOutputStream();
			tacho.write(0);
			tacho.write(1);
			writeLength1(tacho, "DTCO 1381");
			tacho.write(new byte[24], 0, 24);
			for (String value : new String[] { "1381.1234567", link.vin, "", "DF000000000001", "" }) {
				writeLength1(tacho, value);
			}
			event(event, tacho.toByteArray());
		} else if (event == EVT_CAN_FMS_DATA) {
			// little-endian: TS0(2) rec_state(4), here TS_8 only, whose vehicle id (length, text) is at 105
			ByteBuffer fms = ByteBuffer.allocate(454).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(2, 0x80);
			fms.position(105);
			fms.put((byte) link.vin.length()).put(link.vin.getBytes());
			event(event, fms.array());
		}
	}

	/**
	 * Like a Link, reports the state of the registered GPS, tachograph and FMS events again each second;
	 * ignition events go on a change only.
	 */
	@Override
	void tick() {
		synchronized (link) {
			if (System.currentTimeMillis() >= nextRepeat) {
				nextRepeat = System.currentTimeMillis() + 1000;
				for (int event : link.registeredEvents) {
					if (event != EVT_IGT_ON && event != EVT_IGT_OFF) {
						pushCurrent(event);
					}
				}
			}
		}
	}

	@Override
	void onIgnitionChanged() {
		int event = link.ignition ? EVT_IGT_ON : EVT_IGT_OFF;
		if (link.registeredEvents.contains(event)) {
			event(event, new byte[0]);
		}
	}

	private void event(int event, byte[] payload) {
		send(concat(bytes(0xF0, 0xF2, event >> 8, event), payload));
	}

	/**
	 * D7: count, serial, Link address, hwId, OS, app, program status, service channel, phone address,
	 * magic number; strings of one character go as that number, the way the SDK reads them.
	 */
	private byte[] deviceInfo() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(9);
		for (String value : new String[] { link.serialNo, null, link.hwId, link.osVersion, link.appVersion,
				link.programStatus, link.serviceChannel }) {
			if (value == null) {
				out.write(6);
				out.write(link.addressBytes(), 0, 6);
			} else if (value.length() == 1) {
				out.write(1);
				out.write(Integer.parseInt(value));
			} else {
				writeLength1(out, value);
			}
		}
		out.write(6);
		out.write(SimulatedLink.bluetoothAddressBytes(SimulatedLink.mobileAddress()), 0, 6);
		out.write(link.magicNumber.length);
		out.write(link.magicNumber, 0, link.magicNumber.length);
		return out.toByteArray();
	}

	/**
	 * File 1: [name, 0x00, id(2)] for each file.
	 */
	private byte[] directory() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<Integer, String> entry : link.fileNames.entrySet()) {
			byte[] name = entry.getValue().getBytes();
			out.write(name, 0, name.length);
			out.write(0);
			out.write(entry.getKey() >> 8);
			out.write(entry.getKey());
		}
		return out.toByteArray();
	}

	private void reply(byte[] signature, int... payload) {
		byte[] bytes = new byte[payload.length];
		for (int i = 0; i < payload.length; i++) {
			bytes[i] = (byte) payload[i];
		}
		reply(signature, bytes);
	}

	private void reply(byte[] signature, byte[] payload) {
		send(concat(signature, payload));
	}

	private static byte[] addressBlock(byte[] address) {
		// skip(1) addrLen(2) addr
		byte[] a = address == null ? new byte[0] : address;
		return concat(new byte[] { 0, (byte) (a.length >> 8), (byte) a.length }, a);
	}

	private static void writeLength1(ByteArrayOutputStream out, String value) {
		byte[] bytes = value.getBytes();
		out.write(bytes.length);
		out.write(bytes, 0, bytes.length);
	}

	private static void writeLength2(ByteArrayOutputStream out, byte[] bytes) {
		out.write(bytes.length >> 8);
		out.write(bytes.length);
		out.write(bytes, 0, bytes.length);
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] result = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	static byte[] bytes(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	private static int sig(LinkOsEvent event) {
		byte[] signature = event.getSignature();
		return ((signature[0] & 0xFF) << 8) | (signature[1] & 0xFF);
	}
}
