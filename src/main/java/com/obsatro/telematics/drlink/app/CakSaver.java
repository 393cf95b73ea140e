/*
 * Keeps the most recently used CAK strings, newest first, as a JSON array in a single preference
 * entry. Every read parses the stored text anew. Saving rewrites the whole array after moving the
 * given CAK to the front and trimming the list to HISTORY_SIZE.
 */
package com.obsatro.telematics.drlink.app;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;

/**
 * Manages the persistence of the CAK history (up to 3 CAKs stored using JSON).
 */
public class CakSaver {
    private final static Logger Log = Logger.getLogger(CakSaver.class);
    public final static int HISTORY_SIZE = 3;

    private final PrefTool pt;

    public CakSaver(PrefTool pt) {
        this.pt = pt;
    }

    public List<String> getCakHistory() {
        return Collections.unmodifiableList(loadHistory());
    }

    public void resetHistory() {
        pt.clear(PrefTool.KnownPref.CakHistory);
    }

    private List<String> loadHistory() {
        List<String> caks;
        try {
            String prefJson = pt.getString(PrefTool.KnownPref.CakHistory);
            if (prefJson != null) {
                JSONArray json = new JSONArray(prefJson);
                caks = new LinkedList<>();
                for (int i = 0; i < json.length(); i++) {
                    caks.add(json.getString(i));
                }
            } else {
                caks = new LinkedList<>();
            }
        } catch (Throwable t) {
            Log.warn("Error while parsing JSONArray with stored CAKs", t);
            caks = new LinkedList<>();
            pt.clear(PrefTool.KnownPref.CakHistory);
        }
        return caks;
    }

    public void saveCakInHistory(String cak) {
        if (cak != null && cak.length() > 0) {
            List<String> caks = loadHistory();
            // Removing first prevents duplicates: with [a, b, c], saving b gives [b, a, c], and
            // saving d gives [d, a, b].
            caks.remove(cak);
            caks.add(0, cak);
            if (caks.size() > HISTORY_SIZE) {
                caks = caks.subList(0, HISTORY_SIZE);
            }
            JSONArray json = new JSONArray(caks);

            pt.setString(PrefTool.KnownPref.CakHistory, json.toString());
        }
    }
}
