package com.elririo.bp4javadevs;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Specific date class used in protocol.
 */
public class Timestamp extends Date implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Both construction and formatting use UTC, so results do not depend on the JVM's default time
   * zone.
   */
  private static TimeZone UTC = TimeZone.getTimeZone("UTC");

  /**
   * @see java.util.Date#Date()
   */
  public Timestamp() {
    super();
  }

  /**
   * <p>
   * Constructs a new {@link Timestamp} created using provided fields. <b>Lenient</b> parsing is
   * disabled.
   * </p>
   *
   * @param year
   *          the year ({@code 1900} means 1900)
   * @param month
   *          the month (1-12)
   * @param day
   *          the day of the month (1-31)
   * @param hour
   *          the hour of the day (0-23)
   * @param minute
   *          the minute of the hour (0-59)
   * @param second
   *          the second of the minute (0-59)
   * @param millisecond
   *          the milliseconds later (0-999)
   * @throws IllegalArgumentException
   *           when any of the provided parameters is out of range.
   */
  public Timestamp(final int year, final int month, final int day, final int hour,
      final int minute, final int second, final int millisecond) throws IllegalArgumentException {
    Calendar tmp = Calendar.getInstance();
    tmp.setTimeZone(UTC);
    tmp.setLenient(false);
    // Calendar months are zero-based, so month 1 becomes JANUARY. Because the calendar is
    // non-lenient, out-of-range fields throw only when the time is computed below.
    tmp.set(year, month - 1, day, hour, minute, second);
    // This must be set explicitly. set() with six fields leaves in place the milliseconds of the
    // current time taken from getInstance().
    tmp.set(Calendar.MILLISECOND, millisecond);
    setTime(tmp.getTime().getTime());
  }

  /**
   * <p>
   * Constructs a new {@link Timestamp} created using provided milliseconds. <b>Lenient</b> parsing
   * is disabled.
   * </p>
   *
   * @param millisecs
   *          The milliseconds since 1970-01-01 UTC.
   * @throws IllegalArgumentException
   *           when any of the provided parameters is out of range.
   */
  public Timestamp(final long millisecs) throws IllegalArgumentException {
    Calendar tmp = Calendar.getInstance();
    tmp.setTimeZone(UTC);
    tmp.setLenient(false);
    // Any long is accepted, and the instant is kept unchanged whatever the time zone.
    tmp.setTimeInMillis(millisecs);
    setTime(tmp.getTime().getTime());
  }

  /**
   * <p>
   * Gets the millisecond part of time.
   * </p>
   * 
   * @return The millisecond part of time.
   */
  public int getMillisecond() {
    // The default time zone is harmless here, because zone offsets never shift the millisecond
    // field.
    Calendar tmp = Calendar.getInstance();
    tmp.setTime(this);

    return tmp.get(Calendar.MILLISECOND);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.Date#toString()
   */
  @Override
  public String toString() {
    // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
    // Milliseconds are not shown. Example: ProtocolHelper.getTimestamp(0) prints 01.01.2000
    // 00:00:00.
    SimpleDateFormat sdf = new SimpleDateFormat(ProtocolHelper.TIMESTAMP_FORMAT);
    sdf.setTimeZone(UTC);

    return sdf.format(this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.Date#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (int) (getTime() ^ (getTime() >>> 32));
    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.Date#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The classes must match exactly, so a Timestamp never equals a plain Date or a subclass, even
    // for the same instant.
    if (getClass() != obj.getClass())
      return false;
    Timestamp other = (Timestamp) obj;
    if (getTime() != other.getTime())
      return false;
    return true;
  }

}
