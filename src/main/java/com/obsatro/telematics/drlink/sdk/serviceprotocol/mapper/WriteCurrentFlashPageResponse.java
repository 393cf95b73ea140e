package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

/**
 * Response object encapsulates values returned after writing one page to flash.
 */
public class WriteCurrentFlashPageResponse {

    private final int address;
    private final short length;

    /**
     * Data class that encapsulates the address and length sent in response after writing a page to flash.
     */
    public WriteCurrentFlashPageResponse(int address, short length) {
        // Both values come from the device reply: a 4-byte address followed by a 2-byte length.
        this.address = address;
        this.length = length;
    }

    public int getAddress() {
        return address;
    }

    public short getLength() {
        return length;
    }
}
