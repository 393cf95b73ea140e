/*
 * start stores the PIN and the target address, then registers a receiver filtered to pairing
 * requests. stop unregisters it. Each start needs a matching stop on the same context. A new start
 * replaces the PIN and the address that the receiver reads on each broadcast.
 */
package com.obsatro.telematics.drlink.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.apache.log4j.Logger;

/**
 * While registered, answers the Bluetooth pairing request of the device being connected with the
 * stored PIN. Requests of other devices are left to the system.
 */
public final class BluetoothEnterPinEventHandler {

    private static final Logger Log = Logger.getLogger(BluetoothEnterPinEventHandler.class);

    private final Context context;

    /**
     * Hold the values from the latest start. They are read on the broadcast thread when a request
     * arrives.
     */
    private byte[] pinBytes;

    private String address;

    public BluetoothEnterPinEventHandler(final Context context) {
        this.context = context;
    }

    public void start(final byte[] pinBytes, final String address) {
        Log.info("Start Bluetooth Pin BroadcastReceiver ...");
        // Set before registering, since the receiver reads pinBytes and address on each broadcast.
        this.pinBytes = pinBytes;
        this.address = address;
        final IntentFilter intentFilter = new IntentFilter(
                BluetoothDevice.ACTION_PAIRING_REQUEST);
        context.registerReceiver(broadcastReceiver, intentFilter);
        Log.info("Started.");
    }

    public void stop() {
        Log.info("Stop Bluetooth Pin BroadcastReceiver down...");
        // Android throws IllegalArgumentException here if the receiver is not currently
        // registered, so stop needs a prior start.
        context.unregisterReceiver(broadcastReceiver);
        Log.info("Stopped");
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.info("Bluetooth service sends intent '" + intent + "'...");
            final String action = intent.getAction();

            final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(
                    BluetoothDevice.EXTRA_DEVICE);

            switch (action) {
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    Log.info("Bluetooth service ACTION_PAIRING_REQUEST");
                    // String.equals is case-sensitive, so the address given to start must match
                    // the form getAddress returns exactly.
                    if (!bluetoothDevice.getAddress().equals(address)) {
                        break;
                    }
                    bluetoothDevice.setPin(pinBytes);
                    // Stops this ordered broadcast from reaching further receivers once the PIN
                    // has been supplied.
                    abortBroadcast();
                    break;
            }
        }
    };

}
