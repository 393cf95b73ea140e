/*
 * Adapts the default Android Bluetooth adapter to BluetoothManager. init registers one broadcast
 * receiver for found devices, the end of discovery and adapter state changes, and the receiver
 * hands each of them to a listener kept in a volatile field. A cancel flag is cleared by
 * startDeviceDiscovery and set by cancelDeviceDiscovery. When the end of discovery is broadcast,
 * that flag decides which callback fires. shutdown unregisters the receiver and drops all
 * listeners.
 */
package com.obsatro.business.commons.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.apache.log4j.Logger;

/**
 * {@link BluetoothManager} on Android's default {@link BluetoothAdapter}: discovery results, the
 * end of discovery and adapter switches arrive as system broadcasts, received from init until
 * shutdown. A run ended by {@link #cancelDeviceDiscovery()} is reported as cancelled, any other
 * end as finished.
 */
public class DefaultBluetoothManager implements BluetoothManager {

	private static final Logger Log = Logger.getLogger(DefaultBluetoothManager.class);

	private final Context context;

	private volatile OnBluetoothDiscoveryListener onBluetoothDiscoveryListener;
	private volatile OnBluetoothDeviceDiscoveredListener onBluetoothDeviceDiscoveredListener;
	private volatile OnBluetoothAdapterListener onBluetoothAdapterListener;
	/**
	 * Read only when the end of discovery is broadcast, so it applies to the most recent run.
	 */
	private volatile boolean discoveryCancelled;
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 * This flag lets shutdown be called without init, or twice in a row.
	 */
	private boolean receiverRegistered;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (android.bluetooth.BluetoothDevice.ACTION_FOUND.equals(action)) {
				onDeviceFound(intent);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				onDiscoveryFinished();
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// If the state extra is missing, ERROR is used, and it matches neither STATE_ON
				// nor STATE_OFF, so nothing is reported.
				onStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
			}
		}
	};

	public DefaultBluetoothManager(Context context) {
		this.context = context;
	}

	@Override
	public void init(OnBluetoothDiscoveryListener onBluetoothDiscoveryListener) {
		this.onBluetoothDiscoveryListener = onBluetoothDiscoveryListener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.bluetooth.BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	@Override
	public void startDeviceDiscovery(OnBluetoothDeviceDiscoveredListener onBluetoothDeviceDiscoveredListener) {
		this.onBluetoothDeviceDiscoveredListener = onBluetoothDeviceDiscoveredListener;
		discoveryCancelled = false;
		Log.info("Starting Bluetooth discovery...");
		BluetoothAdapter.getDefaultAdapter().startDiscovery();
	}

	@Override
	public void cancelDeviceDiscovery() {
		discoveryCancelled = true;
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
	}

	@Override
	public void setOnBluetoothAdapterListener(OnBluetoothAdapterListener onBluetoothAdapterListener) {
		this.onBluetoothAdapterListener = onBluetoothAdapterListener;
	}

	@Override
	public void shutdown() {
		// The cancel flag is set first, so an end of discovery broadcast that arrives before
		// unregistering is reported as cancelled.
		cancelDeviceDiscovery();
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		onBluetoothDiscoveryListener = null;
		onBluetoothDeviceDiscoveredListener = null;
		onBluetoothAdapterListener = null;
	}

	private void onDeviceFound(Intent intent) {
		android.bluetooth.BluetoothDevice device =
				intent.getParcelableExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE);
		String name = intent.getStringExtra(android.bluetooth.BluetoothDevice.EXTRA_NAME);
		// The broadcast may carry no name. The device's own name is used instead, and that can
		// also be null.
		if (name == null) {
			name = device.getName();
		}
		BluetoothClass bluetoothClass = intent.getParcelableExtra(android.bluetooth.BluetoothDevice.EXTRA_CLASS);
		if (bluetoothClass == null) {
			bluetoothClass = device.getBluetoothClass();
		}
		// Without a class from either the extra or the device, the device class is 0.
		int deviceClass = bluetoothClass == null ? 0 : bluetoothClass.getDeviceClass();
		// The field is copied to a local once, so a concurrent shutdown that nulls it cannot
		// strike between the check and the call.
		OnBluetoothDeviceDiscoveredListener listener = onBluetoothDeviceDiscoveredListener;
		if (listener != null) {
			listener.onDeviceDiscovered(new BluetoothDevice(device.getAddress(), name, deviceClass));
		}
	}

	private void onDiscoveryFinished() {
		OnBluetoothDiscoveryListener listener = onBluetoothDiscoveryListener;
		if (listener != null) {
			if (discoveryCancelled) {
				listener.onDiscoveryCancelled();
			} else {
				listener.onDiscoveryFinished();
			}
		}
	}

	private void onStateChanged(int state) {
		OnBluetoothAdapterListener listener = onBluetoothAdapterListener;
		if (listener != null) {
			// The intermediate turning-on and turning-off states are ignored, so the listener
			// hears only final on and off switches.
			if (state == BluetoothAdapter.STATE_ON) {
				listener.onAdapterSwitched(true);
			} else if (state == BluetoothAdapter.STATE_OFF) {
				listener.onAdapterSwitched(false);
			}
		}
	}
}
