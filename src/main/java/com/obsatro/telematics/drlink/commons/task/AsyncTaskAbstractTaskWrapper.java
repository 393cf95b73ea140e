/*
 * Runs an AbstractTask's process() on an AsyncTask background thread, records analytics for it,
 * and hands the outcome back on the main thread. doInBackground stores either the result or a
 * converted ErrorCodeRuntimeException in fields. onPostExecute then reads those fields to call the
 * task's onResultIntern or onFailureIntern. Cancelled runs and INTERRUPTED errors deliver nothing.
 */
package com.obsatro.telematics.drlink.commons.task;

import android.os.AsyncTask;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;

import org.apache.log4j.Logger;

/**
 * This class wraps AsyncTask and provides analytics reporting capabilities
 */
class AsyncTaskAbstractTaskWrapper<RESULT> extends AsyncTask<Void, Void, Void> {

    private final static Logger Log = Logger.getLogger(AsyncTaskAbstractTaskWrapper.class);

    private RESULT result;

    private ErrorCodeRuntimeException errorCodeRuntimeException;

    private final String taskName;

    private final AbstractTask<RESULT> task;

    /**
     * The name is taken once here and reused in every log line and analytics entry.
     */
    AsyncTaskAbstractTaskWrapper(AbstractTask<RESULT> task) {
        this.taskName = task.getName();
        this.task = task;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        AnalyticsTracker analyticsTracker = task.getAnalyticsTracker();

        try {

            Log.info("Scheduled task '" + taskName + "' for execution...");

            // analytics are only recorded for the first execution
            boolean logTaskDuration = (task.getExecutionCounter() == 0);
            long startTime = System.currentTimeMillis();

            // Started, Finished and timing are recorded only while the execution counter is 0. The
            // task raises that counter each time it delivers a result or is cancelled, so later
            // runs skip these entries.
            if (analyticsTracker != null && logTaskDuration) {
                analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Started, taskName);
            }

            result = task.process();

            if (analyticsTracker != null && logTaskDuration) {
                // Wall-clock time around process() only; e.g. start 1,000 and end 1,250 gives 250
                // ms.
                long duration = System.currentTimeMillis() - startTime;
                analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Finished, taskName, duration);
                analyticsTracker.recordTiming(AnalyticsTracker.Category.Task, taskName, duration);
            }

            Log.info("Executed task '" + taskName + "'.");

        } catch (Exception e) {
            // Log the error
            errorCodeRuntimeException = ErrorCodeRuntimeException.getErrorCodeExceptionFrom(e);
            Log.error("'" + errorCodeRuntimeException + "' was thrown while executing task '" + taskName
                    + "'.", e);

            // Failures are recorded on every run, not just the first.
            if (analyticsTracker != null) {
                // The analytics label reads like "Name [CODE, ExceptionClass, message]".
                String message = StringUtils.concat(", ", true, errorCodeRuntimeException.getErrorCode().name(), e.getClass().getSimpleName(), e.getMessage());
                analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Failed, taskName + " [" + message + "]");
            }

        } catch (Throwable e) {
            // Throwables that are not Exceptions, such as Errors, are recorded and then rethrown,
            // leaving no result or error in the fields.
            if (analyticsTracker != null) {
                String message = StringUtils.concat(", ", true, e.getClass().getSimpleName(), e.getMessage());
                analyticsTracker.record(AnalyticsTracker.Category.Task, AnalyticsTracker.Action.Failed, taskName + " [" + message + "]");
            }
            // Java's precise rethrow allows this without a throws clause, because only unchecked
            // throwables can reach this point.
            throw e;
        }

        return null;
    }

    /**
     * Starts the task with a single null Void argument, which doInBackground ignores.
     */
    public void execute() {
        super.execute((Void) null);
    }

    @Override
    protected void onPostExecute(Void resultArg) {
        if (isCancelled()) {
            Log.warn("'" + taskName + "' was cancelled, not returning any result.");
        } else {
            if (errorCodeRuntimeException == null) {
                Log.info("Returning '" + (result == null ? "w/o result" : result) + "' to callback after executing task '" + taskName + "'.");
                // A null result still counts as success when no error was stored.
                task.onResultIntern(result);
            } else if (errorCodeRuntimeException.getErrorCode() != ErrorCodeRuntimeException.ErrorCode.INTERRUPTED) {
                Log.info("Returning '" + errorCodeRuntimeException + "' to callback after executing task '"
                        + taskName + "'.");
                task.onFailureIntern(errorCodeRuntimeException);
            } else {
                Log.warn("'" + taskName + "' was interrupted, not returning any result.");
            }
        }
    }

}
