/*
 * Ordered, growable list of device files with append and index access; get throws
 * IndexOutOfBoundsException for an index outside 0 to size minus one.
 */
package com.obsatro.telematics.drlink.sdk.client.firmware;

import java.util.ArrayList;
import java.util.List;

public class DeviceFileList {

    private final List<DeviceFile> entries = new ArrayList<DeviceFile>();

    public void add(DeviceFile deviceFile) {
        entries.add(deviceFile);
    }

    public int size() {
        return entries.size();
    }

    public DeviceFile get(int i) {
        return entries.get(i);
    }
}
