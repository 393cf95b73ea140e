package com.obsatro.business.commons.application;

/**
 * A status listener that also receives the result of the task (instead of the FINISHED status
 * update).
 *
 * @param <RESULT> the type of the result
 */
public interface OnTaskStatusUpdatedWithResultListener<RESULT> extends OnTaskStatusUpdatedListener {

    void onResult(RESULT result, ProgressState progress, TaskStatus taskStatus);
}
