package com.obsatro.business.commons.application;

/**
 * The state of a running task handed to its listener: the task itself and the last value it
 * published as progress (null until then).
 */
public class ProgressState {

    public final Task<?, ?> task;

    public volatile Object progress;

    ProgressState(Task<?, ?> task) {
        this.task = task;
    }
}
