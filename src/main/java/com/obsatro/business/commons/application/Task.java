package com.obsatro.business.commons.application;

import android.util.Log;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

import java.io.Serializable;

/**
 * A task run by a {@link TaskExecutor} of the {@link TaskExecutorService}. It reports its status,
 * progress, result and error to the {@link OnTaskStatusUpdatedListener} that the service finds for
 * its {@link Id}, i.e. for its caller and its task class. Tasks are Serializable, so they can also
 * be started by Intent ({@link TaskExecutorService#createTaskIntent}).
 *
 * @param <RESULT>   the type of the result
 * @param <PROGRESS> the type of the intermediate progress values
 */
public abstract class Task<RESULT extends Serializable, PROGRESS> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String LOG_TAG = Task.class.getName();

    /**
     * The one who starts tasks and receives their outcome; tasks and listeners are grouped by its
     * qualifier.
     */
    public interface Caller {
        String getCallerQualifier();
    }

    /**
     * Identifies a running task: by the qualifier of its caller, the task qualifier (the name of the
     * task class) and the qualifier the user passed when starting it.
     */
    public static class Id implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String callerQualifier;
        public final String taskQualifier;
        public final String userQualifier;

        Id(String callerQualifier, String taskQualifier, String userQualifier) {
            this.callerQualifier = callerQualifier;
            this.taskQualifier = taskQualifier;
            this.userQualifier = userQualifier;
        }

        /**
         * @return an id without user qualifier, to look up the listener of a caller for a task class
         */
        public static Id newIdPattern(String callerQualifier, String taskQualifier) {
            return new Id(callerQualifier, taskQualifier, null);
        }

        @Override
        public String toString() {
            return "Id[" + callerQualifier + ", " + taskQualifier + ", " + userQualifier + "]";
        }
    }

    /**
     * The class of the caller that receives the result broadcast when the task was started by
     * Intent.
     */
    Class<?> resultReceivingClass;

    private Id taskId;

    private transient TaskExecutorService service;

    private transient ProgressState progressState;

    /**
     * The listener found for this task; looked up again after the listeners of the service changed.
     */
    private transient volatile OnTaskStatusUpdatedListener listener;

    private transient volatile boolean listenerChanged = true;

    /**
     * The work of the task, run on a thread of the executor.
     *
     * @return the result, passed to the listener
     * @throws Exception an {@link ErrorCodeException} (or ErrorCodeRuntimeException) reports its
     *                   error code, any other exception the code GENERAL
     */
    protected abstract RESULT process() throws Exception;

    public Id getTaskId() {
        return taskId;
    }

    /**
     * Called by the service when the listeners of the callers changed; the next status update
     * looks the listener up again.
     */
    public void notifyOnTaskStatusUpdateListenerChange() {
        listenerChanged = true;
    }

    /**
     * Passes an intermediate value to the listener, with the status {@link TaskStatus#RUNNING}.
     */
    protected void publishProgress(PROGRESS progress) {
        progressState.progress = progress;
        OnTaskStatusUpdatedListener currentListener = getListener();
        if (currentListener != null) {
            currentListener.onStatusUpdated(progressState, TaskStatus.RUNNING);
        }
    }

    /**
     * Called by the executor before the task is queued.
     */
    void prepare(TaskExecutorService service, Caller caller, String userQualifier) {
        this.service = service;
        this.taskId = new Id(caller.getCallerQualifier(), getClass().getName(), userQualifier);
        this.progressState = new ProgressState(this);
        this.listenerChanged = true;
    }

    /**
     * Runs the task on the calling thread and reports start, result or error to the listener.
     */
    @SuppressWarnings("unchecked")
    void run() {
        OnTaskStatusUpdatedListener currentListener = getListener();
        if (currentListener != null) {
            currentListener.onStatusUpdated(progressState, TaskStatus.STARTED);
        }
        RESULT result;
        try {
            result = process();
        } catch (Exception e) {
            Log.d(LOG_TAG, "Task " + taskId + " failed", e);
            Enum<?> errorCode = ErrorCodeRuntimeException.getErrorCodeExceptionFrom(e).getErrorCode();
            currentListener = getListener();
            if (currentListener != null) {
                currentListener.onErrorOccured(errorCode, progressState, TaskStatus.FAILED);
            }
            return;
        }
        currentListener = getListener();
        if (currentListener instanceof OnTaskStatusUpdatedWithResultListener) {
            ((OnTaskStatusUpdatedWithResultListener<RESULT>) currentListener).onResult(result, progressState, TaskStatus.FINISHED);
        } else if (currentListener != null) {
            currentListener.onStatusUpdated(progressState, TaskStatus.FINISHED);
        }
    }

    private OnTaskStatusUpdatedListener getListener() {
        if (listenerChanged) {
            listenerChanged = false;
            listener = service.getOnTaskStatusUpdatedListener(taskId);
        }
        return listener;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + taskId;
    }
}
