package com.obsatro.telematics.drlink.sdk.client.firmware;

/**
 * A file read from the device: its id, its content and, once known from the file directory, its
 * name.
 */
public class DeviceFile {

    private final short id;
    private final byte[] data;
    private String name;

    public DeviceFile(short id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public short getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DeviceFile{id=" + id + ", name='" + name + "', size=" + data.length + '}';
    }
}
