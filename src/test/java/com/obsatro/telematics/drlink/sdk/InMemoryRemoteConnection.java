/*
 * Connects the code under test to an in-memory Device. writeAndFlush hands each write straight to
 * the device on the calling thread, while the device's replies go through deliver into a blocking
 * queue that read drains. read blocks until a chunk is queued, copies as much as fits into the
 * caller's buffer and keeps the rest for the next call. disconnect queues an empty marker that
 * makes reads fail, and connect does nothing, so the connection can be used as soon as it is
 * built.
 */
package com.obsatro.telematics.drlink.sdk;

import com.obsatro.business.commons.OnRemoteConnectionStateChangedListener;
import com.obsatro.business.commons.api.RemoteConnection;
import com.obsatro.business.commons.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A RemoteConnection whose far end is a test device: bytes the app writes go to the device, and
 * bytes the device sends with {@link #deliver(byte[])} are what the app reads.
 */
public class InMemoryRemoteConnection implements RemoteConnection<BluetoothDevice> {

    /**
     * The far end of the connection.
     */
    public interface Device {
        /**
         * Called on the thread that wrote, with the connection passed along so the device can
         * reply through deliver.
         */
        void onBytesFromApp(byte[] bytes, InMemoryRemoteConnection connection);
    }

    /**
     * Compared by identity in read, so a real empty delivery is never taken for the closed marker.
     */
    private static final byte[] CLOSED = new byte[0];

    private final BluetoothDevice bluetoothDevice = new BluetoothDevice("00:11:22:33:44:55", "Link 1234", 768);
    private final BlockingQueue<byte[]> toApp = new LinkedBlockingQueue<>();
    private final Device device;
    private byte[] pending;
    private OnRemoteConnectionStateChangedListener<BluetoothDevice> listener;

    public InMemoryRemoteConnection(Device device) {
        this.device = device;
    }

    public void deliver(byte[] bytes) {
        toApp.add(bytes);
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect(boolean gracefully) {
        // Queued behind any data already delivered, so the app still reads those bytes before the
        // closed error.
        toApp.add(CLOSED);
    }

    @Override
    public BluetoothDevice getRemoteDevice() {
        return bluetoothDevice;
    }

    @Override
    public void writeAndFlush(byte[] bytes) {
        device.onBytesFromApp(bytes, this);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (pending == null) {
            try {
                // Blocks until the device delivers; an interrupt is turned into an IOException, as
                // a failed link would be.
                pending = toApp.take();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        // pending stays CLOSED, so every later read throws as well.
        if (pending == CLOSED) {
            throw new IOException("closed");
        }
        int length = Math.min(buffer.length, pending.length);
        System.arraycopy(pending, 0, buffer, 0, length);
        // For example, a 10-byte chunk read into a 4-byte buffer returns 4 and keeps the last 6
        // bytes for the next read.
        pending = length == pending.length ? null : Arrays.copyOfRange(pending, length, pending.length);
        return length;
    }

    @Override
    public void setOnRemoteConnectionStateChangedListener(
            OnRemoteConnectionStateChangedListener<BluetoothDevice> listener) {
        this.listener = listener;
    }

    @Override
    public OnRemoteConnectionStateChangedListener<BluetoothDevice> getOnRemoteConnectionStateChangedListener() {
        return listener;
    }
}
