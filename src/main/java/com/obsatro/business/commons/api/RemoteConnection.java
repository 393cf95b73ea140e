package com.obsatro.business.commons.api;

import com.obsatro.business.commons.OnRemoteConnectionStateChangedListener;

import java.io.IOException;

/**
 * A byte stream connection to a remote device.
 *
 * @param <D> the type of the remote device
 */
public interface RemoteConnection<D> {

    /**
     * Opens the connection; blocks until it is established.
     */
    void connect();

    /**
     * Closes the connection.
     *
     * @param gracefully true if the disconnect was requested, false if it follows an error
     */
    void disconnect(boolean gracefully);

    D getRemoteDevice();

    /**
     * Writes the bytes and sends them at once.
     */
    void writeAndFlush(byte[] bytes) throws IOException;

    /**
     * Reads into the buffer; blocks until data arrives.
     *
     * @return the number of bytes read, or -1 at the end of the stream
     */
    int read(byte[] buffer) throws IOException;

    void setOnRemoteConnectionStateChangedListener(OnRemoteConnectionStateChangedListener<D> onRemoteConnectionStateChangedListener);

    OnRemoteConnectionStateChangedListener<D> getOnRemoteConnectionStateChangedListener();
}
