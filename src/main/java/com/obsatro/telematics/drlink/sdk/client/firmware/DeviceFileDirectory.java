/*
 * Parses the device's directory file into a list of name-to-id entries, drops any entry whose name
 * contains PCHG, and offers indexed read access. The constructor parses only when the given file
 * carries FILE_ID; any other file is logged and leaves the directory empty.
 */
package com.obsatro.telematics.drlink.sdk.client.firmware;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * File 0x0001 from the device, containing a mapping of files to Ids
*/
public class DeviceFileDirectory {

    public static final short FILE_ID = 1;

    private static final Logger LOG = Logger.getLogger(DeviceFileDirectory.class);

    private final List<DeviceFileDirectoryEntry> entries = new ArrayList<DeviceFileDirectoryEntry>();

    public DeviceFileDirectory(DeviceFile file) {
        if (file.getId() == FILE_ID) {
            interpretFileData(file.getData());
        } else {
            LOG.warn("File data ignored because constructor called with wrong device file (fileId must be " + FILE_ID + ").");
        }
    }

    /**
     * Each record is a zero-terminated name, one byte per char, followed by a big-endian two-byte
     * id. For example, bytes 41 42 00 00 05 give name AB with id 5. A name that reaches the end
     * without its terminator, or a missing id, makes getShort throw BufferUnderflowException.
     */
    private void interpretFileData(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.hasRemaining()) {
            int c = buffer.get() & 0xFF;
            StringBuilder name = new StringBuilder();
            while (c != 0 && buffer.hasRemaining()) {
                name.append((char) c);
                c = buffer.get() & 0xFF;
            }
            short id = buffer.getShort();
            DeviceFileDirectoryEntry entry = new DeviceFileDirectoryEntry(id, name.toString());
            if (entry.getName().indexOf("PCHG") == -1) {
                entries.add(entry);
                LOG.info("Add " + entry);
            } else {
                LOG.info("Skip " + entry);
            }
        }
    }

    public DeviceFileDirectoryEntry get(int index) {
        return entries.get(index);
    }

    public int size() {
        return entries.size();
    }

    @Override
    public String toString() {
        return "DeviceFileDirectory size=" + entries.size();
    }
}
