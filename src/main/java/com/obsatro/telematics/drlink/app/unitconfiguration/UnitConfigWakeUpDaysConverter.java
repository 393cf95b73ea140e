/*
 * Converts a seven-character wake-up days string, one 0 or 1 per weekday from Monday to Sunday,
 * into per-day boolean flags and back. The constructor parses the string once; the setters change
 * single days, and getWeekdaysString rebuilds the string from the current flags.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitConfigWakeUpDaysConverter {

    /**
     * Exactly seven characters, each 0 or 1; the groups are read in order Monday to Sunday.
     */
    private static final Pattern WEEKDAY_PATTERN = Pattern.compile("([01])([01])([01])([01])([01])([01])([01])");

    /**
     * Each day holds 0 or 1; the parser and the setters store only these values.
     */
    private int monday = 0, tuesday = 0, wednesday = 0, thursday = 0, friday = 0, saturday = 0, sunday = 0;

    public UnitConfigWakeUpDaysConverter(String avlWakeUpDays) {
        // Null means no wake-up days. A string that does not match, such as "0101" or "0000002",
        // is ignored without an error and leaves all days at 0.
        if (avlWakeUpDays == null) {
            avlWakeUpDays = "0000000";
        }

        Matcher matcher = WEEKDAY_PATTERN.matcher(avlWakeUpDays);

        if (matcher.matches()) {
            monday = Integer.parseInt(matcher.group(1));
            tuesday = Integer.parseInt(matcher.group(2));
            wednesday = Integer.parseInt(matcher.group(3));
            thursday = Integer.parseInt(matcher.group(4));
            friday = Integer.parseInt(matcher.group(5));
            saturday = Integer.parseInt(matcher.group(6));
            sunday = Integer.parseInt(matcher.group(7));
        }
    }

    public String getWeekdaysString() {
        // Concatenates the digits in weekday order, so Monday and Sunday set gives "1000001".
        String weekdaysString = "" + monday + tuesday + wednesday + thursday + friday + saturday + sunday;

        if (WEEKDAY_PATTERN.matcher(weekdaysString).matches()) {
            return weekdaysString;
        } else {
            return null;
        }
    }

    /**
     * Only the value 1 counts as a set day.
     */
    public boolean getWeekdayMon() {
        return monday == 1;
    }

    public void setWeekdayMon(boolean weekdayMon) {
        monday = weekdayMon ? 1 : 0;
    }

    public boolean getWeekdayTue() {
        return tuesday == 1;
    }

    public void setWeekdayTue(boolean weekdayTue) {
        tuesday = weekdayTue ? 1 : 0;
    }

    public boolean getWeekdayWed() {
        return wednesday == 1;
    }

    public void setWeekdayWed(boolean weekdayWed) {
        wednesday = weekdayWed ? 1 : 0;
    }

    public boolean getWeekdayThu() {
        return thursday == 1;
    }

    public void setWeekdayThu(boolean weekdayThu) {
        thursday = weekdayThu ? 1 : 0;
    }

    public boolean getWeekdayFr() {
        return friday == 1;
    }

    public void setWeekdayFr(boolean weekdayFri) {
        friday = weekdayFri ? 1 : 0;
    }

    public boolean getWeekdaySat() {
        return saturday == 1;
    }

    public void setWeekdaySat(boolean weekdaySat) {
        saturday = weekdaySat ? 1 : 0;
    }

    public boolean getWeekdaySun() {
        return sunday == 1;
    }

    public void setWeekdaySun(boolean weekdaySun) {
        sunday = weekdaySun ? 1 : 0;
    }
}
