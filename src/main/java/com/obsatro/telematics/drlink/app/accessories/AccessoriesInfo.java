/*
 * Immutable snapshot of the link's accessories, built by GetAccessoriesInfoTask and tested by the
 * assign tasks while they poll.
 */
package com.obsatro.telematics.drlink.app.accessories;

import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryInfo;
import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryType;
import com.obsatro.telematics.drlink.sdk.client.accessory.RemoteControlInfo;

import java.io.Serializable;

public class AccessoriesInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public final ObdAccessoryType obdAccessoryType;
	public final ObdAccessoryInfo obdAccessoryInfo;
	public final RemoteControlInfo remoteControlInfo;

	public AccessoriesInfo(ObdAccessoryType obdAccessoryType,
			ObdAccessoryInfo obdAccessoryInfo, RemoteControlInfo remoteControlInfo) {
		this.obdAccessoryType = obdAccessoryType;
		this.obdAccessoryInfo = obdAccessoryInfo;
		this.remoteControlInfo = remoteControlInfo;
	}

	/**
	 * A remote control counts only when its info is present and carries a Bluetooth address, so
	 * info with a null btAddress reads as unassigned.
	 */
	public boolean hasRemoteControl() {
		return remoteControlInfo != null && remoteControlInfo.btAddress != null;
	}

	/**
	 * Only the type is checked; GetAccessoriesInfoTask nulls the type for any kind other than
	 * RobinEco or EcoPlus.
	 */
	public boolean hasObdAccessory() {
		return obdAccessoryType != null;
	}

	@Override
	public String toString() {
		return "AccessoriesInfo{" +
				"obdAccessoryType=" + obdAccessoryType +
				", obdAccessoryInfo=" + obdAccessoryInfo +
				", remoteControlInfo=" + remoteControlInfo +
				'}';
	}
}
