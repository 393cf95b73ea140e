/*
 * Keeps at most one check result per serial number, compared ignoring case, and only for about the
 * last seven days. The results are stored as a JSON array in a PrefTool string. With a PrefTool
 * the saver loads on construction and saves after each add; without one the list lives only in
 * memory. The cutoff date is fixed once at construction, so entries age relative to that moment
 * rather than to the time of each call.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.telematics.drlink.app.PrefTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class TachographRDLCheckResultSaver {

    private static final Logger LOG = Logger.getLogger(TachographRDLCheckResultSaver.class);

    /**
     * Retention window; for example, a saver built at noon on the 10th uses noon on the 3rd as its
     * cutoff.
     */
    private static final int STORED_DAYS = 7;
    private ArrayList<TachographRDLCheckResult> results;
    private PrefTool prefTool;
    private Date outDated;

    public TachographRDLCheckResultSaver() {
        results = new ArrayList<>();
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -STORED_DAYS);
        outDated = c.getTime();
        prefTool = null;
    }

    public TachographRDLCheckResultSaver(PrefTool prefTool) {
        // this() has to run first because load and pruning need the list and the cutoff it
        // creates.
        this();
        this.prefTool = prefTool;
        if (this.prefTool != null) {
            LOG.info("Auto load because PrefTool is set.");
            load(prefTool);
        }
    }

    public void add(TachographRDLCheckResult result) {
        // Drops any earlier result for the same serial, compared ignoring case, so at most one
        // entry per serial remains.
        remove(result.getSerialNo());

        results.add(result);

        // Housekeeping.
        remove(outDated);

        if (prefTool != null) {
            LOG.info("Auto save because PrefTool is set.");
            save(prefTool);
        }
    }

    public TachographRDLCheckResult getResult(String serial) {
        // Pruning before the search keeps outdated results from ever being returned; null means no
        // match.
        remove(outDated);

        for (TachographRDLCheckResult r : results) {
            if (r.getSerialNo().equalsIgnoreCase(serial)) {
                return r;
            }
        }

        return null;
    }

    public void save(PrefTool prefTool) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();

            String jsonString = objectMapper.writeValueAsString(results);
            LOG.info("JSON encoding: " + jsonString);
            prefTool.setString(PrefTool.KnownPref.SavedTachographCheckResults, jsonString);
        } catch (Throwable ex) {
            LOG.error("Error while JSON encoding", ex);
        }
    }

    public void load(PrefTool prefTool) {
        try {
            String jsonString =
                prefTool.getString(PrefTool.KnownPref.SavedTachographCheckResults, "[]");

            ObjectMapper objectMapper = new ObjectMapper();
            results = objectMapper
                .readValue(jsonString, objectMapper.getTypeFactory()
                    .constructCollectionType(
                        ArrayList.class,
                        TachographRDLCheckResult.class)
                );

            remove(outDated);
        } catch (Throwable ex) {
            LOG.error("Error while JSON decoding", ex);
            // Unreadable JSON discards all stored results instead of failing construction.
            results = new ArrayList<>();
        }
    }

    private void remove(String serial) {
        Iterator<TachographRDLCheckResult> it = results.iterator();
        while (it.hasNext()) {
            if (it.next().getSerialNo().equalsIgnoreCase(serial)) {
                it.remove();
            }
        }
    }

    private void remove(Date date) {
        Iterator<TachographRDLCheckResult> it = results.iterator();
        while (it.hasNext()) {
            // Strictly before, so a result dated exactly at the cutoff is kept.
            if (it.next().getDate().before(date)) {
                it.remove();
            }
        }
    }

    /**
     * Package-private hook to move the cutoff; it prunes at once against the new date.
     */
    void setOutDated(Date outDated) {
        AssertTool.notNull(outDated);
        this.outDated = outDated;
        remove(outDated);
    }

    int size() {
        return results.size();
    }
}
