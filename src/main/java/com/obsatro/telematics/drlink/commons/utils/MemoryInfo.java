/*
 * Takes a snapshot of JVM heap use in whole mebibytes and logs it. measure() reads Runtime once
 * and fills the three immutable fields through the private constructor. log() and toString() only
 * report a fresh snapshot, and gc() can be called before measuring to ask for a collection first.
 */
package com.obsatro.telematics.drlink.commons.utils;

import org.apache.log4j.Logger;

/**
 * Utility class for representing a memory state upon measurement.
 * Contains information about max heap size, used mem and available heap size..
 */
public class MemoryInfo {
    private static final Logger Log = Logger.getLogger(MemoryInfo.class);

    private final long maxHeapSizeInMB;
    private final long usedMemInMB;
    private final long availHeapSizeInMB;

    private MemoryInfo(final long maxHeapSize, final long usedMemInMB, final long availHeapSize) {
        this.maxHeapSizeInMB = maxHeapSize;
        this.usedMemInMB = usedMemInMB;
        this.availHeapSizeInMB = availHeapSize;
    }

    public long getMaxHeapSizeInMB() {
        return maxHeapSizeInMB;
    }

    public long getUsedMemInMB() {
        return usedMemInMB;
    }

    public long getAvailHeapSizeInMB() {
        return availHeapSizeInMB;
    }


    @Override
    public String toString() {
        return "MemoryInfo{" +
                "maxHeapSizeInMB=" + maxHeapSizeInMB +
                ", usedMemInMB=" + usedMemInMB +
                ", availHeapSizeInMB=" + availHeapSizeInMB +
                '}';
    }

    public static MemoryInfo measure() {
        final Runtime rt = Runtime.getRuntime();

        // Used memory is the currently reserved heap minus its free part, divided by 1048576 (one
        // mebibyte) with truncation; e.g. 300 MiB total and 120.7 MiB free gives 179.
        final long usedMemInMB = (rt.totalMemory() - rt.freeMemory()) / 1048576L;
        final long maxHeapSize = rt.maxMemory() / 1048576L;
        // Available is the truncated max minus the truncated used value, so heap the runtime has
        // not yet reserved counts as available.
        final long availHeapSize = maxHeapSize - usedMemInMB;

        return new MemoryInfo(maxHeapSize, usedMemInMB, availHeapSize);
    }

    public static void log(final String msg) {
        // A new measurement is taken on every call and logged at debug level after the message.
        Log.debug(msg + " " + measure());
    }

    public static void gc() {
        // Only asks the runtime to collect; a later measure() may then report less used memory.
        Runtime.getRuntime().gc();
    }
}
