/*
 * Picks where on the device's external ROM a merged firmware image can be stored.
 * calculateStartAddress builds a candidate area that ends at the device ROM end. It collects the
 * areas already taken by the running OS and application, by live external files, and by the OS and
 * application regions of the new firmware. It then slides the candidate down in 64 KiB steps until
 * it clashes with none of them. MemoryArea bounds are inclusive at both ends, and the result is 0
 * when no position fits.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate;

import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoApplicationV2;
import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoExternalFileV2;
import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoLoaderV2;
import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoOsV2;
import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoV2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Calculates the address in memory where FW update has to be stored or {@code 0} if there is no
 * place for the new update.
 */
public class MemoryAddressCalculator {

    private static final Logger LOG = Logger.getLogger(MemoryAddressCalculator.class);

    /**
     * Calculates the start address of the area for the firmware update. Returns the address or {@code 0}
     * if there is no place for the new update.
     * @param context - The {@link FirmwareUpdateContext}
     * @param memoryInfoV2 The information about the device memory layout
     * @param binarySize The size region
     * @return address of the start of the binary or {@code 0} if nothing could be calculated
     */
    public long calculateStartAddress(FirmwareUpdateContext context, MemoryInfoV2 memoryInfoV2, long binarySize) {
        MemoryInfoLoaderV2 loader = memoryInfoV2.getLoader();
        // Raw values are read as unsigned so that addresses with the top bit set still compare
        // correctly as longs.
        long externalDeviceRomStartAddress = NumberConverter.getUnsignedValue(loader.getExtRomStart());
        long externalDeviceRomEndAddress = NumberConverter.getUnsignedValue(loader.getDeviceRomEnd());
        MemoryArea externalDeviceRomArea = new MemoryArea(externalDeviceRomStartAddress, externalDeviceRomEndAddress, "external device ROM");
        // OR-ing with 0xFFFF rounds the size up to a 64 KiB multiple minus one. For example, size
        // 0x12345 becomes 0x1FFFF, and with a ROM end of 0x800000 the start is 0x800000 - 0x1FFFF
        // - 1 = 0x7E0000.
        long updateScriptExtRomStartAddress = externalDeviceRomEndAddress - (binarySize | 0xFFFF) - 1;
        // The candidate keeps the ROM end as its end, so it covers everything from its start to
        // the end of ROM, not only binarySize bytes; shift moves both bounds together.
        MemoryArea updateScriptExtRomArea = new MemoryArea(updateScriptExtRomStartAddress, externalDeviceRomEndAddress, "update script");
        List<MemoryArea> usedAreas = getUsedMemoryAreas(context, memoryInfoV2, externalDeviceRomArea);
        // If the rounded size exceeds the ROM range, the first start already lies below the
        // external ROM start, the loop never runs, and 0 is returned.
        while (updateScriptExtRomArea.getStartAddress() >= externalDeviceRomStartAddress) {
            LOG.info("The calculated memory area for the binary file is " + updateScriptExtRomArea);
            if (checkCalculatedAddress(updateScriptExtRomArea, usedAreas)) {
                return updateScriptExtRomArea.getStartAddress();
            }
            // Each attempt moves the whole area 0x10000 bytes lower, so the first free position
            // found is the highest one available.
            updateScriptExtRomArea = updateScriptExtRomArea.shift(-65536);
        }
        return 0;
    }

    private boolean checkCalculatedAddress(MemoryArea updateScriptExtRomArea, List<MemoryArea> usedAreas) {
        for (MemoryArea usedArea : usedAreas) {
            // overlaps is called on the used area. A candidate that only touches it at a shared
            // boundary address still counts as a clash because bounds are inclusive.
            if (usedArea.overlaps(updateScriptExtRomArea)) {
                LOG.info("calculated area " + updateScriptExtRomArea + " overlaps with area " + usedArea);
                return false;
            }
        }
        return true;
    }

