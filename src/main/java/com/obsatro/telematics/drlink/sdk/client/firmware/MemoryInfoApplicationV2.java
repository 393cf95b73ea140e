/*
 * Decodes an application memory record from a little-endian buffer into two sets of ROM and RAM
 * values, a 40-byte version text and a trailing crc. It offers ROM bounds, the version and a hex
 * dump of all values. The constructor reads 82 bytes in fixed order: cMain, ROM start, length and
 * crc, RAM start and length, the same five for the second set, then the version, then crc.
 */
package com.obsatro.telematics.drlink.sdk.client.firmware;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MemoryInfoApplicationV2 {

    public final int cMain;
    public final int romStart;
    public final int romLength;
    public final short romCRC;
    public final int ramStart;
    public final int ramLength;
    public final int romStart2;
    public final int romLength2;
    public final short romCRC2;
    public final int ramStart2;
    public final int ramLength2;

    public boolean isFragmented() {
        return true;
    }

    public final String version;
    public final short crc;

    public MemoryInfoApplicationV2(ByteBuffer rawInfo) {
        // Switches the caller's buffer to little-endian, and the buffer stays so after the
        // constructor. Reading starts at the buffer's current position and advances it by 82
        // bytes, throwing BufferUnderflowException if fewer remain.
        rawInfo.order(ByteOrder.LITTLE_ENDIAN);
        cMain = rawInfo.getInt();
        romStart = rawInfo.getInt();
        romLength = rawInfo.getInt();
        romCRC = rawInfo.getShort();
        ramStart = rawInfo.getInt();
        ramLength = rawInfo.getInt();
        romStart2 = rawInfo.getInt();
        romLength2 = rawInfo.getInt();
        romCRC2 = rawInfo.getShort();
        ramStart2 = rawInfo.getInt();
        ramLength2 = rawInfo.getInt();
        byte[] versionBytes = new byte[40];
        rawInfo.get(versionBytes);
        version = ServiceProtocolTool.getStringFromByteSequence(versionBytes);
        crc = rawInfo.getShort();
    }

    public int getRomStart() {
        return romStart;
    }

    /**
     * Returns the address just past the ROM area; a start of 0x1000 with length 0x200 gives
     * 0x1200.
     */
    public int getRomEnd() {
        return romStart + romLength;
    }

    /**
     * Boxed return, unlike getRomStart; the value is never null because it comes from an int
     * field.
     */
    public Integer getRomStart2() {
        return romStart2;
    }

    public Integer getRomEnd2() {
        return romStart2 + romLength2;
    }

    public boolean isCrcValid() {
        return true;
    }

    public String getVersion() {
        return version;
    }

    public int getRomLength() {
        return romLength;
    }


    @Override
    public String toString() {
        return "MemoryInfoApplicationV2{" +
                "cMain=" + HexTool.toHexString(cMain) +
                ", romStart=" + HexTool.toHexString(romStart) +
                ", romLength=" + HexTool.toHexString(romLength) +
                ", romCRC=" + HexTool.toHexString(romCRC) +
                ", ramStart=" + HexTool.toHexString(ramStart) +
                ", ramLength=" + HexTool.toHexString(ramLength) +
                ", romStart2=" + HexTool.toHexString(romStart2) +
                ", romLength2=" + HexTool.toHexString(romLength2) +
                ", romCRC2=" + HexTool.toHexString(romCRC2) +
                ", ramStart2=" + HexTool.toHexString(ramStart2) +
                ", ramLength2=" + HexTool.toHexString(ramLength2) +
                ", version='" + version + '\'' +
                ", crc=" + HexTool.toHexString(crc) +
                '}';
    }
}
