/*
 * Serializable holder for a remote control's Bluetooth address, as text and as raw bytes, with a
 * toString used in log lines.
 */
package com.obsatro.telematics.drlink.sdk.client.accessory;

import java.io.Serializable;
import java.util.Arrays;

public class RemoteControlInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String btAddressAsText;
    public final byte[] btAddress;

    public RemoteControlInfo(final String btAddressAsText, final byte[] btAddress) {
        this.btAddressAsText = btAddressAsText;
        this.btAddress = btAddress;
    }

    /**
     * The raw address prints through Arrays.toString as signed decimals, so 0xF0 appears as -16.
     */
    @Override
    public String toString() {
        return "RemoteControlInfo{" +
                "btAddressAsText='" + btAddressAsText + '\'' +
                ", btAddress=" + Arrays.toString(btAddress) +
                '}';
    }
}