    private List<MemoryArea> getUsedMemoryAreas(FirmwareUpdateContext context, MemoryInfoV2 memoryInfoV2, MemoryArea externalDeviceRomArea) {
        List<MemoryArea> result = new ArrayList<>();
        MemoryInfoOsV2 os = memoryInfoV2.getOs();
        MemoryInfoApplicationV2 application = memoryInfoV2.getApplication();
        // add currently existing os rom areas
        long osRomStart = NumberConverter.getUnsignedValue(os.getRomStart());
        long osRomEnd = NumberConverter.getUnsignedValue(os.getRomEnd());
        result.add(new MemoryArea(osRomStart, osRomEnd, "old OS1"));
        // The second OS range is only counted when the OS reports itself as fragmented.
        if (os.isFragmented()) {
            long osRomStart2 = NumberConverter.getUnsignedValue(os.getRomStart2());
            long osRomEnd2 = NumberConverter.getUnsignedValue(os.getRomEnd2());
            result.add(new MemoryArea(osRomStart2, osRomEnd2, "old OS2"));
        }
        // add currently existing application rom areas
        long appRomStart = NumberConverter.getUnsignedValue(application.getRomStart());
        long appRomEnd = NumberConverter.getUnsignedValue(application.getRomEnd());
        result.add(new MemoryArea(appRomStart, appRomEnd, "old APP1"));
        if (application.isFragmented()) {
            long appRomStart2 = NumberConverter.getUnsignedValue(application.getRomStart2());
            long appRomEnd2 = NumberConverter.getUnsignedValue(application.getRomEnd2());
            result.add(new MemoryArea(appRomStart2, appRomEnd2, "old APP2"));
        }
        // add currently existing external files
        for (int external = 0; external <= 3; external++) {
            if (memoryInfoV2.hasExternalFileConfig(external)) {
                MemoryInfoExternalFileV2 externalFile = memoryInfoV2.getExternalFileConfig(external);
                if (externalFile.isCrcValid() && !externalFile.isDeleted()) {
                    long externalFileStart = NumberConverter.getUnsignedValue(externalFile.getRomStart());
                    long externalFileEnd = NumberConverter.getUnsignedValue(externalFile.getRomEnd());
                    MemoryArea externalFileArea = new MemoryArea(externalFileStart, externalFileEnd, "ef " + external);
                    // Files lying partly or wholly outside the external device ROM are ignored,
                    // since the candidate never leaves that range.
                    if (externalFileArea.isWithin(externalDeviceRomArea)) {
                        result.add(externalFileArea);
                    }
                }
            }
        }
        // add planned added os rom areas
        if (context.getOsSize() != null && context.getOsStart() != null) {
            result.add(new MemoryArea(context.getOsStart(), context.getOsStart() + context.getOsSize(), "new OS1"));
        }
        if (context.getOsSize2() != null && context.getOsStart2() != null) {
            result.add(new MemoryArea(context.getOsStart2(), context.getOsStart2() + context.getOsSize2(), "new OS2"));
        }
        // add planned added application rom areas
        if (context.getAppSize() != null && context.getAppStart() != null) {
            result.add(new MemoryArea(context.getAppStart(), context.getAppStart() + context.getAppSize(), "new APP1"));
        }
        if (context.getAppSize2() != null && context.getAppStart2() != null) {
            result.add(new MemoryArea(context.getAppStart2(), context.getAppStart2() + context.getAppSize2(), "new APP2"));
        }
        return result;
    }

    private static class MemoryArea {

        final long startAddress;
        final long endAddress;
        final String name;

        public MemoryArea(long startAddress, long endAddress, String name) {
            this.startAddress = startAddress;
            this.endAddress = endAddress;
            this.name = name;
        }

        public long getStartAddress() {
            return startAddress;
        }

        public MemoryArea shift(long memoryOffset) {
            return new MemoryArea(startAddress + memoryOffset, endAddress + memoryOffset, name);
        }

        /**
         * Three tests: this start inside the other, this end inside the other, or this area wholly
         * containing the other; together they catch every intersection of inclusive ranges.
         */
        public boolean overlaps(MemoryArea memoryArea) {
            if (startAddress >= memoryArea.startAddress && startAddress <= memoryArea.endAddress) {
                return true;
            }
            if (endAddress >= memoryArea.startAddress && endAddress <= memoryArea.endAddress) {
                return true;
            }
            return startAddress <= memoryArea.startAddress && endAddress >= memoryArea.endAddress;
        }

        public boolean isWithin(MemoryArea memoryArea) {
            // True only when both bounds lie inside the other area, with the bounds themselves
            // allowed.
            if (startAddress >= memoryArea.startAddress && endAddress <= memoryArea.endAddress) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return name + " [" + Long.toHexString(startAddress) + "," + Long.toHexString(endAddress) + "]";
        }

    }
}
