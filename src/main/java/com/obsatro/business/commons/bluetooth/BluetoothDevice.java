package com.obsatro.business.commons.bluetooth;

import java.io.Serializable;

/**
 * A remote Bluetooth device as seen by discovery: its address, which identifies it, its friendly
 * name (null while unknown), its Bluetooth device class and the time it was last discovered.
 * Serializable, so it can be passed in intents and kept in saved instance state.
 */
public class BluetoothDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String btAddress;
	public final int deviceClass;
	private String friendlyName;
	private long lastDiscoveryTime;

	public BluetoothDevice(String btAddress, String friendlyName, int deviceClass) {
		this.btAddress = btAddress;
		this.friendlyName = friendlyName;
		this.deviceClass = deviceClass;
	}

	/**
	 * @return The Bluetooth address
	 */
	public String getId() {
		return btAddress;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public long getLastDiscoveryTime() {
		return lastDiscoveryTime;
	}

	public void setLastDiscoveryTime(long lastDiscoveryTime) {
		this.lastDiscoveryTime = lastDiscoveryTime;
	}

	/**
	 * Devices are equal when their addresses are, whatever their names.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BluetoothDevice that = (BluetoothDevice) o;
		return btAddress == null ? that.btAddress == null : btAddress.equals(that.btAddress);
	}

	@Override
	public int hashCode() {
		return btAddress == null ? 0 : btAddress.hashCode();
	}

	@Override
	public String toString() {
		return friendlyName + " (" + btAddress + ")";
	}
}
