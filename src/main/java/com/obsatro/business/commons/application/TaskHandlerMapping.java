package com.obsatro.business.commons.application;

/**
 * Assigns a listener to a task class.
 *
 * @param <LISTENER> the type of the listener
 */
public class TaskHandlerMapping<LISTENER> {

    public final Class<? extends Task> taskClass;
    public final LISTENER listener;

    public TaskHandlerMapping(Class<? extends Task> taskClass, LISTENER listener) {
        this.taskClass = taskClass;
        this.listener = listener;
    }
}
