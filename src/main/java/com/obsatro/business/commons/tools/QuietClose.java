/*
 * Closes resources and HTTP connections, logging any exception at debug level instead of throwing
 * it, so callers can clean up in finally blocks without extra try/catch.
 */
package com.obsatro.business.commons.tools;

import android.util.Log;

import java.io.Closeable;
import java.net.HttpURLConnection;

/**
 * Closes resources without passing on errors; null entries are skipped.
 */
public final class QuietClose {

    private static final String LOG_TAG = QuietClose.class.getName();

    private QuietClose() {
    }

    public static void silently(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Each close has its own try, so one failure does not stop the later entries from
                // closing.
                try {
                    closeable.close();
                } catch (Exception e) {
                    Log.d(LOG_TAG, "Ignoring error while closing " + closeable, e);
                }
            }
        }
    }

    public static void silently(HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            try {
                // HttpURLConnection is not Closeable, so it gets its own overload that calls
                // disconnect.
                httpURLConnection.disconnect();
            } catch (Exception e) {
                Log.d(LOG_TAG, "Ignoring error while disconnecting " + httpURLConnection, e);
            }
        }
    }
}
