package com.obsatro.telematics.drlink.sdk.client.firmware;

/**
 * One entry of the {@link DeviceFileDirectory}: a file's id and name.
 */
public class DeviceFileDirectoryEntry {

    private final short id;
    private final String name;

    public DeviceFileDirectoryEntry(short id, String name) {
        this.id = id;
        this.name = name;
    }

    public short getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "DeviceFileDirectoryEntry{id=" + id + ", name='" + name + "'}";
    }
}
