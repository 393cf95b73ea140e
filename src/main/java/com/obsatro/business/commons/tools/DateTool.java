/*
 * Static helpers that turn epoch milliseconds into android.text.format.Time or Calendar values,
 * compare calendar days, build localized date, time, duration and time zone offset strings through
 * DateUtils and app resources, convert to and from RFC 3339 text in UTC, and build lists of month
 * or year ranges in milliseconds. Most methods build a fresh Time, overwrite some of its fields,
 * and let toMillis or normalize turn out-of-range fields into a valid instant. No state is kept
 * between calls beyond the constants. DateRange and DisplayableDateRange carry the range results,
 * and DisplayableDateRange sorts newest first.
 */
package com.obsatro.business.commons.tools;

import android.content.ContentValues;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;

import com.obsatro.business.commons.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTool {

    public static final long QUARTER_MINUTE_IN_MS = 15 * 1000;
    public static final long HALF_MINUTE_IN_MS = 30 * 1000;
    public static final long MINUTE_IN_MS = 60 * 1000;
    public static final long HOUR_IN_MS = 60 * MINUTE_IN_MS;
    public static final long DAY_IN_MS = 24 * HOUR_IN_MS;
    /**
     * A month is taken as 31 days and a year as 12 such months (372 days), so the month and year
     * buckets in formatDuration are approximate.
     */
    private static final long MONTH_IN_MS = 31 * DAY_IN_MS;
    private static final long YEAR_IN_MS = 12 * MONTH_IN_MS;

    /**
     * Compares only year, month and day-of-month fields, so each Time counts in its own time zone;
     * a null on either side gives false.
     */
    public static boolean isSameDay(Time startDate, Time endDate) {
        return startDate != null && endDate != null && startDate.monthDay == endDate.monthDay && startDate.month == endDate.month && startDate.year == endDate.year;
    }

    /**
     * Both instants are read in the default time zone, so two instants on the same weekday of
     * different weeks also give true; a null on either side gives false.
     */
    public static boolean isSameWeekDay(Long time1, Long time2) {
        if (time1 != null && time2 != null) {
            Time t1 = new Time();
            t1.set(time1);
            Time t2 = new Time();
            t2.set(time2);
            return t1.weekDay == t2.weekDay;
        }
        return false;
    }

    public static String formatTime(Time time, Context context) {
        return DateUtils.formatDateTime(context, time.toMillis(true), DateUtils.FORMAT_SHOW_TIME);
    }

    public static String formatTime(Long time, Context context) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
    }

    public static String formatShortDateTime(Long time, Context context) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Both values are unboxed into Time.set, so neither may be null; the null handling of the Time
     * overload is not reached from here.
     */
    public static String formatDateTime(Long time, Long reference, Context context) {
        Time t = new Time();
        t.set(time);
        Time ref = new Time();
        ref.set(reference);
        return formatDateTime(t, ref, context);
    }

    /**
     * A null date gives null and a null reference means now; the date is left out when both fall
     * on the same calendar day, otherwise it is shown with an abbreviated month.
     */
    public static String formatDateTime(Time date, Time reference, Context context) {
        if (date == null) {
            return null;
        }
        if (reference == null) {
            reference = new Time();
            reference.setToNow();
        }

        String dateString;
        if (isSameDay(reference, date)) {
            dateString = DateUtils.formatDateTime(context, date.toMillis(true), DateUtils.FORMAT_SHOW_TIME);
        } else {
            dateString = DateUtils.formatDateTime(context, date.toMillis(true), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        }
        return dateString;
    }

    public static String formatDateTime(Time d, Context context) {
        return formatDateTime(d, null, context);
    }

    public static String formatDate(Time time, Context context) {
        return formatDate(time, context, true);
    }

    /**
     * Picks one of three layouts: today goes through the prefixTodayResId format string with the
     * formatted date as its argument, other days of the current year omit the year, and other
     * years show it with an abbreviated month.
     */
    public static CharSequence formatDate(long time, int prefixTodayResId, Context context, boolean highlightWeekend, int weekendColorResId, boolean capitalize) {
        Time date = new Time();
        date.set(time);
        Time today = new Time();
        today.setToNow();
        CharSequence dateString;
        if (isSameDay(date, today)) {
            String formattedDate = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
            String dateTimeString = context.getString(prefixTodayResId, formattedDate);
            dateString = dateTimeString;
        } else if (today.year == date.year) {
            String dateTimeString = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
            dateString = dateTimeString;
        } else {
            String formattedDate = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
            dateString = formattedDate;
        }
        if (capitalize) {
            // toUpperCase without an argument uses the default locale.
            dateString = dateString.toString().toUpperCase();
        }
        CharSequence formattedString;
        // Saturdays and Sundays are colored over the whole string, including any today prefix.
        if (highlightWeekend && (date.weekDay == Time.SUNDAY || date.weekDay == Time.SATURDAY)) {
            SpannableStringBuilder sb = new SpannableStringBuilder(dateString);
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(weekendColorResId));
            sb.setSpan(fcs, 0, dateString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            formattedString = sb;
        } else {
            formattedString = dateString;
        }
        return formattedString;
    }

    /**
     * A null Time gives null; showYear chooses an abbreviated month with year, or a date without
     * year.
     */
    public static String formatDate(Time d, Context context, boolean showYear) {
        if (d == null) {
            return null;
        }
        String dateString;
        if (showYear) {
            dateString = DateUtils.formatDateTime(context, d.toMillis(true), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        } else {
            dateString = DateUtils.formatDateTime(context, d.toMillis(true), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        }
        return dateString;
    }

    /**
     * Returns null when getAsLong yields null for the key, so callers must handle a missing time.
     */
    public static Time extractTimeFrom(ContentValues values, String key) {
        Long value = values.getAsLong(key);
        Time time;
        if (value == null) {
            time = null;
        } else {
            time = new Time();
            time.set(value);
        }
        return time;
    }

    /**
     * The offset is taken at the given wall-clock time in timeZone, so daylight saving at that
     * moment is included; monthOfYear is zero-based as in Calendar.
     */
    public static String computeTimeZoneOffsetString(int year, int monthOfYear, int dayOfMonth, int hour, int minute, TimeZone timeZone) {
        Calendar cal = Calendar.getInstance(timeZone);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long offset = timeZone.getOffset(cal.getTimeInMillis());
        String offsetString;
        if (offset == 0) {
            offsetString = "+00:00";
        } else {
            // Java division truncates toward zero, so both parts carry the sign, and abs strips
            // it: for -9000000 ms, minutes are -1800000 / 60000 = -30 giving 30, hours are -2
            // giving 2, so the result is "-02:30".
            long offsetMinutes = Math.abs(offset % (1000L * 60 * 60) / (1000L * 60));
            long offsetHours = Math.abs((offset / (1000L * 60 * 60)));
            offsetString = (offset > 0 ? "+" : "-") + ((offsetHours < 10) ? "0" : "") + offsetHours + ":" + ((offsetMinutes < 10) ? "0" : "") + offsetMinutes;
        }
        return offsetString;
    }

    /**
     * Any negative time yields an empty string instead of a formatted value.
     */
    public static String formatDateTime(Context context, long time) {
        String dateTime = "";
        if (time > -1) {
            Time dateTimeObject = new Time();
            dateTimeObject.set(time);
            String formattedDateTime = formatDateTime(dateTimeObject, null, context);
            dateTime = formattedDateTime == null ? "" : formattedDateTime;
        }
        return dateTime;
    }

    /**
     * Works in UTC, so the result is midnight UTC of the UTC day containing timeInMs; for example
     * 129600000 (1.5 days) gives 86400000.
     */
    public static long resetToMidnight(long timeInMs) {
        Time startDate = new Time(Time.TIMEZONE_UTC);
        startDate.set(timeInMs);
        startDate.hour = 0;
        startDate.minute = 0;
        startDate.second = 0;
        return startDate.toMillis(false);
    }


    /**
     * @param timeInMs in milliseconds
     * @return ISO 8601 for UTC.
     */
    public static String toISO8601(long timeInMs) {
        Time time = new Time(Time.TIMEZONE_UTC);
        time.set(timeInMs);
        // Passing false to format3339 keeps the time of day in the output.
        return time.format3339(false);
    }

    /**
     * @param iso8601InUTC the time in ISO8601. MUST be in UTC (GMT+00)
     * @return time in milliseconds
     */
    public static long fromISO8601(String iso8601InUTC) {
        Time time = new Time(Time.TIMEZONE_UTC);
        // The string is read by parse3339, so text it cannot parse raises its exception and
        // nothing is returned.
        time.parse3339(iso8601InUTC);
        return time.toMillis(false);
    }

    public static Time extractFromISO8601(String iso8601InUTC) {
        Time time = new Time(Time.TIMEZONE_UTC);
        time.parse3339(iso8601InUTC);
        return time;
    }

    /**
     * Returns January 1, 00:00 UTC of the current UTC year minus years; years 0 gives the start of
     * this year.
     */
    public static long newYearFromYearsAgo(int years) {
        Time newYear = new Time(Time.TIMEZONE_UTC);
        newYear.setToNow();
        newYear.month = 0;
        newYear.monthDay = 1;
        newYear.hour = 0;
        newYear.minute = 0;
        newYear.second = 0;
        newYear.year = newYear.year - years;
        return newYear.toMillis(true);
    }

    /**
     * Each range is [first instant of a month, first instant of the next month] in UTC, starting
     * in January of the current year minus years.
     */
    public static List<long[]> toAndFromForMonthsButNotOlderThan(int years) {
        List<long[]> dates = new LinkedList<long[]>();
        long nowInMs = System.currentTimeMillis();
        Time now = new Time(Time.TIMEZONE_UTC);
        now.setToNow();
        now.year -= years;
        now.monthDay = 1;
        now.month = 0;
        now.hour = 0;
        now.minute = 0;
        now.second = 0;

        long timeToMs;
        do {
            long from = now.toMillis(false);
            // month may grow past 11 here; toMillis still resolves it into the following year.
            now.month++;
            timeToMs = now.toMillis(false);
            long[] fromAndToLong = new long[]{from, timeToMs};
            dates.add(fromAndToLong);
        } while (timeToMs < nowInMs);
        return dates;
    }

    /**
     * Unlike the overload above, the first range starts at createdDateMs itself unless that lies
     * in a year before now.year minus years, in which case it starts at January 1 of that year;
     * later ranges keep the same day and time of month.
     */
    public static List<long[]> toAndFromForMonthsButNotOlderThan(long createdDateMs, int years) {
        Time now = new Time();
        now.setToNow();
        Time firstMonthToDisplay = new Time(Time.TIMEZONE_UTC);
        firstMonthToDisplay.set(createdDateMs);

        // now is read in the default time zone while the ranges are computed in UTC.
        int yearsAgo = now.year - years;
        if (firstMonthToDisplay.year < yearsAgo) {
            firstMonthToDisplay.year = yearsAgo;
            firstMonthToDisplay.monthDay = 1;
            firstMonthToDisplay.month = 0;
            firstMonthToDisplay.hour = 0;
            firstMonthToDisplay.minute = 0;
            firstMonthToDisplay.second = 0;
        }

        List<long[]> dates = new LinkedList<long[]>();
        long today = now.toMillis(false);
        long timeToMs;
        do {
            long from = firstMonthToDisplay.toMillis(false);
            firstMonthToDisplay.month++;
            timeToMs = firstMonthToDisplay.toMillis(false);
            long[] fromAndToLong = new long[]{from, timeToMs};
            dates.add(fromAndToLong);
        } while (timeToMs < today);
        return dates;
    }

    /**
     * Both bounds are midnight UTC of the day holding zeroTimeInMs, moved back by daysBefore and
     * forward by daysAfter; a negative monthDay is resolved by toMillis, so daysBefore 3 and
     * daysAfter 1 span four days.
     */
    public static DateRange getDateRangeInMs(long zeroTimeInMs, int daysBefore, int daysAfter) {
        Time before = new Time(Time.TIMEZONE_UTC);
        before.set(zeroTimeInMs);
        before.hour = 0;
        before.minute = 0;
        before.second = 0;
        before.monthDay -= daysBefore;
        long start = before.toMillis(true);

        Time after = new Time(Time.TIMEZONE_UTC);
        after.set(zeroTimeInMs);
        after.hour = 0;
        after.minute = 0;
        after.second = 0;
        after.monthDay += daysAfter;
        long end = after.toMillis(true);

        return new DateRange(start, end);
    }

    /**
     * Returns milliseconds since local midnight in the default time zone; 01:02:03.456 gives
     * 3600000 + 120000 + 3000 + 456 = 3723456.
     */
    public static long dayTimeFromUTC(Long timeInMs) {
        Time t = new Time();
        t.set(timeInMs);
        long timeOfDay = t.hour * DateUtils.HOUR_IN_MILLIS + t.minute * DateUtils.MINUTE_IN_MILLIS + t.second * DateUtils.SECOND_IN_MILLIS + (timeInMs % 1000);
        return timeOfDay;
    }

    /**
     * Mutable pair of millisecond bounds returned by getDateRangeInMs.
     */
    public static class DateRange {
        public long from;
        public long to;

        public DateRange(long from, long to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * A labelled millisecond range whose toString is its label, built by getYearStrings and
     * getYearMonthStrings.
     */
    public static class DisplayableDateRange implements Comparable<DisplayableDateRange> {
        public final String text;
        public final long from;
        public final long to;

        public DisplayableDateRange(String text, long from, long to) {
            this.text = text;
            this.from = from;
            this.to = to;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * Orders by descending {@code from}, so the latest range comes first.
         */
        @Override
        public int compareTo(DisplayableDateRange other) {
            // Only from is compared, so ranges with equal starts count as equal whatever their
            // text or to.
            if (other.from == this.from) {
                return 0;
            } else if (other.from > this.from) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Picks a bucket from the duration and fills three values: the resource id, quantity for
     * choosing the plural form, and amount (plus min in the hours-and-minutes format) as format
     * arguments. From two units upward quantity stays 2 while amount holds the real count, so 5
     * minutes gives quantity 2 and amount "5".
     */
    public static String formatDuration(long durationMs, Context context, boolean format1H33M, boolean suppressZeroMinutesFormat1HZeroM) {
        int pluralsStringResource;
        String amount = "1";
        String min = null;

        int quantity = 0;

        // Negative durations are clamped to zero and so fall into the under-a-minute bucket.
        if (durationMs < 0) {
            durationMs = 0;
        }

        if (durationMs < MINUTE_IN_MS) {
            //very short
            if (suppressZeroMinutesFormat1HZeroM)
            {
                quantity = 0;
                amount = "0";
                pluralsStringResource = R.plurals.duration_in_minutes;
            }
            else
            {
                // A null amount makes the final step read a plain string resource instead of a
                // plural.
                amount = null;
                pluralsStringResource = R.string.duration_just_now;
            }
        } else if (durationMs < MINUTE_IN_MS * 2) {
            //just a minute
            quantity = 1;
            pluralsStringResource = R.plurals.duration_in_minutes;
        } else if (durationMs < HOUR_IN_MS) {
            //just 2 min to 1 hour
            quantity = 2;
            amount = "" + (durationMs / MINUTE_IN_MS);
            pluralsStringResource = R.plurals.duration_in_minutes;
        } else if (durationMs < DAY_IN_MS) {
            //just 1 hour to less than of 1 day
            long durationHours = durationMs / HOUR_IN_MS;
            amount = "" + ((durationHours));
            // For 5580000 ms (1 h 33 min) the hours give "01" and min is (1980000 * 60) / 3600000
            // = 33, passed with quantity 1 as two arguments.
            if (format1H33M) {
                // Single-digit values are zero-padded to two characters.
                if (amount.length() == "1".length()) {
                    amount = "0" + amount;
                }
                quantity = 1;
                pluralsStringResource = R.plurals.duration_in_hours_minutes;
                min = "" + ((durationMs % HOUR_IN_MS) * 60) / HOUR_IN_MS;
                if (min.length() == "1".length()) {
                    min = "0" + min;
                }
            } else {
                // Without the hours-and-minutes format, the plural form follows the real hour
                // count, unlike the other multi-unit buckets.
                quantity = (int) durationHours;
                pluralsStringResource = R.plurals.duration_in_hours;
            }
        } else if (durationMs < 2 * DAY_IN_MS) {
            //just 1 day, but less than 2
            quantity = 1;
            pluralsStringResource = R.plurals.duration_in_days;
        } else if (durationMs < MONTH_IN_MS) {
            //just 2 days (or more) to less than ~ 1 month
            quantity = 2;
            amount = "" + ((durationMs / DAY_IN_MS));
            pluralsStringResource = R.plurals.duration_in_days;
        } else if (durationMs < 2 * MONTH_IN_MS) {
            //just 1 month, but less than 2
            quantity = 1;
            pluralsStringResource = R.plurals.duration_in_months;
        } else if (durationMs < YEAR_IN_MS) {
            //just 2 month (or more) to less than ~ 1 year
            quantity = 2;
            amount = "" + ((durationMs / MONTH_IN_MS));
            pluralsStringResource = R.plurals.duration_in_months;
        } else if (durationMs < 2 * YEAR_IN_MS) {
            //just 1 year, but less than 2
            quantity = 1;
            pluralsStringResource = R.plurals.duration_in_years;
        } else {
            //just 2 years (or more)
            quantity = 2;
            amount = "" + (durationMs / YEAR_IN_MS);
            pluralsStringResource = R.plurals.duration_in_years;
        }

        String duration;
        if (amount == null) {
            // Here pluralsStringResource holds R.string.duration_just_now, so getString is used
            // with no arguments.
            duration = context.getResources().getString(pluralsStringResource);
        } else if (min == null) {
            duration = context.getResources().getQuantityString(pluralsStringResource, quantity, amount);
        } else {
            duration = context.getResources().getQuantityString(pluralsStringResource, quantity, amount, min);
        }
        return duration;
    }

    /**
     * Produces maxYears + 1 yearly ranges in the default time zone, from January 1 of the current
     * year minus maxYears through the current year, sorted newest first.
     */
    public static List<DisplayableDateRange> getYearStrings(int maxYears) {
        List<DisplayableDateRange> yearStrings = new ArrayList<DisplayableDateRange>();
        Time nowYear = new Time();
        nowYear.setToNow();
        Time time = new Time();
        time.setToNow();
        time.year -= maxYears;
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        time.monthDay = 1;
        time.month = 0;
        time.normalize(true);

        while (time.year <= nowYear.year) {
            long startYear = time.toMillis(true);
            String year = time.year + "";
            time.year++;
            // normalize writes the next January 1 back into time and returns its millis; one less
            // is the last millisecond of the recorded year.
            long normalize = time.normalize(true);
            long endOfStartYear = normalize - 1;
            yearStrings.add(new DisplayableDateRange(year, startYear, endOfStartYear));
        }
        Collections.sort(yearStrings);
        return yearStrings;
    }

    /**
     * Produces one range per month from January of the current year minus maxYears through the
     * current month, so 12 * maxYears + current month index + 1 entries, sorted newest first.
     */
    public static List<DisplayableDateRange> getYearMonthStrings(int maxYears) {
        List<DisplayableDateRange> monthStrings = new ArrayList<DisplayableDateRange>();
        Time nowYear = new Time();
        nowYear.setToNow();
        Time time = new Time();
        time.setToNow();
        time.year -= maxYears;
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        time.monthDay = 1;
        time.month = 0;
        time.normalize(true);
        Calendar cal = Calendar.getInstance();
        while ((time.year < nowYear.year) || (time.year == nowYear.year && time.month <= nowYear.month)) {
            long startMonth = time.toMillis(true);
            String year = time.year + "";
            time.month++;
            // normalize carries month 12 into January of the next year, which keeps the loop
            // condition on year and month correct.
            long normalize = time.normalize(true);
            long endOfStartMonth = normalize - 1;
            cal.setTimeInMillis(startMonth);
            // The label uses the localized long month name at the range start in the default
            // Calendar, followed by a space and the year.
            String monthDisplayName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            String date = monthDisplayName + " " + year;
            monthStrings.add(new DisplayableDateRange(date, startMonth, endOfStartMonth));
        }
        Collections.sort(monthStrings);
        return monthStrings;
    }
}
