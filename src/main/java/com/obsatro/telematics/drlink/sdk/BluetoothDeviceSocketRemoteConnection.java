/*
 * Implements RemoteConnection over an Android RFCOMM socket to the address held by the given
 * device. connect opens the socket and keeps its two streams. writeAndFlush and read use those
 * streams directly, and disconnect closes all three. The stored listener is told when a connect
 * starts, when the link is usable and when it is disconnected. Streams are null until a connect
 * succeeds, so connect must run before any read or write.
 */
package com.obsatro.telematics.drlink.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.obsatro.business.commons.OnRemoteConnectionStateChangedListener;
import com.obsatro.business.commons.api.RemoteConnection;
import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.QuietClose;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.log4j.Logger;

public class BluetoothDeviceSocketRemoteConnection implements RemoteConnection<BluetoothDevice> {

    private static final Logger Log = Logger.getLogger(BluetoothDeviceSocketRemoteConnection.class);

    private final BluetoothDevice bluetoothDevice;
    /**
     * Service record UUID for the RFCOMM socket on the remote device.
     */
    private final UUID uuid;
    /**
     * Chooses between the secure and insecure socket factory methods in connect.
     */
    private final boolean secure;

    /**
     * Set by connect and closed by disconnect or by a failing connect.
     */
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * The constructor stores the Bluetooth-specific listener here. The setter may replace it, and
     * every callback is null-checked, so null is allowed.
     */
    private OnRemoteConnectionStateChangedListener<BluetoothDevice> onRemoteConnectionStateChangedListener;

    public BluetoothDeviceSocketRemoteConnection(
            final BluetoothDevice bluetoothDevice,
            final UUID uuid,
            final boolean secure,
            final OnBluetoothConnectionStateChangedListener onRemoteConnectionStateChangedListener) {
        this.bluetoothDevice = bluetoothDevice;
        this.uuid = uuid;
        this.secure = secure;
        this.onRemoteConnectionStateChangedListener = onRemoteConnectionStateChangedListener;
    }

    @Override
    public void setOnRemoteConnectionStateChangedListener(
            OnRemoteConnectionStateChangedListener<BluetoothDevice> onRemoteConnectionStateChangedListener) {
        this.onRemoteConnectionStateChangedListener = onRemoteConnectionStateChangedListener;
    }

    @Override
    public OnRemoteConnectionStateChangedListener<BluetoothDevice> getOnRemoteConnectionStateChangedListener() {
        return onRemoteConnectionStateChangedListener;
    }

    @Override
    public void connect() {
        final android.bluetooth.BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Android advises cancelling discovery before connecting, because an ongoing discovery
        // slows the connection.
        bluetoothAdapter.cancelDiscovery();

        android.bluetooth.BluetoothDevice device = null;
        try {
            if (onRemoteConnectionStateChangedListener != null) {
                onRemoteConnectionStateChangedListener.onConnecting(bluetoothDevice);
            }
            // Resolves the platform device from the stored address on every connect.
            device = bluetoothAdapter.getRemoteDevice(bluetoothDevice.btAddress);
            Log.info("Establishing connection to '" + device + "...");
            if (secure) {
                socket = device.createRfcommSocketToServiceRecord(uuid);
                // Blocks until the link is up, or throws IOException.
                socket.connect();
            } else {
                socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
                socket.connect();
            }
            Log.info("Successfully established connection to '" + device + "'.");
            // Streams are taken only once the socket is connected.
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            if (onRemoteConnectionStateChangedListener != null) {
                onRemoteConnectionStateChangedListener.onConnectionAvailable(bluetoothDevice);
            }
        } catch (final Exception e) {
            QuietClose.silently(socket, inputStream, outputStream);
            Log.error("Error while connecting to '" + device + "'", e);
            throw new ErrorCodeRuntimeException(
                    DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE);
        }
    }

    @Override
    public void disconnect(final boolean gracefully) {
        Log.info("Disconnecting " + (gracefully ? "gracefully" : "unexpectedly") + " from '"
                + bluetoothDevice
                + "'...");
        // Resources are closed whatever the flag says. gracefully only changes the log text and
        // the value passed to the listener.
        QuietClose.silently(socket, inputStream, outputStream);
        Log.info("Disconnected " + (!gracefully ? "unexpectedly" : "gracefully") + " from '"
                + bluetoothDevice
                + "'.");
        try {
            if (onRemoteConnectionStateChangedListener != null) {
                onRemoteConnectionStateChangedListener.onDisconnected(bluetoothDevice, gracefully);
            }
        } catch (final Exception e) {
            // Exceptions from the listener are converted to an ErrorCodeRuntimeException, and the
            // resources are already closed by then.
            throw ErrorCodeRuntimeException.getErrorCodeExceptionFrom(e);
        }
    }

    @Override
    public BluetoothDevice getRemoteDevice() {
        return bluetoothDevice;
    }

    @Override
    public void writeAndFlush(final byte[] bytes) throws IOException {
        // Flushing right after writing sends the bytes at once instead of leaving them buffered.
        outputStream.write(bytes);
        outputStream.flush();
    }

    @Override
    public int read(final byte[] buffer) throws IOException {
        // Blocks until data arrives, then returns the number of bytes read, or -1 at end of
        // stream, as InputStream defines.
        return inputStream.read(buffer);
    }

}
