/*
 * Decodes a fixed-layout, little-endian loader memory record from a ByteBuffer into public fields.
 * The constructor does all the work: it reads each field in declaration order from the buffer's
 * current position and moves the caller's buffer forward by 1056 bytes. A caller parsing a larger
 * block can therefore hand the same buffer on to the next decoder. A few getters expose single
 * fields, one value is derived from the external flash programming mask, and toString renders most
 * values as hex.
 */
package com.obsatro.telematics.drlink.sdk.client.firmware;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Memory Information Loader V2.
 *
 */
public class MemoryInfoLoaderV2 {

    public final int romStart;
    public final int romLength;
    /**
     * Declared int but filled from a two-byte getShort, so the value is sign-extended: a stored
     * 0xFFFF reads back as -1.
     */
    public final int romCrc;
    public final int ramStart;
    public final int ramLength;
    public final int deviceRamEnd;
    public final int deviceRomEnd;
    public final byte deviceRomManufactor;
    public final byte deviceRomId;
    public final int internalRomStart;
    public final int internalRomEnd;
    public final int internalRamStart;
    public final int internalRamEnd;
    public final int internalDromStart;
    public final int internalDromEnd;
    public final int internalDflashEraseMask;
    public final int internalDflashProgUnitMask;
    public final int externalRomStart;
    public final int externalRomEnd;
    public final int externalRamStart;
    public final int externalRamEnd;
    public final int[] internalFlashEraseTab;
    public final short internalFlashEraseTabLength;
    public final int internalFlashProgUnitMask;
    public final int[] externalFlashEraseTab;
    public final short externalFlashEraseTabLength;
    public final int externalFlashProgUnitMask;
    public final String nameCPU;
    public final String versionHardware;
    public final String versionLoader;
    public final String serialNumber;
    public final short serialNumberCrc;
    /**
     * Not final; the constructor replaces this initial array with a new 6-byte array before
     * filling it.
     */
    public byte[] addressBluetooth = new byte[6];
    public final short addressBluetoothCrc;
    public final byte[] chipParameter;
    public final short chipCrc;
    public final short crc;

    /**
     * Reads exactly 1056 bytes: a 28-byte ROM/RAM header, twelve 4-byte region bounds, a 284-byte
     * and a 544-byte erase table (each followed by a short and an int), four 16-byte strings, then
     * 76 bytes of CRCs, Bluetooth address and chip parameters. If fewer bytes remain, ByteBuffer
     * throws BufferUnderflowException partway through, and the buffer position is left wherever
     * the failing read stopped.
     */
    public MemoryInfoLoaderV2(ByteBuffer buffer) {

        // Sets the byte order on the caller's buffer itself, so the buffer stays little-endian
        // after the constructor returns; every multi-byte read below depends on it.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        this.romStart = buffer.getInt();
        this.romLength = buffer.getInt();
        this.romCrc = buffer.getShort();
        this.ramStart = buffer.getInt();
        this.ramLength = buffer.getInt();
        this.deviceRamEnd = buffer.getInt();
        this.deviceRomEnd = buffer.getInt();
        // Two single bytes at record offsets 26 and 27, so the following int starts at offset 28.
        this.deviceRomManufactor = buffer.get();
        this.deviceRomId = buffer.get();
        this.internalRomStart = buffer.getInt();
        this.internalRomEnd = buffer.getInt();
        this.internalRamStart = buffer.getInt();
        this.internalRamEnd = buffer.getInt();
        this.internalDromStart = buffer.getInt();
        this.internalDromEnd = buffer.getInt();
        this.internalDflashEraseMask = buffer.getInt();
        this.internalDflashProgUnitMask = buffer.getInt();
        this.externalRomStart = buffer.getInt();
        this.externalRomEnd = buffer.getInt();
        this.externalRamStart = buffer.getInt();
        this.externalRamEnd = buffer.getInt();

        // Always 71 entries (284 bytes), whatever internalFlashEraseTabLength says; that count is
        // only read after the table.
        this.internalFlashEraseTab = new int[71];
        for (int i = 0; i < internalFlashEraseTab.length; i++) {
            this.internalFlashEraseTab[i] = buffer.getInt();
        }

        // Stored as read; it does not limit the loop above.
        this.internalFlashEraseTabLength = buffer.getShort();
        this.internalFlashProgUnitMask = buffer.getInt();

        // Likewise a fixed 136 entries (544 bytes), independent of externalFlashEraseTabLength.
        this.externalFlashEraseTab = new int[136];
        for (int i = 0; i < externalFlashEraseTab.length; i++) {
            this.externalFlashEraseTab[i] = buffer.getInt();
        }

        this.externalFlashEraseTabLength = buffer.getShort();
        this.externalFlashProgUnitMask = buffer.getInt();

        // One 16-byte scratch array is reused for four strings; each is turned into an immutable
        // String before the next get overwrites the bytes.
        byte[] token = new byte[16];
        buffer.get(token);
        this.nameCPU = ServiceProtocolTool.getStringFromByteSequence(token);
        buffer.get(token);
        this.versionHardware = ServiceProtocolTool.getStringFromByteSequence(token);
        buffer.get(token);
        this.versionLoader = ServiceProtocolTool.getStringFromByteSequence(token);
        buffer.get(token);
        this.serialNumber = ServiceProtocolTool.getStringFromByteSequence(token);

        this.serialNumberCrc = buffer.getShort();

        this.addressBluetooth = new byte[6];
        // Reads six raw bytes into the fresh array; the CRC that follows them is stored, not
        // checked.
        buffer.get(addressBluetooth);

        this.addressBluetoothCrc = buffer.getShort();

        // Kept as 62 raw bytes; no field is decoded from them.
        this.chipParameter = new byte[62];
        buffer.get(chipParameter);

        this.chipCrc = buffer.getShort();
        // chipCrc and crc are the last four bytes of the 1056-byte record.
        this.crc = buffer.getShort();

    }

