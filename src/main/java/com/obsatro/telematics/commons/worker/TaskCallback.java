package com.obsatro.telematics.commons.worker;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

/**
 * Receives the outcome of a background task on the UI thread: either a result or an error,
 * together with the controller (the Activity) that is attached at the time of delivery.
 *
 * @param <RESULT>     the result type of the task
 * @param <CONTROLLER> the controller receiving the outcome
 */
public interface TaskCallback<RESULT, CONTROLLER> {

    /**
     * Called with a (final or intermediate) result of the task.
     */
    void onResult(RESULT result, CONTROLLER controller);

    /**
     * Called instead of {@link #onResult(Object, Object)} when the task failed.
     */
    void onFailure(ErrorCodeRuntimeException e, CONTROLLER controller);
}
