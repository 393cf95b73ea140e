package com.obsatro.telematics.drlink.commons.task;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;

import org.apache.log4j.Logger;

/**
 * This class is a replacement for the Android <a
 * href="http://developer.android.com/reference/android/os/AsyncTask.html">AsyncTask</a> that has two
 * important advantages over the latter: <ul> <li>They will survive screen rotations and other
 * similar configuration changes that would normally restart the associated activity. <li>In an
 * AsyncTask, there is just one callback (onPostExecute(Result)) and the work will fail if the
 * activity that spawned the task (or more precisely, the fragment hosting the task) is not
 * alive/available when the task is complete. With <code>AbstractTask</code>, a callback is
 * specified explicitly, and, unlike AsyncTask, that callback can have one of two possible results:
 * a normal result from <code>process()</code>, in which case the <code>onResult(...)</code> method
 * of the registered <code>TaskCallback</code> is called if possible, or an exception thrown from
 * <code>process()</code>, in which case the <code>onFailure(...)</code> method of the
 * <code>TaskCallback</code> is called, if possible.
 *
 */
public abstract class AbstractTask<RESULT> {

    private static final Logger Log = Logger.getLogger(AbstractTask.class);

    /**
     * The callback that will be executed after process().
     */
    private TaskCallback<RESULT, ?> taskCallback;

    /**
     * The task host associated with this AbstractTask.
     */
    private AbstractTaskWorkerFragmentHost taskHost;

    /**
     * The result from the processing. Hang on to it until we can return it to the appropriate
     * status, by issuing an appropriate onXXX() call.
     */
    private RESULT result;

    /**
     * The error if any from the processing. Hang on to it until we can return it to the
     * appropriate status, by issuing an appropriate onXXX() call.
     */
    private ErrorCodeRuntimeException errorCodeRuntimeException;

    /**
     * Current state of the task.
     */
    private volatile TaskState taskState = TaskState.INITIALIZED;

    /**
     * Info on the restart.
     */
    private TaskRestartInfo restartInfo = new TaskRestartInfo();

    private final AnalyticsTracker analyticsTracker;

    /**
     * Incremented only by reset(). The wrapper records start and finish analytics only while it is
     * 0.
     */
    private long executionCounter;

    /**
     * Construct an instance with the given callback and analytics tracker. If analyticsTracker is null, no analytics are reported.
     */
    public AbstractTask(TaskCallback<RESULT, ?> callback, AnalyticsTracker analyticsTracker) {
        this.taskCallback = callback;
        this.analyticsTracker = analyticsTracker;
        executionCounter = 0;
    }

    /**
     * The logic for this task. This needs to be overridden by a concrete implementation. This
     * method may but need not handle exceptions itself.
     *
     * @return The result from processing.
     */
    public abstract RESULT process();

    /**
     * May be null, and then no analytics are recorded.
     */
    AnalyticsTracker getAnalyticsTracker() {
        return this.analyticsTracker;
    }

    /**
     * Returns the execution counter tracking how often the task has been executed.
     *
     * @return the execution counter
     */
    public long getExecutionCounter() {
        return executionCounter;
    }

    /**
     * Set the task callback. It allows for the late binding of the result callback.
     *
     * @param callback
     *            The task callback.
     */
    protected void setTaskCallback(TaskCallback<RESULT, ?> callback) {
        this.taskCallback = callback;
    }

    /**
     * Without a call here the task stays one-shot.
     */
    void setRestartInfo(TaskRestartInfo restartInfo) {
        this.restartInfo = restartInfo;
    }

    public TaskRestartInfo getRestartInfo() {
        return this.restartInfo;
    }

    /**
     * Must be set before any result, failure or cancel, since those paths dereference taskHost.
     */
    protected void setTaskHost(AbstractTaskWorkerFragmentHost taskHost) {
        this.taskHost = taskHost;
    }

    /**
     * Getter for the task callback.
     *
     * @return The task callback.
     */
    public TaskCallback<RESULT, ?> getTaskCallback() {
        return taskCallback;
    }

    public String getName() {
        String name = this.getClass().getSimpleName();
        if (StringUtils.hasNoText(name)) {
            // getSimpleName() is empty for anonymous classes, so the superclass name is used, then
            // a fixed label.
            name = this.getClass().getSuperclass().getSimpleName();
            if (StringUtils.hasNoText(name)) {
                name = "AnonymousAbstractTask";
            }
        }

        return name;
    }

