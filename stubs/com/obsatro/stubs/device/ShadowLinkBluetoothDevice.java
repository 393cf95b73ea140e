package com.obsatro.stubs.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stand-in for a Link device: Robolectric shadow of BluetoothDevice that gives the app, for a
 * {@link SimulatedLink} placed at the device's address, a fresh RFCOMM socket per call whose streams
 * lead to the simulated Link (Robolectric's own shadow hands out one shared secure socket and leaves
 * insecure sockets unconnected). Other addresses keep Robolectric's behaviour.
 */
@Implements(BluetoothDevice.class)
public class ShadowLinkBluetoothDevice extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice realDevice;

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		SimulatedLink link = SimulatedLink.get(realDevice.getAddress());
		return link == null ? super.createRfcommSocketToServiceRecord(uuid) : link.createSocket(realDevice, uuid, true);
	}

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		SimulatedLink link = SimulatedLink.get(realDevice.getAddress());
		return link == null ? super.createRfcommSocketToServiceRecord(uuid) : link.createSocket(realDevice, uuid, false);
	}
}
