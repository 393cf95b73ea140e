/*
 * Writes each analytics call as one Android info-level log line under the tag "AnalyticsTracker",
 * formatted as quoted key/value pairs. Each method checks the enabled flag first and drops the
 * call when it is false. The flag starts true and is never persisted, so a new instance logs until
 * setEnable(false) is called.
 */
package com.obsatro.telematics.drlink.commons.analytics;

import android.util.Log;

public class AndroidLogAnalyticsTracker implements AnalyticsTracker {

    /**
     * Lives only as long as this instance; every record method reads it before logging.
     */
    private boolean enabled;

    public AndroidLogAnalyticsTracker() {
        enabled = true;
    }

    @Override
    public void record(Category category, Action action, Object label) {
        if (enabled) {
            // Category and action must be non-null because name() is called on them; a null label
            // prints as "null".
            Log.i("AnalyticsTracker", "Category = '" + category.name() + "', Action = '" + action.name() + "', Label = '" + label + "'.");
        }
    }

    @Override
    public void record(Category category, Action action, Object label, long value) {
        if (enabled) {
            Log.i("AnalyticsTracker", "Category = '" + category.name() + "', Action = '" + action.name() + "', Label = '" + label + "', Value = '" + value + "'.");
        }
    }

    @Override
    public void recordTiming(Category category, String variable, long timing) {
        if (enabled) {
            Log.i("AnalyticsTracker", "TimingCategory = '" + category.name() + "', Variable = '" + variable + "', Timing = '" + timing + "'.");
        }
    }

    @Override
    public void recordInfo(String caption, String message) {
        if (enabled) {
            // Uses the fixed Category.Info name because this method takes no category argument.
            Log.i("AnalyticsTracker", "Category = '" + Category.Info.name() + "', Caption = '" + caption + "', Info = '" + message + "'.");
        }
    }

    @Override
    public void recordTiming(final Category category, final String variable, final String label, final long timing) {
        if (enabled) {
            // The label sits between variable and timing; for example (Task, "load", "x", 120)
            // logs TimingCategory = 'Task', Variable = 'load', Label = 'x', Timing = '120'.
            Log.i("AnalyticsTracker", "TimingCategory = '" + category.name() + "', Variable = '" + variable + "', Label = '" + label + "', Timing = '" + timing + "'.");
        }
    }

    @Override
    public void record(String screen) {
        if (enabled) {
            Log.i("AnalyticsTracker", "Screen = '" + screen + "'.");
        }
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
