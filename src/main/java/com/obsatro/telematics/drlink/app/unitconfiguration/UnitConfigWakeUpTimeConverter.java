/*
 * Holds a wake-up time as a local hour and minute and converts it to and from the unit's
 * four-digit "HHmm" configuration value, which is read and written in UTC. The string constructor
 * parses that value and shifts it into the default time zone. configValueString does the reverse
 * using today's zone offset, and localString formats the local time for display.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import com.google.common.base.Objects;
import com.obsatro.business.commons.tools.AssertTool;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UnitConfigWakeUpTimeConverter {

	private static final String WAKEUP_TIME_CONFIG_VALUE_FORMAT = "HHmm";

	private int hour = 0;

	private int minute = 0;

	public UnitConfigWakeUpTimeConverter() {
	}

	public UnitConfigWakeUpTimeConverter(int hour, int minute) {
		AssertTool.isTrue(hour >= 0 && hour < 24);
		AssertTool.isTrue(minute >= 0 && minute < 60);

		this.hour = hour;
		this.minute = minute;
	}

	public UnitConfigWakeUpTimeConverter(String configValue) throws ParseException {
		// This is checked against the current moment because the parsed value falls on 1 January
		// 1970 and so only gets that day's zone offset; the extra hour is added when daylight time
		// is in effect now.
		final boolean daylightSaving = TimeZone.getDefault().inDaylightTime(new Date());
		final SimpleDateFormat sdf = new SimpleDateFormat(WAKEUP_TIME_CONFIG_VALUE_FORMAT);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		final Date date = sdf.parse(configValue);

		final Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
		localCalendar.setTime(date);

		// Example: "0630" with a zone one hour ahead of UTC on 1 January 1970 gives 7, or 8 with
		// daylight time now in effect; the modulo wraps 23 + 1 to 0.
		this.hour = (localCalendar.get(Calendar.HOUR_OF_DAY) + (daylightSaving ? 1 : 0)) % 24;
		this.minute = localCalendar.get(Calendar.MINUTE);
	}

	/**
	 * Today's date is kept, so today's offset applies: local 08:30 on a day two hours ahead of UTC
	 * yields "0630".
	 */
	public String configValueString() {
		final Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
		localCalendar.set(Calendar.HOUR_OF_DAY, this.hour);
		localCalendar.set(Calendar.MINUTE, this.minute);
		final Date userFriendlyTimedDate = localCalendar.getTime();

		final SimpleDateFormat sdf = new SimpleDateFormat(WAKEUP_TIME_CONFIG_VALUE_FORMAT);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(userFriendlyTimedDate);
	}

	/**
	 * Zero-pads both parts, so hour 7 and minute 5 give "07:05".
	 */
	public String localString() {
		return (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" +
				(minute < 10 ? "0" + minute : String.valueOf(minute));
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		AssertTool.isTrue(hour >= 0 && hour < 24);

		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		AssertTool.isTrue(minute >= 0 && minute < 60);

		this.minute = minute;
	}

	@Override
	public boolean equals(Object o) {

		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UnitConfigWakeUpTimeConverter that = (UnitConfigWakeUpTimeConverter) o;

		if (hour != that.hour)
			return false;
		return minute == that.minute;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(hour, minute);
	}
}
