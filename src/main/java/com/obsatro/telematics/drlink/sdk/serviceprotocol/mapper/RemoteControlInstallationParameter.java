/*
 * Carries the address for a remote control installation request; the array is stored by reference.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

public class RemoteControlInstallationParameter {
    public RemoteControlInstallationParameter(final byte[] address) {
        this.address = address;
    }

    public final byte[] address;
}
