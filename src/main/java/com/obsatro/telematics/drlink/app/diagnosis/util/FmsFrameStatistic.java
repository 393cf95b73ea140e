/*
 * Keeps, for each FmsDataFrame, the latest decoded data and the wall-clock time it was stored, and
 * answers age and freshness queries against the current time. storeObject replaces any earlier
 * record for the same frame, and reset removes them all. Every method synchronizes on the
 * instance, so stores and lookups from different threads do not interleave.
 */
package com.obsatro.telematics.drlink.app.diagnosis.util;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.FmsDataFrame;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FmsFrameStatistic {

    public static final int NOT_STORED = -1;
    private final Map<FmsDataFrame, Record> store = new HashMap<>();

    public synchronized void storeObject(final FmsDataFrame dataFrame, final FmsDataInfo decoded) {
        store.put(dataFrame, new Record(new Date(), decoded));
    }

    public synchronized Date lookupTimeForObject(final FmsDataFrame dataFrame) {
        final Record record = store.get(dataFrame);
        if (null == record) { return null; }
        return record.date;
    }

    public synchronized void reset() {
        store.clear();
    }

    synchronized long lookupSecondsForObject(final FmsDataFrame dataFrame) {
        final Record record = store.get(dataFrame);
        if (null == record) { return NOT_STORED; }

        final Date now = new Date();
        // Rounds to the nearest second: 5499 ms gives 5 and 5500 ms gives 6.
        return Math.round((now.getTime() - record.date.getTime()) / (1000.)) ;
    }

    synchronized FmsDataInfo lookupFmsDataDecodedForFmsDataSection(final FmsDataFrame dataFrame) {
        final Record record = store.get(dataFrame);
        return null == record ? null : record.fmsDataInfo;
    }

    synchronized boolean isFrameAvailable(final FmsDataFrame section, final int withinPastSeconds) {
        final Record record = store.get(section);
        if (null == record) { return false; }

        final Date now = new Date();
        // Unlike lookupSecondsForObject, this truncates and compares strictly. With a window of 5,
        // an age of 4999 ms counts as available but 5000 ms does not.
        final long elapsedSeconds = (now.getTime() - record.date.getTime()) / 1000;
        return (elapsedSeconds < withinPastSeconds) ;
    }

    private class Record {
        public final Date date;
        public final FmsDataInfo fmsDataInfo;

        public Record(final Date d, final FmsDataInfo decoded) {
            this.date = d;
            this.fmsDataInfo = decoded;
        }
    }
}
