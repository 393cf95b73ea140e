/*
 * Carries a list of firmware entries, each describing one build as plain get/set properties:
 * version strings, start and size pairs for an application image and an OS image with a second
 * pair of each, file names, a label, a crc value and a hardware version. The wrapper and its
 * entries both have public no-argument constructors and setters, so they are filled field by field
 * after construction. Nothing here validates values or relates one field to another.
 */
package com.obsatro.telematics.drlink.backend.firmware;

import java.util.List;

/**
 * The list is null until setLatestFirmware is called, and the getter hands back the stored list
 * itself, so changes to it show up in this object.
 */
public class LatestFirmware {

    private List<LatestFirmwareEntry> latestFirmware;

    public List<LatestFirmwareEntry> getLatestFirmware() {
        return latestFirmware;
    }

    public void setLatestFirmware(List<LatestFirmwareEntry> latestFirmware) {
        this.latestFirmware = latestFirmware;
    }

    /**
     * Static nested, so entries can be created without a LatestFirmware instance; numeric fields
     * start at 0 and strings at null, so an unset start or size reads as 0 rather than as absent.
     */
    public static class LatestFirmwareEntry {
        private String id;
        private String appVersion;
        private String osVersion;
        /**
         * Start and size values pair up as appStart/appSize and osStart/osSize, with
         * appStart2/appSize2 and osStart2/osSize2 as the second pairs; they are stored exactly as
         * given.
         */
        private long appStart;
        private long appSize;
        private long osStart;
        private long osSize;
        private long appStart2;
        private long appSize2;
        private long osStart2;
        private long osSize2;
        private String efFileName;
        private String label;
        private String fileName;
        /**
         * Held as a signed int, so a value with its top bit set reads back negative: 0xFFFFFFFF
         * comes out as -1, which matters when comparing against an unsigned checksum.
         */
        private int crc;
        private String hwVersion;

        /**
         * Leaves every field at its default; the setters are the only way to fill an entry.
         */
        public LatestFirmwareEntry() {

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public long getAppStart() {
            return appStart;
        }

        public void setAppStart(long appStart) {
            this.appStart = appStart;
        }

        public long getAppSize() {
            return appSize;
        }

        public void setAppSize(long appSize) {
            this.appSize = appSize;
        }

        public long getOsStart() {
            return osStart;
        }

        public void setOsStart(long osStart) {
            this.osStart = osStart;
        }

        public long getOsSize() {
            return osSize;
        }

        public void setOsSize(long osSize) {
            this.osSize = osSize;
        }

        public long getAppStart2() {
            return appStart2;
        }

        public void setAppStart2(long appStart2) {
            this.appStart2 = appStart2;
        }

        public long getAppSize2() {
            return appSize2;
        }

        public void setAppSize2(long appSize2) {
            this.appSize2 = appSize2;
        }

        public long getOsStart2() {
            return osStart2;
        }

        public void setOsStart2(long osStart2) {
            this.osStart2 = osStart2;
        }

        public long getOsSize2() {
            return osSize2;
        }

        public void setOsSize2(long osSize2) {
            this.osSize2 = osSize2;
        }

        public String getEfFileName() {
            return efFileName;
        }

        public void setEfFileName(String efFileName) {
            this.efFileName = efFileName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getCrc() {
            return crc;
        }

        public void setCrc(int crc) {
            this.crc = crc;
        }

        public String getHwVersion() {
            return hwVersion;
        }

        public void setHwVersion(String hwVersion) {
            this.hwVersion = hwVersion;
        }
    }
}
