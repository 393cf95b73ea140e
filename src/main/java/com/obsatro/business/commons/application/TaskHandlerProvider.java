package com.obsatro.business.commons.application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The listeners of one caller, by task class, and the task to start first when the caller is
 * ready (may be null).
 *
 * @param <LISTENER> the type of the listeners
 */
public class TaskHandlerProvider<LISTENER> {

    public final Task.Caller caller;

    public final Task<?, ?> initialTask;

    /**
     * Listener by task qualifier (the name of the task class).
     */
    private final Map<String, LISTENER> listeners = new ConcurrentHashMap<>();

    @SafeVarargs
    public TaskHandlerProvider(Task.Caller caller, Task<?, ?> initialTask, TaskHandlerMapping<LISTENER>... mappings) {
        this.caller = caller;
        this.initialTask = initialTask;
        for (TaskHandlerMapping<LISTENER> mapping : mappings) {
            addTaskListener(mapping.taskClass, mapping.listener);
        }
    }

    /**
     * Assigns the listener to the task class, replacing an earlier one.
     */
    public void addTaskListener(Class<? extends Task> taskClass, LISTENER listener) {
        listeners.put(taskClass.getName(), listener);
    }

    /**
     * @return the listener for the task class of the id, or null if there is none
     */
    public LISTENER getTaskListenerFor(Task.Id id) {
        return listeners.get(id.taskQualifier);
    }
}
