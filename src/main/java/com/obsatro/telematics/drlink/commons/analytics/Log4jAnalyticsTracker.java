/*
 * Writes each analytics call as one log4j info message prefixed "AnalyticsTracker:", using the
 * same quoted key/value layout as the Android log tracker. Every method first checks isEnabled and
 * does nothing when it is false. The flag defaults to false, so nothing is logged until
 * setEnable(true) is called on the instance.
 */
package com.obsatro.telematics.drlink.commons.analytics;

import org.apache.log4j.Logger;

/**
 * Simple 'Analytics' tracker that only writes a log.
 */
public class Log4jAnalyticsTracker implements AnalyticsTracker {
    /**
     * A single static logger named after this class, shared by all instances.
     */
    private static final Logger Log = Logger.getLogger(Log4jAnalyticsTracker.class);
    /**
     * Starts as the Java default false and is kept only in memory.
     */
    private boolean isEnabled;

    @Override
    public void record(final Category category,
                       final Action action,
                       final Object label) {

        if (isEnabled) {
            // name() requires a non-null category and action; a null label prints as "null".
            Log.info("AnalyticsTracker: Category = '" + category.name() + "', Action = '" + action.name() + "', Label = '" + label + "'.");
        }
    }

    @Override
    public void record(final Category category,
                       final Action action,
                       final Object label,
                       final long value) {
        if (isEnabled) {
            // The value is appended in decimal form; for example, 42 gives Value = '42'.
            Log.info("AnalyticsTracker: Category = '" + category.name() + "', Action = '" + action.name() + "', Label = '" + label + "', Value = '" + value + "'.");
        }
    }

    @Override
    public void recordTiming(final Category category,
                             final String variable,
                             final long timing) {
        if (isEnabled) {
            // The timing is logged as the raw long, with no unit added.
            Log.info("AnalyticsTracker: TimingCategory = '" + category.name() + "', Variable = '" + variable + "', Timing = '" + timing + "'.");
        }
    }

    @Override
    public void recordTiming(final Category category,
                             final String variable,
                             final String label,
                             final long timing) {
        if (isEnabled) {
            Log.info("AnalyticsTracker: TimingCategory = '" + category.name() + "', Variable = '" + variable + "', Label = '" + label + "', Timing = '" + timing + "'.");
        }
    }

    @Override
    public void recordInfo(final String caption, final String message) {
        if (isEnabled) {
            // Uses the fixed Info category because the method receives only a caption.
            Log.info("AnalyticsTracker: Category = '" + Category.Info.name() + "', Caption = '" + caption + "', Info = '" + message + "'.");
        }
    }

    @Override
    public void record(final String screen) {
        if (isEnabled) {
            Log.info("AnalyticsTracker: Screen = '" + screen + "'.");
        }
    }

    @Override
    public void setEnable(boolean isEnabled) {
        // The parameter shadows the field, hence the explicit this.
        this.isEnabled = isEnabled;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }
}
