/*
 * Describes whether a task runs once or repeats at a fixed interval, and lets a repeating task be
 * marked cancelled.
 */
package com.obsatro.telematics.drlink.commons.task;

public class TaskRestartInfo {
    public static enum RepeatConfig {
        ONE_SHOT,
        REPEATING,
        REPEATING_CANCELLED
    };
    private RepeatConfig repeatConfig;
    private final int executionInterval;

    /**
     * The default configuration is one-shot with interval 0.
     */
    public TaskRestartInfo() {
        this.repeatConfig = RepeatConfig.ONE_SHOT;
        this.executionInterval = 0;
    }

    /**
     * Any interval value produces a repeating configuration; its unit is not set here.
     */
    public TaskRestartInfo(int executionInterval) {
        this.executionInterval = executionInterval;
        this.repeatConfig = RepeatConfig.REPEATING;
    }

    public boolean isPeriodic () {
        return (this.repeatConfig == RepeatConfig.REPEATING);
    }

    /**
     * Checks if a periodic task was cancelled
     */
    public boolean wasPeriodic () {
        return (this.repeatConfig == RepeatConfig.REPEATING_CANCELLED);
    }

    public boolean isOneShot () {
        return (this.repeatConfig == RepeatConfig.ONE_SHOT);
    }

    /**
     * Cancellation is one-way because nothing resets the configuration. Afterwards isPeriodic is
     * false and wasPeriodic is true, and calling it on a one-shot configuration also makes
     * isOneShot false.
     */
    public void cancelPeriodic () {
        this.repeatConfig = RepeatConfig.REPEATING_CANCELLED;
    }

    public int getExecutionInterval() {
        return this.executionInterval;
    }
};
