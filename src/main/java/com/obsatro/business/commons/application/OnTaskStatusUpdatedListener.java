package com.obsatro.business.commons.application;

/**
 * Receives the status updates of tasks; called on the thread running the task.
 */
public interface OnTaskStatusUpdatedListener {

    void onStatusUpdated(ProgressState progress, TaskStatus taskStatus);

    void onErrorOccured(Enum<?> error, ProgressState progress, TaskStatus taskStatus);
}
