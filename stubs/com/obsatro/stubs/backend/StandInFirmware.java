// Stand-in for the installer backend: one entry of its firmware library and the small file it serves for it.
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;

/**
 * A firmware of the backend stand-in for one hardware version. The file is the OS part followed by the APP part;
 * the entry's start/size fields and CRC-32 describe that file.
 */
public final class StandInFirmware {

    public final String id;
    public final String hwVersion;
    public final String appVersion;
    public final String osVersion;

    public StandInFirmware(String hwVersion, String appVersion, String osVersion) {
        this.id = "fw-" + hwVersion + "-" + osVersion + "-" + appVersion;
        this.hwVersion = hwVersion;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
    }

    private byte[] part(String name, String version, int size) {
        final byte[] part = new byte[size];
        final byte[] label = (name + " " + version + " for hardware " + hwVersion).getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < size; i++) {
            part[i] = i < label.length ? label[i] : (byte) (i * 31 + version.hashCode());
        }
        return part;
    }

    public byte[] file() {
        final byte[] os = part("OS", osVersion, 2048);
        final byte[] app = part("APP", appVersion, 1024);
        final byte[] file = new byte[os.length + app.length];
        System.arraycopy(os, 0, file, 0, os.length);
        System.arraycopy(app, 0, file, os.length, app.length);
        return file;
    }

    ObjectNode entry() {
        final ObjectNode entry = BackendStandIn.MAPPER.createObjectNode();
        entry.put("id", id).put("appVersion", appVersion).put("osVersion", osVersion)
                .put("osStart", 0).put("osSize", 2048).put("appStart", 2048).put("appSize", 1024)
                .put("efFileName", id + ".ef").put("label", "LINK hw " + hwVersion + " OS " + osVersion + " APP "
                + appVersion).put("fileName", id + ".bin").put("crc", CatalogHandlers.crc(file()))
                .put("hwVersion", hwVersion);
        return entry;
    }
}
