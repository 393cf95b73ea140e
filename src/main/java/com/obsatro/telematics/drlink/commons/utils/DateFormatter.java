package com.obsatro.telematics.drlink.commons.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class for date formatting.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * Format the date to be shown to user.
     * @param context Android context.
     * @param date to be formatted.
     * @return formatted date.
     */
    public static String format(Context context, Date date) {
        // Shows date and time with abbreviated names and no year.
        return DateUtils.formatDateTime(
                context,
                date.getTime(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
    }


    /**
     * Format the date to be shown to time only.
     * @param date To be formatted
     * @param timeZone Time zone to format time to
     * @return Formatted date
     */
    public static String formatTime(Date date, TimeZone timeZone) {
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            simpleDateFormat.setTimeZone(timeZone);
            return simpleDateFormat.format(date);
        }
        catch (Exception e) {
            // Any formatting error yields null, so callers must handle a null result.
            return null;
        }
    }

    /**
     * Format the tire pressure date to be shown to user.
     * @param dateStr Date to be formatted
     * @param displayTimeZone Time zone which will be displayed
     * @return formatted date.
     */
    public static String formatTirePressureTime(String dateStr, TimeZone displayTimeZone) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            // The input has no zone and is read as UTC. Text after the seconds is ignored by
            // parse, while malformed input makes the method return null.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = simpleDateFormat.parse(dateStr);
            
            // Day, month and hour have no zero padding, and the output is shown in
            // displayTimeZone.
            simpleDateFormat = new SimpleDateFormat("d.M.yyyy H:mm", Locale.getDefault());
            simpleDateFormat.setTimeZone(displayTimeZone);
            return simpleDateFormat.format(date);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Format the date to be shown to user.
     * @param context Android context.
     * @param date to be formatted.
     * @return formatted date.
     */
    public static String formatHandoverDate(Context context, Date date) {
        // Shows a numeric date including the year, with no time.
        return DateUtils.formatDateTime(
                context,
                date.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }
}
