package com.obsatro.business.commons.bluetooth;

/**
 * Discovers nearby Bluetooth devices and reports the state of the Bluetooth adapter.
 */
public interface BluetoothManager {

	/**
	 * Prepares discovery; the listener is told when each discovery run ends.
	 */
	void init(OnBluetoothDiscoveryListener onBluetoothDiscoveryListener);

	/**
	 * Starts one discovery run; each device found is passed to the listener.
	 */
	void startDeviceDiscovery(OnBluetoothDeviceDiscoveredListener onBluetoothDeviceDiscoveredListener);

	void cancelDeviceDiscovery();

	void setOnBluetoothAdapterListener(OnBluetoothAdapterListener onBluetoothAdapterListener);

	/**
	 * Stops discovery and releases what init acquired.
	 */
	void shutdown();

	interface OnBluetoothDiscoveryListener {

		/**
		 * A discovery run ended by itself.
		 */
		void onDiscoveryFinished();

		/**
		 * A discovery run ended because it was cancelled.
		 */
		void onDiscoveryCancelled();
	}

	interface OnBluetoothDeviceDiscoveredListener {

		void onDeviceDiscovered(BluetoothDevice bluetoothDevice);
	}

	interface OnBluetoothDeviceDisappearedListener {

		void onDeviceDisappeared(BluetoothDevice bluetoothDevice);
	}

	interface OnBluetoothDeviceUpdatedListener {

		void onDeviceUpdated(BluetoothDevice bluetoothDevice);
	}

	interface OnBluetoothAdapterListener {

		/**
		 * The adapter was switched on (true) or off (false).
		 */
		void onAdapterSwitched(boolean isEnabled);
	}
}
