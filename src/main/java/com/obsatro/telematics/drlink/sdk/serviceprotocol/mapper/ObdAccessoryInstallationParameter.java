/*
 * Holds the inputs for an OBD accessory installation request. The fields are final, but the
 * address array is kept by reference, and an enginePower of -1 means no power value is sent.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

public class ObdAccessoryInstallationParameter {
    public ObdAccessoryInstallationParameter(final String cak, final byte[] address,
            final short engineSize, final short enginePower) {
        this.cak = cak;
        this.engineSize = engineSize;
        this.enginePower = enginePower;
        this.address = address;
    }

    public final String cak;
    public final byte[] address;
    public final short engineSize;
    public final short enginePower;
}
