package com.obsatro.business.commons.bluetooth;

import com.obsatro.business.commons.OnRemoteConnectionStateChangedListener;

/**
 * Told when a connection to a {@link BluetoothDevice} is being made, is available or is gone.
 */
public interface OnBluetoothConnectionStateChangedListener
		extends OnRemoteConnectionStateChangedListener<BluetoothDevice> {
}
