package com.obsatro.telematics.drlink.commons.utils;

import android.content.Context;

import com.google.zxing.integration.android.IntentResult;
import com.obsatro.telematics.drlink.commons.ApplicationState;

import okhttp3.HttpUrl;

import org.apache.log4j.Logger;

/**
 * Parse and validate fields of scan results.
 * Parse and validate QR codes.
 */
public class ScanResultParser {
    private static final Logger Log = Logger.getLogger(ScanResultParser.class);

    private static final int SERIAL_LENGTH = 12;
    private static final String SERIAL_QUERY_PARAM = "serial=";
    private static final String DAK_QUERY_PARAM = "dak";

    /**
     * Parse the DR caliber contents to find a serial number.
     * Check all formats that we know and expect at the current time.
     *
     * @param rawResult the scanned contents
     * @param context   an Android Context
     * @return serial number, or null if not found in result, or cannot be parsed.
     */
    public static String parseSerialNumber(final String rawResult, final Context context) {
        String result = null;
        try {
            // Look for serial number given as a query parameter.
            int startPos = rawResult.indexOf(SERIAL_QUERY_PARAM);
            if (startPos > -1) {
                startPos += SERIAL_QUERY_PARAM.length();
                // Takes exactly 12 characters. A shorter remainder throws
                // StringIndexOutOfBoundsException, which the catch below turns into null.
                result = rawResult.substring(startPos, startPos + SERIAL_LENGTH);
            }
            // Look for valid serial number in case of that the result is QR-code which contains serial number only
            if (result == null && rawResult.length() == SERIAL_LENGTH) {
                final String prefix = rawResult.substring(0, 2);
                // The first two characters must be a known unit serial prefix.
                if (ApplicationState.getUnitSerialPrefixMapping(context).get(prefix) != null) {
                    result = rawResult;
                }
            }

        } catch (Exception e) {
            // Any failure, including a null rawResult, is logged and ends in a null return.
            Log.error("Scan result '" + rawResult + "' not parseable", e);
        }
        return result;
    }

    /**
     * Parse the DR caliber contents to find a dak number.
     *
     * @return dak number, or null if not found in result, or cannot be parsed.
     */
    public static String parseDak(final String rawResult) {
        if (rawResult == null) {
            return null;
        }

        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL.
        HttpUrl url = HttpUrl.parse(rawResult);
        if (url == null) {
            return null;
        }

        String dak = url.queryParameter(DAK_QUERY_PARAM);

        // Only the first dak parameter is read, and it must be exactly 10 or 12 characters.
        if (dak == null || !(dak.length() == 10 || dak.length() == 12)) {
            return null;
        }

        return dak;
    }

    public static String parseSerialNumber(final IntentResult result, final Context context) {
        return result == null || result.getContents() == null
                ? null
                : ScanResultParser.parseSerialNumber(result.getContents(), context);
    }

    public static String parseDak(final IntentResult result) {
        return result == null || result.getContents() == null
                ? null
                : ScanResultParser.parseDak(result.getContents());
    }

    public static String parseRaw(final IntentResult result) {
        return result == null || result.getContents() == null
                ? null
                : result.getContents();
    }

}
