/*
 * Parses a complete memory information block. It reads a 44-byte vector area, then hands one
 * buffer to the loader, OS, application and four external-file decoders in turn, each taking its
 * part from the shared position. External files are reached through a 0-based index mapped onto
 * four fields. The checks built on that lookup return false, rather than failing, for an unknown
 * index.
 */
package com.obsatro.telematics.drlink.sdk.client.firmware;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Memory Information V2.
 *
 */
public class MemoryInfoV2 {

    /**
     * Raw 44 bytes kept undecoded; nothing in this class reads them after construction.
     */
    private final byte[] vectorStruct;
    private final MemoryInfoLoaderV2 loader;
    private final MemoryInfoOsV2 os;
    private final MemoryInfoApplicationV2 application;
    private final MemoryInfoExternalFileV2 ef1;
    private final MemoryInfoExternalFileV2 ef2;
    private final MemoryInfoExternalFileV2 ef3;
    private final MemoryInfoExternalFileV2 ef4;

    /**
     * The order of the constructor calls is the record layout, since each decoder starts where the
     * previous one stopped. Swapping any two would make a decoder read another part's bytes: the
     * loader takes bytes 44 to 1099 and the OS part the next 82.
     */
    public MemoryInfoV2(ByteBuffer buffer) {

        // Set before any decoder runs and kept on the buffer afterwards.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        this.vectorStruct = new byte[44];
        buffer.get(this.vectorStruct);

        this.loader = new MemoryInfoLoaderV2(buffer);
        this.os = new MemoryInfoOsV2(buffer);
        this.application = new MemoryInfoApplicationV2(buffer);
        this.ef1 = new MemoryInfoExternalFileV2(buffer);
        this.ef2 = new MemoryInfoExternalFileV2(buffer);
        this.ef3 = new MemoryInfoExternalFileV2(buffer);
        this.ef4 = new MemoryInfoExternalFileV2(buffer);

    }

    public MemoryInfoLoaderV2 getLoader() {

        return this.loader;
    }

    public MemoryInfoOsV2 getOs() {

        return this.os;
    }

    public MemoryInfoApplicationV2 getApplication() {

        return this.application;
    }

    /**
     * True only for an index 0 to 3 whose record passes its own CRC check and whose version starts
     * with BT_ or apn_. Any other index gets null from the lookup and so yields false.
     */
    public boolean isSpecialExternalFile(int index) {

        final MemoryInfoExternalFileV2 ef = getExternalFileConfig(index);

        return (ef != null && ef.isCrcValid() && ef.getVersion() != null && (ef.getVersion().startsWith("BT_") || ef.getVersion().startsWith("apn_")));
    }

    /**
     * A file counts as present only with a positive ROM length; an out-of-range index gives false.
     */
    public boolean existsExternalFile(int index) {
        MemoryInfoExternalFileV2 ef = getExternalFileConfig(index);
        return ef != null && ef.getRomLength() > 0;
    }

    /**
     * Maps 0 to 3 onto ef1 to ef4; any other value, negative ones included, returns null.
     */
    public MemoryInfoExternalFileV2 getExternalFileConfig(int index) {

        if (0 == index) return this.ef1;

        if (1 == index) return this.ef2;

        if (2 == index) return this.ef3;

        if (3 == index) return this.ef4;

        return null;

    }

    /**
     * @return true if the index is supported, {@link #getExternalFileConfig} always
     * returns non null object if this method returns true
     */
    public boolean hasExternalFileConfig(int index){
        return index >= 0 && index <= 3;
    }

    @Override
    public String toString() {
        // Puts each part's own toString on a separate line.
        return "MemoryInfoV2{\n" +
               "loader=" + loader + "\n" +
               "os=" + os + "\n" +
               "application=" + application + "\n" +
               "ef1=" + ef1 + "\n" +
               "ef2=" + ef2 + "\n" +
               "ef3=" + ef3 + "\n" +
               "ef4=" + ef4 + "\n" +
               '}';
    }
}
