package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

/**
 * Data class that holds needed parameters for writing a certain flash page.
 */
public class WriteCurrentFlashPageParameter {

    private final int address;
    private final short length;
    private final byte[] data;

    /**
     * Data class that encapsulates address and data to write.
     */
    public WriteCurrentFlashPageParameter(int address, short length, byte[] data) {
        this.address = address;
        this.length = length;
        // The array is kept as passed, not copied, so changing it later alters the request built
        // from this object.
        this.data = data;
    }

    public int getAddress() {
        return address;
    }

    public short getLength() {
        return length;
    }

    public byte[] getData() {
        return data;
    }
}
