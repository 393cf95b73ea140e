package com.obsatro.business.commons.application;

/**
 * The status a task reports to its listener.
 */
public enum TaskStatus {
    /**
     * The task began to run.
     */
    STARTED,
    /**
     * The task published an intermediate value.
     */
    RUNNING,
    /**
     * The task returned its result.
     */
    FINISHED,
    /**
     * The task ended with an error.
     */
    FAILED
}