    public int getDeviceRomEnd() {
        return deviceRomEnd;
    }

    public int getExtRomStart() {
        return externalRomStart;
    }

    public String getSerialNo() {
        return serialNumber;
    }

    public String getLoaderVersion() {
        return versionLoader;
    }

    public String getHardwareVersion() {
        return versionHardware;
    }

    /**
     * Treats the mask as a two's-complement alignment mask and returns its negation. For
     * 0xFFFFFF00, ~mask is 0xFF and adding 1 gives 256 bytes. A mask of 0 yields 0, and 0xFFFFFFFF
     * yields 1.
     */
    public int getMinimalExternalFlashProgrammableByteLength() {
        return (~externalFlashProgUnitMask) + 1;
    }

    @Override
    public String toString() {
        // The two erase tables and chipParameter are replaced by the text <not-printed>; the
        // string fields are quoted, and every other value goes through HexTool.
        return "MemoryInfoLoaderV2{" +
               "romStart=" + HexTool.toHexString(romStart) +
               ", romLength=" + HexTool.toHexString(romLength) +
               ", romCrc=" + HexTool.toHexString(romCrc) +
               ", ramStart=" + HexTool.toHexString(ramStart) +
               ", ramLength=" + HexTool.toHexString(ramLength) +
               ", deviceRamEnd=" + HexTool.toHexString(deviceRamEnd) +
               ", deviceRomEnd=" + HexTool.toHexString(deviceRomEnd) +
               ", deviceRomManufactor=" + HexTool.toHexString(deviceRomManufactor) +
               ", deviceRomId=" + HexTool.toHexString(deviceRomId) +
               ", internalRomStart=" + HexTool.toHexString(internalRomStart) +
               ", internalRomEnd=" + HexTool.toHexString(internalRomEnd) +
               ", internalRamStart=" + HexTool.toHexString(internalRamStart) +
               ", internalRamEnd=" + HexTool.toHexString(internalRamEnd) +
               ", internalDromStart=" + HexTool.toHexString(internalDromStart) +
               ", internalDromEnd=" + HexTool.toHexString(internalDromEnd) +
               ", internalDflashEraseMask=" + HexTool.toHexString(internalDflashEraseMask) +
               ", internalDflashProgUnitMask=" + HexTool.toHexString(internalDflashProgUnitMask) +
               ", externalRomStart=" + HexTool.toHexString(externalRomStart) +
               ", externalRomEnd=" + HexTool.toHexString(externalRomEnd) +
               ", externalRamStart=" + HexTool.toHexString(externalRamStart) +
               ", externalRamEnd=" + HexTool.toHexString(externalRamEnd) +
                ", internalFlashEraseTab=<not-printed>" +
               ", internalFlashEraseTabLength=" + HexTool.toHexString(internalFlashEraseTabLength) +
               ", internalFlashProgUnitMask=" + HexTool.toHexString(internalFlashProgUnitMask) +
                ", externalFlashEraseTab=<not-printed>" +
               ", externalFlashEraseTabLength=" + HexTool.toHexString(externalFlashEraseTabLength) +
               ", externalFlashProgUnitMask=" + HexTool.toHexString(externalFlashProgUnitMask) +
               ", nameCPU='" + nameCPU + '\'' +
               ", versionHardware='" + versionHardware + '\'' +
               ", versionLoader='" + versionLoader + '\'' +
               ", serialNumber='" + serialNumber + '\'' +
               ", serialNumberCrc=" + HexTool.toHexString(serialNumberCrc) +
               ", addressBluetooth=" + HexTool.toHexString(addressBluetooth) +
               ", addressBluetoothCrc=" + HexTool.toHexString(addressBluetoothCrc) +
               ", chipParameter=<not-printed>" +
               ", chipCrc=" + HexTool.toHexString(chipCrc) +
               ", crc=" + HexTool.toHexString(crc) +
               '}';
    }
}
