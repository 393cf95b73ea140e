package com.obsatro.stubs.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.obsatro.business.commons.tools.FrameDecoder;
import com.obsatro.business.commons.tools.FrameEncoder;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a Link device (a simulated Link) for Robolectric runs: it sits behind the RFCOMM
 * socket of Robolectric's shadowed Bluetooth classes and answers the SDK with the SDK's own frame
 * coders, as a service-protocol Link ({@link ServiceProtocolLink}) or a Robin Link ({@link RobinLink}).
 * <p>
 * A test registers the shadows {@link ShadowLinkBluetoothAdapter} and {@link ShadowLinkBluetoothDevice}
 * (e.g. {@code @Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})})
 * and calls {@link #place(Protocol)}. The Link is then found by Bluetooth discovery (name "LINK serial",
 * Bluetooth class 768) and accepts the insecure service-protocol socket or, after pairing with the
 * backend's PIN, the secure Robin socket. The public fields are the device's plain state: what the
 * app changes is what it reads back.
 */
public class SimulatedLink {

	private static final Logger LOG = Logger.getLogger(SimulatedLink.class);

	public enum Protocol {
		SERVICE, ROBIN
	}

	/**
	 * The Bluetooth class (major class NETWORKING, no minor class) that LinkBluetoothDeviceProvider expects.
	 */
	public static final int BLUETOOTH_CLASS_LINK = 768;

	private static final Map<String, SimulatedLink> PLACED = new LinkedHashMap<>();

	public final Protocol protocol;
	public final String address;
	public String name;

	// device info
	public String serialNo;
	public String hwId = "33";
	public String osVersion = "12.04";
	public String appVersion = "9.2";
	public String programStatus = "1";
	public String serviceChannel = "0";
	public byte[] magicNumber = { 0x4C, 0x49, 0x4E, 0x4B };
	public int hardwareVersionMajor = 3;
	public int hardwareVersionMinor = 1;
	/** Robin firmware versions, "major.minor.build". */
	public String loaderVersion = "1.0.0";
	public String firmwareVersion = "2.3.4";

	// access
	/** Robin login: true answers AUTHENTICATION_NEEDED with a challenge, false answers LOGGED_IN. */
	public boolean robinAuthenticationNeeded = true;
	public byte[] lastChallenge;
	public Integer lastLoginLevel;

	// network and activation
	public int gsmStrength = 20;
	public int gsmBer = 0;
	public int gpsSatellites = 7;
	public String networkOperator = "Simulated Net";
	/** 0 none, 1 PPP, 2 TCP, 3 Webfleet */
	public int networkState = 3;
	public String simId = "8949000000000000001";
	public String subscriberId = "262000000000001";
	public byte[] deviceIp = { 10, 0, 0, 7 };
	public boolean activated = false;

	// inputs, outputs, voltage
	public boolean ignition = true;
	/** bit 0 = input 1, bit 1 = input 2 */
	public int inputs = 0;
	public final Map<Integer, Boolean> outputs = new HashMap<>();
	public int voltageLevel = 24000;
	public int voltageRegulated = 12000;

	// CAN
	public int j1939Termination = 0;
	public int j1939BusSpeed = 11;
	public int j1939Mode = 0;
	/** Robin CAN application configs, kept as the app set them (ProtocolStructRobinLimeCanBusConfig). */
	public List<?> canBusConfigs = new java.util.ArrayList<>();

	// tachograph
	public boolean tachographConfigured = true;
	public boolean tachographConnected = true;
	public boolean tachographReceivingData = true;
	public boolean rdlAvailable = true;
	/** The vehicle's VIN, as the tachograph and FMS report it. */
	public String vin = "WDB9634031L738245";

	// accessories: 0 none, 1 EcoPlus, 2 RobinEco (LINK 105)
	public int accessoryType = 0;
	public byte[] accessoryAddress;
	public int engineSize = -1;
	public int enginePower = -1;
	public boolean cakNeeded = false;
	public byte[] remoteControlAddress;

	// files and firmware
	/** Device files by id; file 1 is the directory, written from the others' names. */
	public final Map<Integer, byte[]> files = new LinkedHashMap<>();
	public final Map<Integer, String> fileNames = new LinkedHashMap<>();
	public byte[] memoryInfo = defaultMemoryInfo();
	/** Flash pages written by the app, by address. */
	public final Map<Long, byte[]> flashPages = new LinkedHashMap<>();
	/** Name of the external file the app initialized last, or null. */
	public String initializedExternalFile;
	/**
	 * Versions the written image carries (the stand-in does not read images): after an external file
	 * was initialized, the next reset makes them the reported appVersion/osVersion, if set.
	 */
	public String updateAppVersion;
	public String updateOsVersion;
	public int resetCount;

