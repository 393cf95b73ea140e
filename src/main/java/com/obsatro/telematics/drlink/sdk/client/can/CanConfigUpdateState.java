/*
 * Result of a CAN config update, keyed by the integer the device reports. fromLinkOrdinal turns
 * that integer back into a constant and uses FAILED when none matches.
 */
package com.obsatro.telematics.drlink.sdk.client.can;

import com.obsatro.business.commons.api.IntIdentifiable;
import com.obsatro.business.commons.tools.EnumTool;

public enum CanConfigUpdateState implements IntIdentifiable {
	FAILED(0, "failed"), LINK(1, "processed by LINK"), WEBFLEET(2, "processed by WEBFLEET");

	private int linkOrdinal;
	private String text;

	CanConfigUpdateState(int linkOrdinal, String text) {
		this.linkOrdinal = linkOrdinal;
		this.text = text;
	}

	@Override
	public int getId() {
		// Returns the device-side number, which does not depend on declaration order; for example
		// WEBFLEET is 2.
		return linkOrdinal;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return getText();
	}

	public static CanConfigUpdateState fromLinkOrdinal(int ordinal) {
		CanConfigUpdateState state = EnumTool.byEnumId(ordinal, CanConfigUpdateState.class);
		// An id that matches no constant gives FAILED instead of null.
		if (state == null) {
			return FAILED;
		}
		return state;
	}
}
