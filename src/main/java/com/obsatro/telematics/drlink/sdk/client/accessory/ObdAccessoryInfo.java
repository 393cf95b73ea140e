/*
 * Serializable holder for an OBD accessory's Bluetooth address, as text and as raw bytes, plus its
 * engine size and power, with a toString used in log lines.
 */
package com.obsatro.telematics.drlink.sdk.client.accessory;

import java.io.Serializable;
import java.util.Arrays;

public class ObdAccessoryInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String btAddressAsText;
    public final byte[] btAddress;
    public final Integer engineSize; // Should be in cc/ccm
    public final Integer enginePower; // Should be in kW

    /**
     * The engine fields are boxed Integers and may be null, and the constructor keeps the array
     * reference as given.
     */
    public ObdAccessoryInfo(final String btAddressAsText, final byte[] btAddress, final Integer engineSize, final Integer enginePower) {
        this.btAddressAsText = btAddressAsText;
        this.btAddress = btAddress;
        this.engineSize = engineSize;
        this.enginePower = enginePower;
    }

    /**
     * Arrays.toString prints the bytes as signed decimals, so an address byte 0xF0 shows as -16.
     */
    @Override
    public String toString() {
        return "ObdAccessoryInfo{" +
                "btAddressAsText='" + btAddressAsText + '\'' +
                ", btAddress=" + Arrays.toString(btAddress) +
                ", engineSize=" + engineSize +
                ", enginePower=" + enginePower +
                '}';
    }
}
