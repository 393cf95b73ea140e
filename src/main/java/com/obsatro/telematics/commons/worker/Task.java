package com.obsatro.telematics.commons.worker;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A background task that is executed asynchronously from an Activity. The task result will be
 * returned to the CONTROLLER on the UI thread via a `TaskCallback<RESULT, CONTROLLER>'.
 * Intermediate results can be published via {@link #publishProgress(Object)}.
 * If the task cannot return a result but an error this error will be propagated to the UI via the
 * same `TaskCallback<RESULT, CONTROLLER>'. Results and errors are deferred while the Activity is paused.
 *
 * @param <RESULT> The result type to return
 */
public abstract class Task<RESULT, CONTROLLER extends AppCompatActivity> extends AsyncTask<Void, RESULT, RESULT> {

    /**
     * Lifecycle of a task. EXECUTING_DEFER_RESULT is entered only through deferResultAfterPause(),
     * and RETURNED_FROM_EXECUTION only from that deferred state.
     */
    public enum TaskState {
        INITIALIZED, EXECUTING, EXECUTING_DEFER_RESULT, RETURNED_FROM_EXECUTION
    }

    public interface OnPublishProgressListener<RESULT> {
        void onPublishProgress(RESULT progress);
    }
    /**
     * Holds results that could not be delivered yet because no Activity was attached.
     * fireResultListener() drains it in arrival order.
     */
    private final static Logger Log = Logger.getLogger(Task.class);
    private List<RESULT> resultList = new ArrayList<>();

    /**
     * The current state of the task in the lifecycle:
     * `INITIALIZED' means that the task is created only, did not start, yet.
     * `EXECUTING' means that the task is in `doInBackground(Void..)'.
     * `EXECUTING_DEFER_RESULT' means that the task is as in `EXECUTING' but the
     * result has been requested to be deferred from the outside. Upon switch to `EXECUTING_DEFER_RESULT'
     * state, the method `deferResultAfterPause(..)' was called. `RETURNED_FROM_EXECUTION' means that
     * the task returned from `doInBackground(Void..)' but the result was not fired, yet.
     */
    private volatile TaskState taskState = TaskState.INITIALIZED;
    private final String name;
    private ErrorCodeRuntimeException errorCodeRuntimeException;
    private TaskCallback<RESULT, CONTROLLER> taskCallback;
    private WorkerFragment workerFragment;
    private final AnalyticsTracker analyticsTracker;

    private boolean canTaskBeRemoved;
    private OnPublishProgressListener<RESULT> onPublishProgressListener;

    public Task(TaskCallback<RESULT, CONTROLLER> taskCallback) {
        this(taskCallback, (AnalyticsTracker) null);
    }

    public Task(TaskCallback<RESULT, CONTROLLER> taskCallback, String name) {
        this(taskCallback, name, null);
    }

    public Task(TaskCallback<RESULT, CONTROLLER> taskCallback, AnalyticsTracker analyticsTracker) {
        this.taskCallback = taskCallback;
        this.name = determineName();
        this.analyticsTracker = analyticsTracker;
    }

    public Task(TaskCallback<RESULT, CONTROLLER> taskCallback, String name, AnalyticsTracker analyticsTracker) {
        this.taskCallback = taskCallback;
        this.name = name;
        this.analyticsTracker = analyticsTracker;
    }

    /**
     * Anonymous subclasses have an empty simple name, so the superclass name is used instead.
     * "AnonymousTask" is the last fallback.
     */
    protected String determineName() {
        String name = this.getClass().getSimpleName();
        if (StringUtils.hasNoText(name)) {
            name = this.getClass().getSuperclass().getSimpleName();

            if (StringUtils.hasNoText(name)) {
                name = "AnonymousTask";
            }
        }
        return name;
    }

    public void setOnPublishProgressListener(OnPublishProgressListener<RESULT> onPublishProgressListener) {
        this.onPublishProgressListener = onPublishProgressListener;
    }

    public String getName() {
        return name;
    }

    /**
     * Must be called before execute(). doInBackground() and both fire methods dereference the
     * fragment.
     */
    void setWorkerFragment(WorkerFragment workerFragment) {
        this.workerFragment = workerFragment;
    }

