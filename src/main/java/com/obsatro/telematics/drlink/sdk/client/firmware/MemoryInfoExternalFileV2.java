/*
 * Holds one external file record of 52 bytes, read from a little-endian buffer or built from
 * values, and writes it back in the same layout with encode. The record's own crc covers ROM
 * start, length, ROM crc and the 40 version bytes, but not itself, and isCrcValid recomputes it
 * for comparison. The deleted flag lives only in memory and is not part of the encoding.
 */
package com.obsatro.telematics.drlink.sdk.client.firmware;

import com.obsatro.business.commons.tools.CRCGenerator;
import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MemoryInfoExternalFileV2 {

    public final int romStart;
    public final int romLength;
    public final short romCrc;
    public final String version;
    private boolean deleted;
    public final byte[] rawVersionString; // used for CRC calculation.
    public final short crc;

    public MemoryInfoExternalFileV2(ByteBuffer rawInfo) {
        // Changes the caller's buffer to little-endian and reads 52 bytes from its current
        // position. The stored crc is kept as read and not checked.
        rawInfo.order(ByteOrder.LITTLE_ENDIAN);
        romStart = rawInfo.getInt();
        romLength = rawInfo.getInt();
        romCrc = rawInfo.getShort();
        rawVersionString = new byte[40];
        rawInfo.get(rawVersionString);
        version = ServiceProtocolTool.getStringFromByteSequence(rawVersionString);
        crc = rawInfo.getShort();
    }

    /**
     * Builds a record from values and derives crc from them, so isCrcValid is true for records
     * made here.
     */
    public MemoryInfoExternalFileV2(int romStart, int romLength, short romCrc, String version) {
        this.romStart = romStart;
        this.romLength = romLength;
        this.romCrc = romCrc;
        this.version = version;
        rawVersionString = ServiceProtocolTool.getByteSequenceForString(version, 40);
        crc = calculateCrc();
    }

    /**
     * A fresh generator is made on each call, so the result depends only on the current field
     * values.
     */
    public short calculateCrc() {
        CRCGenerator crcGenerator = new CRCGenerator(CRCGenerator.CRCType.CRC_FLEETEC_INTERNAL);
        crcGenerator.update(romStart);
        crcGenerator.update(romLength);
        crcGenerator.update(romCrc);

        crcGenerator.update(rawVersionString);

        return (short) crcGenerator.getValue();
    }

    public int getRomStart() {
        return romStart;
    }

    public int getRomEnd() {
        return romStart + romLength;
    }

    public boolean isCrcValid() {
        return crc == calculateCrc();
    }

    public String getVersion() {
        return version;
    }

    public int getRomLength() {
        return romLength;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public byte[] encode() {
        // 4 + 4 + 2 + 40 + 2 gives 52, so the buffer is filled exactly and its backing array is
        // returned whole.
        ByteBuffer byteBuffer = ByteBuffer.allocate(52).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(romStart);
        byteBuffer.putInt(romLength);
        byteBuffer.putShort(romCrc);
        // the version occupies a fixed 40-byte field
        byteBuffer.put(ServiceProtocolTool.getByteSequenceForString(version, 40));
        byteBuffer.putShort(crc);
        return byteBuffer.array();
    }

    @Override
    public String toString() {
        return "MemoryInfoExternalFileV2{" +
                "romStart=" + HexTool.toHexString(romStart) +
                ", romLength=" + HexTool.toHexString(romLength) +
                ", romCrc=" + HexTool.toHexString(romCrc) +
                ", version='" + version + '\'' +
                ", crc=" + HexTool.toHexString(crc) + " (valid=" + isCrcValid() + ")" +
                '}';
    }
}
