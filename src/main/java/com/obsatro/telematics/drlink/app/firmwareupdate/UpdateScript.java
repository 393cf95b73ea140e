package com.obsatro.telematics.drlink.app.firmwareupdate;

/**
 * Contains the actual script data that shall be transferred to the device and executed by the
 * service layer.
 */
public class UpdateScript {

    private final byte[] data;

    /**
     * The array is kept as passed and returned by getData, not copied.
     */
    public UpdateScript(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the update script binary.
     * @return The update script binary.
     */
    public byte[] getData() {
        return data;
    }
}
