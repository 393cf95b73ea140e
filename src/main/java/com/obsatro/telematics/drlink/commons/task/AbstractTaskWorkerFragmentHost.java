package com.obsatro.telematics.drlink.commons.task;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;

/**
 * Adapter interface to be implemented by fragment classes that will host a {@code AbstractTaskWorkerFragment}.
 *
 */
public interface AbstractTaskWorkerFragmentHost<CONTROLLER extends AppCompatActivity> {

    /**
     * Send result to the handler
     *
     * @param taskCallback
     *            The handler
     * @param result
     *            The result to send
     */
    <RESULT> void fireResultTaskCallback(TaskCallback<RESULT, CONTROLLER> taskCallback, final RESULT result);

    /**
     * Send error to the handler
     *
     * @param taskCallback
     *            The handler
     * @param error
     *            The error to send
     */
    <RESULT> void fireFailureTaskCallback(TaskCallback<RESULT, CONTROLLER> taskCallback, final ErrorCodeRuntimeException error);

    /**
     * Stop reference to current task
     */
    void removeTask();

}
