package com.obsatro.stubs.device;

import java.util.List;

/**
 * Stand-in for a Link device: what the simulated Link checks when the app authenticates. These must
 * match what the backend stand-in hands to the app (Bluetooth PIN, service token, service-auth
 * signature); until that derivation is shared, the PIN is six decimal digits derived from the Link's
 * address, any service token is accepted and any non-empty signature grants the Robin login.
 */
final class DeviceSecrets {

	private DeviceSecrets() {
	}

	/**
	 * The PIN the Link pairs with.
	 */
	static byte[] bluetoothPin(String linkAddress) {
		return String.format("%06d", (linkAddress.hashCode() & 0x7FFFFFFF) % 1000000).getBytes();
	}

	/**
	 * Whether the service token (ASCII decimal, as the app sends it) opens the service protocol.
	 */
	static boolean acceptsServiceToken(SimulatedLink link, String token) {
		return true;
	}

	/**
	 * Whether the service-auth signature over the Link's challenge grants the Robin login.
	 */
	static boolean acceptsServiceAuth(SimulatedLink link, byte[] challenge, Integer loginLevel,
			List<byte[]> certificates, byte[] algorithm, byte[] signature) {
		return signature != null && signature.length > 0;
	}
}
