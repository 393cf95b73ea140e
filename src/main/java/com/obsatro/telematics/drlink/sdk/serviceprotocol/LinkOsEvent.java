package com.obsatro.telematics.drlink.sdk.serviceprotocol;

import java.util.Arrays;

/**
 * Events of the Link's operating system an app can register for. Each event has a 2-byte signature:
 * it is the parameter of the register and unregister requests ({@code DC 03 52 <sig>},
 * {@code DC 03 5C <sig>}), and the device reports the event in a frame starting with
 * {@code F0 F2 <sig>}. The signatures number the events in the order below, big-endian:
 * IGT_ON 00 01, IGT_OFF 00 02, PWR_CHG 00 03, PWR_OFF_TEMP 00 04, GPS_VALID 00 05, KLINE 00 06,
 * CAN_DATA 00 07, CAN_FMS_DATA 00 08.
 */
public enum LinkOsEvent {

	EVT_OS_IGT_ON(0x0001),
	EVT_OS_IGT_OFF(0x0002),
	EVT_OS_PWR_CHG(0x0003),
	EVT_OS_PWR_OFF_TEMP(0x0004),
	EVT_OS_GPS_VALID(0x0005),
	EVT_OS_KLINE(0x0006),
	EVT_OS_CAN_DATA(0x0007),
	EVT_OS_CAN_FMS_DATA(0x0008);

	private final byte[] signature;

	LinkOsEvent(int signature) {
		this.signature = new byte[] { (byte) (signature >>> 8), (byte) signature };
	}

	/**
	 * Returns a copy, so callers cannot alter the event's signature.
	 */
	public byte[] getSignature() {
		return Arrays.copyOf(signature, signature.length);
	}
}
