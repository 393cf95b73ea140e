/*
 * Keeps a short history of entered serial numbers in a string-list preference, storing each entry
 * as "<save time in ms>:<serial>". Loading drops entries saved more than expirationPeriod ago and
 * writes the pruned list back. Saving skips serials already present and keeps at most
 * MAX_HISTORY_SIZE entries by dropping the oldest.
 */
package com.obsatro.telematics.drlink.app.common;

import com.obsatro.telematics.drlink.app.PrefTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This entity saves serial numbers added by user to the history. The procedure of loading prunes expired serial numbers.
 * The procedure of adding adds a non-duplicate serial number to the end of the history list.
 */
public class SerialNumberSaver {

    /**
     * This is 172,800,000 ms; the product fits in an int before it widens to long.
     */
    private static final long DEFAULT_EXPIRATION_PERIOD = 1000 * 60 * 60 * 24 * 2; // 2 days

    /**
     * Adding a fourth new serial pushes out the first entry.
     */
    private static final int MAX_HISTORY_SIZE = 3;

    private final long expirationPeriod;

    private final PrefTool prefTool;

    private final PrefTool.KnownPref serialNoPref;

    public SerialNumberSaver(PrefTool prefTool) {
        this(prefTool, DEFAULT_EXPIRATION_PERIOD, PrefTool.KnownPref.SerialNoHistory);
    }

    public SerialNumberSaver(PrefTool prefTool, PrefTool.KnownPref pref) {
        this(prefTool, DEFAULT_EXPIRATION_PERIOD, pref);
    }

    public SerialNumberSaver(PrefTool prefTool, Long expirationPeriod) {
        this(prefTool, expirationPeriod, PrefTool.KnownPref.SerialNoHistory);
    }

    /**
     * The Long period is unboxed, so passing null throws NullPointerException.
     */
    SerialNumberSaver(PrefTool prefTool, Long expirationPeriod, PrefTool.KnownPref serialNoPref) {
        this.prefTool = prefTool;
        this.expirationPeriod = expirationPeriod;
        this.serialNoPref = serialNoPref;
    }

    public List<String> loadSerialNumbers() {
        List<String> history = prefTool.getStringList(serialNoPref);
        List<String> serialNumbers = new ArrayList<>();
        if(history != null && history.size() > 0) {
            Iterator<String> it = history.iterator();
            while (it.hasNext()) {
                String serialNumberRecord = it.next();
                String[] serialNumberAndDate = serialNumberRecord.split(":");
                Long expirationTime = Long.valueOf(serialNumberAndDate[0]);
                // The first field holds the save time. With the 2-day default, an entry saved at
                // time T is removed once the current time exceeds T plus 172,800,000 ms.
                if(expirationTime < System.currentTimeMillis() - expirationPeriod) {
                    it.remove();
                } else {
                    serialNumbers.add(serialNumberAndDate[1]);
                }
            }
            // The list is written back even when nothing was pruned.
            prefTool.setStringList(serialNoPref, history);
        }
        return serialNumbers;
    }

    public void saveSerialNumber(String newSerialNumber) {
        List<String> history = prefTool.getStringList(serialNoPref);
        if(history != null && history.size() > 0) {
            for(String serialNumberRecord : history) {
                String serialNumber = serialNumberRecord.split(":")[1];
                // A duplicate keeps its old timestamp, so re-entering a serial neither extends its
                // life nor moves it to the end.
                if(serialNumber.equals(newSerialNumber)) {
                    return; // don't add duplicates
                }
            }
        } else {
            history = new ArrayList<>();
        }
        String newSerialNumberRecord = System.currentTimeMillis() + ":" + newSerialNumber;
        history.add(newSerialNumberRecord);
        if(history.size() > MAX_HISTORY_SIZE) {
            history.remove(0);
        }
        prefTool.setStringList(serialNoPref, history);
    }
}
