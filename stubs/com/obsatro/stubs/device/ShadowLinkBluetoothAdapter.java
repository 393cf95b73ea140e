package com.obsatro.stubs.device;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Stand-in for a Link device: Robolectric shadow of BluetoothAdapter whose discovery finds the
 * placed {@link SimulatedLink}s (ACTION_FOUND with name and Bluetooth class each time discovery
 * starts; the discovery itself does not finish on its own, as Robolectric's does not).
 */
@Implements(BluetoothAdapter.class)
public class ShadowLinkBluetoothAdapter extends ShadowBluetoothAdapter {

	@Implementation
	@Override
	protected boolean startDiscovery() {
		boolean started = super.startDiscovery();
		SimulatedLink.broadcastFound();
		return started;
	}
}
