/*
 * Wraps one raw CAN data frame and tests it for fixed byte patterns at set positions.
 */
package com.obsatro.telematics.drlink.sdk.client.tachograph;

import com.obsatro.business.commons.tools.HexTool;

import java.io.Serializable;

public class CanDataInfo implements Serializable {
    private static final long serialVersionUID = 1;
    private final byte[] rawData;

    public CanDataInfo(byte[] rawData) {
        this.rawData = rawData;
    }

    public boolean isDataFromTachograph() {
        byte[] data = this.rawData;
        // The length check above 5 guards the reads at indexes 2 to 5; a null or short array
        // returns false rather than throwing.
        return data != null && data.length > 5 && data[2] == -18 && data[3] == -5 && data[4] == -38 && data[5] == 24;
    }

    public boolean isTachographRemoteDownloadAvailable() {
        byte[] frame;
        byte[] data = this.rawData;
        // Requires more than 11 bytes so indexes 9 to 11 exist, and requires the tachograph
        // pattern too; byte 9 must be from 2 to 8 inclusive.
        return data != null && data.length > 11 && isDataFromTachograph() && (frame = this.rawData) != null && frame[9] >= 2 && frame[9] <= 8 && frame[10] == 80 && frame[11] == 126;
    }

    public String toString() {
        return "CanDataInfo{rawData=" + HexTool.toHexString(this.rawData) + '}';
    }
}
