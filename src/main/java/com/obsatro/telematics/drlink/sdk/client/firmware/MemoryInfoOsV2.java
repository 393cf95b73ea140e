/*
 * Decodes an 82-byte little-endian OS memory record: two ROM/RAM region descriptions, a 40-byte
 * version string and a trailing CRC. The constructor reads the record from the caller's current
 * buffer position and moves the buffer past it. Getters derive region end addresses from start
 * plus length, and toString prints the numeric fields in hex.
 */
package com.obsatro.telematics.drlink.sdk.client.firmware;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Memory Information OS V2.
 *
 */
public class MemoryInfoOsV2 {

    public final int codeStart;
    public final int romStart;
    public final int romLength;
    /**
     * Both ROM CRCs are two-byte shorts stored as read; nothing here compares them against data.
     */
    public final short romCRC;
    public final int ramStart;
    public final int ramLength;
    public final int romStart2;
    public final int romLength2;
    public final short romCRC2;
    public final int ramStart2;
    public final int ramLength2;
    public final String version;
    public final short crc;

    /**
     * Layout: a 4-byte codeStart, then two 18-byte groups of ROM start, ROM length, two-byte CRC,
     * RAM start and RAM length, then 40 version bytes and a final two-byte CRC, 82 bytes in all.
     */
    public MemoryInfoOsV2(ByteBuffer buffer) {

        // Changes the order of the caller's buffer, which stays little-endian for whatever reads
        // it next.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        this.codeStart = buffer.getInt();
        this.romStart = buffer.getInt();
        this.romLength = buffer.getInt();
        this.romCRC = buffer.getShort();
        this.ramStart = buffer.getInt();
        this.ramLength = buffer.getInt();
        this.romStart2 = buffer.getInt();
        this.romLength2 = buffer.getInt();
        this.romCRC2 = buffer.getShort();
        this.ramStart2 = buffer.getInt();
        this.ramLength2 = buffer.getInt();

        byte[] token = new byte[40];
        buffer.get(token);
        this.version = ServiceProtocolTool.getStringFromByteSequence(token);

        this.crc = buffer.getShort();

    }

    public int getRomStart() {
        return romStart;
    }

    /**
     * Exclusive end address: a start of 0x08010000 with a length of 0x20000 gives 0x08030000. The
     * sum is int arithmetic and wraps past 0x7FFFFFFF.
     */
    public int getRomEnd() {
        return (this.romStart + this.romLength);
    }

    /**
     * Boxed from an int field, so the result is never null.
     */
    public Integer getRomStart2() {
        return romStart2;
    }

    /**
     * Same start-plus-length end as getRomEnd, applied to the second region and boxed.
     */
    public Integer getRomEnd2() {
        return (this.romStart2 + this.romLength2);
    }

    /**
     * Returns true for every record; no field is examined.
     */
    public boolean isFragmented() {
        return true;
    }

    /**
     * Returns true without comparing any of the CRC fields.
     */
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
        return "MemoryInfoOsV2{" +
               "codeStart=" + HexTool.toHexString(codeStart) +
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
