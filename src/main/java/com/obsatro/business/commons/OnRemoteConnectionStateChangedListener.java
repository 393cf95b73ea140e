package com.obsatro.business.commons;

/**
 * Told about the state changes of a connection to a remote device.
 *
 * @param <D> the type of the remote device
 */
public interface OnRemoteConnectionStateChangedListener<D> {

    void onConnecting(D remoteDevice);

    void onConnectionAvailable(D remoteDevice);

    /**
     * @param gracefully true if the disconnect was requested, false if the connection was lost
     */
    void onDisconnected(D remoteDevice, boolean gracefully);
}