	/** Event signatures (2 bytes, big-endian) the app registered for. */
	public final Set<Integer> registeredEvents = new HashSet<>();

	private final java.util.Collection<Connection> connections = new ConcurrentLinkedQueue<>();

	private SimulatedLink(Protocol protocol, String address) {
		this.protocol = protocol;
		this.address = address;
		this.serialNo = protocol == Protocol.SERVICE ? "LB1234A00001" : "LR1234A00002";
		this.name = "LINK " + serialNo;
		fileNames.put(2, "CONFIG");
		files.put(2, "simulated config".getBytes());
	}

	/**
	 * Places a Link of the given protocol nearby, at its default address (00:1A:7D:00:00:01 for the
	 * service protocol, 00:1A:7D:00:00:02 for Robin), replacing a Link placed there before.
	 */
	public static SimulatedLink place(Protocol protocol) {
		return place(protocol, protocol == Protocol.SERVICE ? "00:1A:7D:00:00:01" : "00:1A:7D:00:00:02");
	}

	public static synchronized SimulatedLink place(Protocol protocol, String address) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
		SimulatedLink link = new SimulatedLink(protocol, address);
		shadowOf(adapter.getRemoteDevice(address)).setName(link.name);
		shadowOf(adapter.getRemoteDevice(address)).setBluetoothClass(new BluetoothClass(BLUETOOTH_CLASS_LINK));
		shadowOf(adapter.getRemoteDevice(address)).setBondState(BluetoothDevice.BOND_NONE);
		PLACED.put(address, link);
		return link;
	}

	public static synchronized SimulatedLink get(String address) {
		return PLACED.get(address);
	}

	/**
	 * Removes every placed Link and drops its connections.
	 */
	public static synchronized void removeAll() {
		for (SimulatedLink link : PLACED.values()) {
			link.dropConnections();
		}
		PLACED.clear();
	}

	static synchronized List<SimulatedLink> placed() {
		return new java.util.ArrayList<>(PLACED.values());
	}

	/**
	 * Reports the placed Links as found, as a discovery would (called when discovery starts).
	 */
	static void broadcastFound() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (SimulatedLink link : placed()) {
			Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
					.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(link.address))
					.putExtra(BluetoothDevice.EXTRA_NAME, link.name)
					.putExtra(BluetoothDevice.EXTRA_CLASS, new BluetoothClass(BLUETOOTH_CLASS_LINK));
			RuntimeEnvironment.getApplication().sendBroadcast(found);
		}
	}

	/**
	 * The socket the app gets for this Link: connected to the simulated Link if the UUID and the
	 * security match its protocol (a secure socket pairs first), else one whose connect() fails.
	 */
	BluetoothSocket createSocket(BluetoothDevice device, UUID uuid, boolean secure) {
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ShadowBluetoothSocket shadowSocket = Shadow.extract(socket);
		boolean service = protocol == Protocol.SERVICE && !secure
				&& DrLinkSdkConstants.LINK_SERVICE_PROTOCOL_UUID.equals(uuid);
		boolean robin = protocol == Protocol.ROBIN && secure
				&& DrLinkSdkConstants.LINK_ROBIN_PROTOCOL_UUID.equals(uuid);
		if (robin && !pair(device)) {
			robin = false;
		}
		if (!service && !robin) {
			shadowSocket.setConnectException(new IOException("read failed, socket might closed or timeout"));
			try {
				socket.close();
			} catch (IOException e) {
				// not thrown by the shadow
			}
			return socket;
		}
		Connection connection = new Connection(socket, shadowSocket, service ? new ServiceProtocolLink(this)
				: new RobinLink(this));
		connections.add(connection);
		Thread thread = new Thread(connection, "SimulatedLink " + address);
		thread.setDaemon(true);
		thread.start();
		return socket;
	}

	/**
	 * Android asks the app for the PIN (ordered ACTION_PAIRING_REQUEST, answered with setPin) unless
	 * the device is bonded; the Link bonds if the PIN is the one the backend derives for its address.
	 */
	private boolean pair(BluetoothDevice device) {
		ShadowLinkBluetoothDevice shadowDevice = Shadow.extract(device);
		if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			return true;
		}
		Intent request = new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN);
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(request, null);
		long deadline = System.currentTimeMillis() + 10000;
		while (shadowDevice.getPin() == null && System.currentTimeMillis() < deadline) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ShadowLooper.idleMainLooper();
			} else {
				sleep(20);
			}
		}
		byte[] pin = shadowDevice.getPin();
		boolean paired = pin != null && Arrays.equals(pin, DeviceSecrets.bluetoothPin(address));
		LOG.info("Simulated Link " + address + (paired ? " paired." : " refused the PIN."));
		shadowDevice.setBondState(paired ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
		return paired;
	}

	/**
	 * A reset drops the Bluetooth link; an initialized image brings its versions.
	 */
	void reset() {
		resetCount++;
		registeredEvents.clear();
		if (initializedExternalFile != null) {
			if (updateAppVersion != null) {
				appVersion = updateAppVersion;
			}
			if (updateOsVersion != null) {
				osVersion = updateOsVersion;
			}
			initializedExternalFile = null;
		}
		dropConnections();
	}

	public void dropConnections() {
		for (Connection connection : connections) {
			connection.dropped = true;
		}
	}

	/**
	 * Sets the ignition and reports IGT_ON/IGT_OFF to connections registered for it.
	 */
	public void setIgnition(boolean on) {
		ignition = on;
		for (Connection connection : connections) {
			connection.handler.onIgnitionChanged();
		}
	}

	/**
	 * The plain bytes of the Bluetooth address "00:1A:..".
	 */
	public byte[] addressBytes() {
		return bluetoothAddressBytes(address);
	}

	static byte[] bluetoothAddressBytes(String address) {
		String[] parts = address.split(":");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return bytes;
	}

	/**
	 * The phone's address as the Link sees it.
	 */
	static String mobileAddress() {
		String address = BluetoothAdapter.getDefaultAdapter().getAddress();
		return address == null || address.split(":").length != 6 ? "02:00:00:00:00:00" : address;
	}

	/**
	 * 1472 bytes, little-endian: vector (44), loader (1056, with external ROM 0x100000..0x400000),
	 * OS, application and four external files, all empty.
	 */
	private static byte[] defaultMemoryInfo() {
		java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(1472).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(44 + 22, 0x400000);
		buffer.putInt(44 + 60, 0x100000);
		buffer.putInt(44 + 64, 0x3FFFFF);
		return buffer.array();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * What answers on one connection: payloads of decoded frames in, payloads to send out.
	 */
	abstract static class Handler {

		final SimulatedLink link;
		Connection connection;

		Handler(SimulatedLink link) {
			this.link = link;
		}

		abstract FrameEncoder encoder();

		abstract FrameDecoder decoder();

		abstract void onFrame(byte[] frame);

		void onIgnitionChanged() {
		}

		/** Called again and again while the connection runs, e.g. to report events. */
		void tick() {
		}

		void send(byte[] payload) {
			connection.outbox.add(encoder().enframe(payload));
		}
	}

	/**
	 * One socket of the app: a thread reads what the app writes, hands the frames to the handler and
	 * writes the handler's answers; it is the only writer of the app's input, so the pipe stays up. It
	 * ends when the socket or a pipe is closed, or when the Link drops the connection.
	 */
	static final class Connection implements Runnable {

		private final BluetoothSocket socket;
		private final ShadowBluetoothSocket shadowSocket;
		final Handler handler;
		final ConcurrentLinkedQueue<byte[]> outbox = new ConcurrentLinkedQueue<>();
		volatile boolean dropped;

		Connection(BluetoothSocket socket, ShadowBluetoothSocket shadowSocket, Handler handler) {
			this.socket = socket;
			this.shadowSocket = shadowSocket;
			this.handler = handler;
			handler.connection = this;
		}

		@Override
		public void run() {
			long connectDeadline = System.currentTimeMillis() + 60000;
			try {
				while (!socket.isConnected()) {
					if (System.currentTimeMillis() > connectDeadline) {
						return;
					}
					sleep(10);
				}
				InputStream fromApp = shadowSocket.getOutputStreamSink();
				OutputStream toApp = shadowSocket.getInputStreamFeeder();
				FrameDecoder decoder = handler.decoder();
				byte[] buffer = new byte[4096];
				// What the app wrote before it closed the socket (e.g. a reset command) still arrives.
				while (!dropped && (socket.isConnected() || fromApp.available() > 0)) {
					handler.tick();
					byte[] out;
					while ((out = outbox.poll()) != null) {
						toApp.write(out);
						toApp.flush();
					}
					if (fromApp.available() > 0) {
						int length = fromApp.read(buffer);
						if (length < 0) {
							return;
						}
						decoder.deframe(buffer, length, frame -> {
							try {
								handler.onFrame(frame);
							} catch (RuntimeException e) {
								LOG.error("Simulated Link cannot answer a frame", e);
							}
						});
					} else {
						sleep(5);
					}
				}
			} catch (IOException e) {
				LOG.info("Simulated Link connection ended: " + e.getMessage());
			} finally {
				handler.link.connections.remove(this);
			}
		}
	}
}