    @Override
    protected RESULT doInBackground(Void... params) {
        // A task cancelled before it starts returns null and stays INITIALIZED. onProgressUpdate()
        // then skips delivery because the task is cancelled.
        if (!isCancelled()) {
            taskState = TaskState.EXECUTING;

            try {
                workerFragment.setCurrentTask(this);
                Log.info("Scheduled task '" + getName() + "' for execution...");
                long before = System.currentTimeMillis();
                if (analyticsTracker != null)
                    analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Started, getName());
                // Subclasses may call checkRunning() inside process() to stop early. The
                // INTERRUPTED error it throws is caught below and never reaches the callback.
                RESULT result = process();
                if (analyticsTracker != null) {
                    long durationInMillis = System.currentTimeMillis() - before;
                    analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Finished, getName(), durationInMillis);
                    analyticsTracker.recordTiming(AnalyticsTracker.Category.Task, getName(), durationInMillis);
                }
                Log.info("Executed task '" + getName() + "'.");
                return result;
            } catch (final Exception e) {
                // The error is only stored here and null is returned. onPostExecute() then routes
                // it to onFailure on the UI thread.
                errorCodeRuntimeException = handleException(e);
                if (analyticsTracker != null) {
                    // The entry joins error code, exception class and message with ", ", e.g.
                    // "MyTask [SOME_CODE, IOException, timeout]".
                    String s = StringUtils.concat(", ", true, errorCodeRuntimeException.getErrorCode().name(), e.getClass().getSimpleName(), e.getMessage());
                    analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Failed, name + " [" + s + "]");
                }
            } catch (Throwable e) {
                if (analyticsTracker != null) {
                    String s = StringUtils.concat(", ", true, e.getClass().getSimpleName(), e.getMessage());
                    analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Failed, name + " [" + s + "]");
                }
                throw e;
            }
        }

        return null;
    }

    private ErrorCodeRuntimeException handleException(Exception exception) {
        ErrorCodeRuntimeException errorCodeRuntimeException = ErrorCodeRuntimeException.getErrorCodeExceptionFrom(exception);
        if (errorCodeRuntimeException.getErrorCode() == ErrorCodeRuntimeException.ErrorCode.INTERRUPTED) {
            Log.warn("Task '" + name + "' was interrupted. Not publishing any result or error to the callback.");
        } else {
            Log.error("'" + errorCodeRuntimeException + "' was thrown while executing task '" + name + "'.", exception);
        }
        return errorCodeRuntimeException;
    }

    /**
     * Executes this task like `AsyncTask.execute(Params...)' with a single null parameter.
     */
    public void execute() {
        super.execute(new Void[]{null});
    }

    /**
     * Allows to publish intermediate results during `doInBackground(Void..)' execution via
     * `AsyncTask.publishProgress(T... values)'.
     *
     * @param result the current result
     */
    public void publishProgress(RESULT result) {
        // The listener runs synchronously on the calling (background) thread. The callback gets
        // the same value later on the UI thread via onProgressUpdate().
        if (onPublishProgressListener != null) {
            onPublishProgressListener.onPublishProgress(result);
        }
        super.publishProgress(result);
    }

    /**
     * Passes the final result on and marks this task as removable.
     *
     * @param result the final result
     */
    @Override
    protected void onPostExecute(RESULT result) {
        // The final result takes the same path as intermediate results, so it honours deferral and
        // error handling. A null result is passed on as a one-element array holding null.
        // fireResultListener() removes the task from the fragment only once this is set.
        canTaskBeRemoved = true;
        onProgressUpdate(result);
    }

    /**
     * Exposes the result to the passed callback and forwards it to the Activity responsible for
     * this task.
     * <p>
     * If the Activity is on a pause and firing the result is not possible, the task is deferred to
     * the time the activity is resumed.
     *
     * @param results the result(s)
     */
    @Override
    protected void onProgressUpdate(RESULT... results) {
        if (isCancelled()) {
            Log.warn("'" + name + "' was cancelled, not returning any result.");
        } else if (errorCodeRuntimeException == null) {
            Log.info("Returning '" + (results == null ? "w/o result" : Arrays.toString(results)) + "' to result callback after executing task '" + name + "'.");
            onResultIntern(results);
        } else if (errorCodeRuntimeException.getErrorCode() != ErrorCodeRuntimeException.ErrorCode.INTERRUPTED) {
            Log.info("Returning '" + errorCodeRuntimeException + "' to callback after executing task '" + name + "'.");
            onFailureIntern(errorCodeRuntimeException);
        }
    }

    private void onResultIntern(RESULT... results) {
        Log.info("In onResultIntern(), task state = '" + taskState + "', result = '" + Arrays.toString(results) + "'");
        // Results are queued first, so a result that arrives while deferred or without an Activity
        // is not lost.
        resultList.addAll(Arrays.asList(results));
        if (taskState == TaskState.EXECUTING_DEFER_RESULT || taskState == TaskState.RETURNED_FROM_EXECUTION) {
            // The result stays queued until fireResultAfterResume() delivers it.
            taskState = TaskState.RETURNED_FROM_EXECUTION;
        } else {
            fireResultListener();
        }
    }

    private void onFailureIntern(ErrorCodeRuntimeException error) {
        Log.info("In onFailureIntern(), task state = '" + taskState + "', error = '" + error + "'");
        if (taskState == TaskState.EXECUTING_DEFER_RESULT || taskState == TaskState.RETURNED_FROM_EXECUTION) {
            // The error is kept for fireResultAfterResume(), which checks this field to choose
            // onFailure over onResult.
            errorCodeRuntimeException = error;
            taskState = TaskState.RETURNED_FROM_EXECUTION;
        } else {
            fireFailureListener(error);
        }
    }

    /**
     * Allows to defer a task result. Entering this state after `doInBackground(Void..)' entered
     * ensures that the result will be emitted once the Activity is available again.
     * <p>
     * Should only be used from the fragment.
     */
    void deferResultAfterPause() {
        Log.debug("Deferring task result...");
        taskState = TaskState.EXECUTING_DEFER_RESULT;
        // next possible state: RETURNED_FROM_EXECUTION
    }

    /**
     * Fires a deferred result on the now-again available Activity.
     * <p>
     * Should only be used from the fragment.
     */
    void fireResultAfterResume() {
        Log.info("In fireDeferredResult(), task state = '" + taskState + "'.");
        if (taskState == TaskState.RETURNED_FROM_EXECUTION) {
            if (errorCodeRuntimeException == null) {
                Log.debug("In fireDeferredResult(), firing onResult(..).");
                fireResultListener();
            } else {
                Log.debug("In fireDeferredResult(), firing onFailure(..).");
                fireFailureListener(errorCodeRuntimeException);
            }
        }

        // next state: EXECUTING
        if (taskState == TaskState.EXECUTING_DEFER_RESULT || taskState == TaskState.RETURNED_FROM_EXECUTION) {
            // The Activity is back, so results arriving after this point are fired immediately
            // instead of being deferred.
            taskState = TaskState.EXECUTING;
        }
    }

    @SuppressWarnings("unchecked")
    private void fireFailureListener(ErrorCodeRuntimeException error) {
        if (taskCallback != null && workerFragment.getActivity() != null) {
            // The task is removed below even when no Activity was attached to receive the error.
            taskCallback.onFailure(error, (CONTROLLER) workerFragment.getActivity());
        }
        workerFragment.removeTask(this);
    }

    @SuppressWarnings("unchecked")
    private void fireResultListener() {
        final Iterator<RESULT> iterator = resultList.iterator();
        while (iterator.hasNext()) {
            // Each result is removed only after it has been delivered. Delivery stops at the first
            // result that cannot be delivered, keeping the order of the rest.
            if (taskCallback != null && workerFragment.getActivity() != null) {
                taskCallback.onResult(iterator.next(), (CONTROLLER) workerFragment.getActivity());
                iterator.remove();
            } else {
                // results stay queued as long as they cannot be delivered
                break;
            }
        }

        if (canTaskBeRemoved) {
            workerFragment.removeTask(this);
        }
    }

    public abstract RESULT process() throws Exception;

    /**
     * Throws an INTERRUPTED error if the task was cancelled - e.g. to be called during a long-running process.
     */
    public void checkRunning() {
        if (isCancelled()) {
            throw new ErrorCodeRuntimeException(ErrorCodeRuntimeException.ErrorCode.INTERRUPTED);
        }
    }
}