    /**
     * Tags this task's result as deferred. While deferred, the result or failure is kept
     * until fireDeferredResult() is called instead of being delivered right away.
     */
    void deferResult() {
        Log.debug("Deferring task result...");
        // onResultIntern and onFailureIntern check this state to store the outcome instead of
        // delivering it.
        this.taskState = TaskState.EXECUTING_RESULT_DEFERRED;
    }

    /**
     * Marks this task's state as executing
     */
    void markExecuting() {
        this.taskState = TaskState.EXECUTING;
    }

    /**
     * Checks if the task is currently executing
     */
    boolean isExecuting() {
        // False while the result is deferred, even though process() may still be running.
        return this.taskState == TaskState.EXECUTING;
    }

    /**
     * Cancels the task, no success or failure callbacks will be returned
     */
    protected void cancel() {
        Log.info("In cancel(), task state = '" + this.taskState + "', taskName = " + this.getName());

        // be rude to the caller, don't deliver the result and just cleanup
        this.reset();
    }

    TaskState getTaskState() {
        return this.taskState;
    }

    /**
     * Sends the result or error
     */
    void fireDeferredResult() {
        Log.info("In fireDeferredResult(), task state = '" + this.taskState + "'.");

        // Only an outcome stored while deferred is delivered. A null error means success, even
        // with a null result.
        if (this.taskState == TaskState.RETURNED_FROM_EXECUTION) {
            RESULT localResult = this.result;
            ErrorCodeRuntimeException localErrorCodeRuntimeException = this.errorCodeRuntimeException;
            if (localErrorCodeRuntimeException == null) {
                Log.debug("In fireDeferredResult(), firing onResult(..).");
                this.taskHost.fireResultTaskCallback(this.taskCallback, localResult);
            } else {
                Log.debug("In fireDeferredResult(), firing onFailure(..).");
                this.taskHost.fireFailureTaskCallback(this.taskCallback, localErrorCodeRuntimeException);
            }
            this.reset();
        }

        // The outcome has not arrived yet, so deferral is lifted and it will be delivered as soon
        // as it comes.
        if (this.taskState == TaskState.EXECUTING_RESULT_DEFERRED) {
            this.taskState = TaskState.EXECUTING;
        }
    }

    protected void onResultIntern(RESULT result) {
        Log.info("In onResultIntern(), task state = '" + this.taskState + "', result = '" + result
                + "'");

        // While deferred, the result is kept for fireDeferredResult() instead of being delivered.
        if (this.taskState == TaskState.EXECUTING_RESULT_DEFERRED) {
            this.result = result;
            this.taskState = TaskState.RETURNED_FROM_EXECUTION;
        } else {
            // Not deferred, so the callback fires now and the task is reset.
            this.taskHost.fireResultTaskCallback(this.taskCallback, result);
            this.reset();
        }
    }

    protected void onFailureIntern(ErrorCodeRuntimeException errorCodeRuntimeException) {
        Log.info("In onFailureIntern(), task state = '" + this.taskState + "', error = '"
                + errorCodeRuntimeException + "'");

        // Same storing rule as for results; the error later selects onFailure.
        if (this.taskState == TaskState.EXECUTING_RESULT_DEFERRED) {
            this.errorCodeRuntimeException = errorCodeRuntimeException;
            this.taskState = TaskState.RETURNED_FROM_EXECUTION;
        } else {
            this.taskHost.fireFailureTaskCallback(this.taskCallback, errorCodeRuntimeException);
            this.reset();
        }
    }

    private void reset() {
        // Saturates at Long.MAX_VALUE instead of wrapping to a negative count.
        if (executionCounter < Long.MAX_VALUE) {
            executionCounter++;
        }
        this.taskHost.removeTask();
        this.errorCodeRuntimeException = null;
        this.result = null;
    }

    /**
     * Deferral moves EXECUTING to EXECUTING_RESULT_DEFERRED. An arriving outcome then moves it to
     * RETURNED_FROM_EXECUTION, and fireDeferredResult() delivers it. Without an outcome,
     * fireDeferredResult() returns to EXECUTING.
     */
    public static enum TaskState {
        /**
         * Set on the initialization of the task before any call to process() is made
         */
        INITIALIZED,

        /**
         * Set once the call to process() has been made
         */
        EXECUTING,

        /**
         * Set once the process() method calls deferResult() before it returns.
         * This tells the fragment that it should not send the success / failure
         * callback at the end of the process() method.
         */
        EXECUTING_RESULT_DEFERRED,

        /**
         * Set once the process() method completes, either because:
         *  a) It returned normally and the result was deferred
         *  b) It threw an exception and the result was deferred
         */
        RETURNED_FROM_EXECUTION
    }
}
