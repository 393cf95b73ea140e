/*
 * Supplies the current wall-clock time in milliseconds through an overridable instance method.
 */
package com.obsatro.telematics.drlink.commons.utils;

public class Clock {
    public long getCurrentTimeMillis() { return System.currentTimeMillis(); }
}
