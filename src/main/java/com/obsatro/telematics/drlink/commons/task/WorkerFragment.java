package com.obsatro.telematics.drlink.commons.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsatro.business.commons.application.DefaultThreadFactory;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Responsible to keep a reference to an {@link AbstractTask}. Intended to avoid duplicate execution
 * of {@link AbstractTask}s during the current activities lifecycle after rotation. Tasks are queued
 * and executed one after another; via {@link #executePeriodic(AbstractTask, int)} a task can be
 * executed periodically.
 *
 * @param <CONTROLLER> the class that performs the role of Controller (any extension of
 *                     {@link AppCompatActivity})
 */
public class WorkerFragment<CONTROLLER extends AppCompatActivity> extends Fragment
    implements AbstractTaskWorkerFragmentHost<CONTROLLER> {
    /**
     * The queue and the set can be reached from the rescheduler thread, which does not hold this
     * fragment's lock.
     */
    private static final Logger Log = Logger.getLogger(WorkerFragment.class);

    private static final String FRAGMENT_TAG = "workerFragment";

    /**
     * Tasks waiting to run in FIFO order. This is a concurrent queue because the delayed
     * reschedule adds to it outside the synchronized methods.
     */
    private final Queue<AbstractTask<?>> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * Names of periodic tasks that are waiting out their delay. They count as pending, so
     * executeInternal() does not queue a second copy in the meantime.
     */
    private final Set<String> scheduledTasks = Collections.synchronizedSet(new HashSet<>());

    private ScheduledThreadPoolExecutor threadPoolExecutor;
    private final DefaultThreadFactory dtf = new DefaultThreadFactory("WORKER-FRAGMENT-RESCHEDULER-");

    /**
     * Volatile because lifecycle callbacks and the rescheduler thread read it without the lock.
     * Readers copy it to a local before use.
     */
    private volatile AbstractTask<?> currentTask;

    /**
     * Read by delayed reschedules when they fire, so a cancel() that lands during the delay stops
     * the repeat.
     */
    private volatile boolean isCancelled = false;
    private AsyncTaskAbstractTaskWrapper<?> currentAsyncTaskWrapper;

    /**
     * Creates and adds this fragment to the specified {@link FragmentManager}, unless an instance
     * already exists.
     *
     * @param fragmentManager the activities fragment manager
     * @param <CONTROLLER>    the class that performs the role of Controller (any extension of
     *                        {@link AppCompatActivity})
     * @return the existing or newly created fragment.
     */
    public static <CONTROLLER extends AppCompatActivity> WorkerFragment<CONTROLLER> create(FragmentManager fragmentManager) {
        Log.debug("Searching for existing instance of the worker fragment...");
        // Looked up by tag so that, after rotation, the retained instance and its queue are
        // returned instead of a fresh one.
        WorkerFragment workerFragment = (WorkerFragment<CONTROLLER>) fragmentManager.findFragmentByTag(FRAGMENT_TAG);

        if (workerFragment == null) {
            Log.info("Creating the worker fragment ...");
            workerFragment = new WorkerFragment<>();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(workerFragment, FRAGMENT_TAG).commit();

            Log.debug("Created new worker fragment instance");
        } else {
            Log.debug("Returning pre-existing instance of the worker fragment... ");
        }
        return workerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.debug("onCreate() [ref = '" + WorkerFragment.this + "]'" + getActivityForLog());
        final int corePoolSize = 1;

        // Keeps this instance, its queue and its executor across configuration changes, so tasks
        // survive rotation.
        setRetainInstance(true);

        // A single core thread, so delayed reschedules fire one after another.
        threadPoolExecutor = new ScheduledThreadPoolExecutor(corePoolSize, dtf);
        // Defines the execution policy of tasks in the pool once {@link ExecutorService#shutdown()} gets called.
        threadPoolExecutor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        // After shutdown, pending delayed reschedules are dropped instead of run.
        threadPoolExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.debug("onResume() [ref = '" + WorkerFragment.this + "]'" + getActivityForLog());
        AbstractTask<?> task = currentTask;
        if (task != null) {
            Log.debug("Task is running, checking if result/error was returned in the meantime...");
            try {
                // Delivers a result or error that arrived while paused and was held back by
                // deferResult() in onPause().
                task.fireDeferredResult();
            } catch (Exception e) {
                Log.error("Unexpected error occurred while firing result/error.", e);
                // Drops the failing task and starts the next queued one, so the queue does not
                // stall.
                removeTask();
            }
        }
    }

    protected CONTROLLER getController() {
        return (CONTROLLER) getActivity();
    }

    public String getTaskName() {
        AbstractTask<?> task = currentTask;
        return task == null ? null : task.getName();
    }

    public AbstractTask.TaskState getTaskState() {
        return currentTask == null ? null : currentTask.getTaskState();
    }

    /**
     * Execute the {@link AbstractTask}
     */
    public <RESULT> void execute(AbstractTask<RESULT> task) {
        executeInternal(task);
    }

    /**
     * Execute the specified {@link AbstractTask} periodically with the specified
     * <code>executionInterval</code>. There is no fixed rate for the execution of this task.
     *
     * @param task              to execute
     * @param executionInterval the interval between the previous done and the next execution in milliseconds
     * @see #execute(AbstractTask)
     */
    public <RESULT> void executePeriodic(AbstractTask<RESULT> task, int executionInterval) {
        // The interval is in milliseconds and is counted from when the previous run is removed,
        // not from its start. For example, with 5000, a run that ends at t=12s is queued again at
        // t=17s.
        task.setRestartInfo(new TaskRestartInfo(executionInterval));
        executeInternal(task);
    }

    /**
     * Execute the {@link SynchronousTask} synchronously in the calling thread.
     */
    public <RESULT> RESULT execute(SynchronousTask<RESULT> task) {
        // Runs on the caller's thread and bypasses the queue and the name check.
        return task.process();
    }

    private synchronized <RESULT> void executeInternal(AbstractTask<RESULT> task) {
        Log.debug("executeInternal() [ref = '" + WorkerFragment.this + "]'" + getActivityForLog());
        // Clears a previous cancel() so periodic tasks started after it can repeat. Their
        // reschedule still needs an executor created by resume().
        isCancelled = false;
        task.setTaskHost(this);

        // first check if the task is already being executed
        AbstractTask<?> runningTask = currentTask;
        boolean matchesCurrentExecution = runningTask != null && runningTask.getName().equals(task.getName());
        boolean isTaskInQueueOrScheduled = isTaskInQueueOrScheduled(task);
        if (!matchesCurrentExecution && !isTaskInQueueOrScheduled) {
            enqueueTask(task);
        } else {
            Log.debug("Skipping executing currentTask '" + task.getName() + "', is already being executed or enqueued.");
        }
    }

    private boolean isTaskInQueueOrScheduled(AbstractTask<?> task) {
        for (AbstractTask<?> abstractTask : taskQueue) {
            if (abstractTask.getName().equals(task.getName())) return true;
        }
        return scheduledTasks.contains(task.getName());
    }

    private void enqueueTask(AbstractTask<?> task) {
        Log.debug("Adding currentTask '" + task.getName() + "'...");

        taskQueue.add(task);
        // If a task is already running, this one waits; removeTask() starts it when the current
        // one ends.
        if (currentTask == null) checkTaskQueue();
    }

    private void checkTaskQueue() {
        AbstractTask<?> nextInQueue = taskQueue.poll();
        if (nextInQueue != null) {
            executeTask(nextInQueue);
        }
    }

    private void executeTask(AbstractTask<?> task) {
        Log.debug("executeTask() [ref = '" + WorkerFragment.this + "]'" + getActivityForLog());
        // Set before markExecuting() so a concurrent execute() with the same name sees it as
        // running.
        this.currentTask = task;

        Log.debug("Executing currentTask '" + task.getName() + "'...");

        currentTask.markExecuting();

        // execute the task in an async task wrapper
        currentAsyncTaskWrapper = new AsyncTaskAbstractTaskWrapper<>(task);
        currentAsyncTaskWrapper.execute();
    }

    /**
     * Removes the current {@link AbstractTask}, reschedules it if it is periodic and starts the next
     * task in the queue.
     */
    @Override
    public synchronized void removeTask() {
        Log.debug("removeTask() [ref = '" + WorkerFragment.this + "]'" + getActivityForLog());
        final AbstractTask<?> task = currentTask;
        if (task == null) {
            Log.debug("Task was already removed.");
            return;
        }

        Log.debug("Removing currentTask '" + task.getName() + "'.");
        currentTask = null;

        // check for periodic task and reschedule
        if (task.getRestartInfo().isPeriodic() && !isCancelled) {
            int executionInterval = task.getRestartInfo().getExecutionInterval();
            Log.debug("Will reschedule task '" + task.getName() + "' after " + executionInterval + " ms.");
            // Added before scheduling so a same-name execute() during the delay is skipped.
            scheduledTasks.add(task.getName());
            try {
                threadPoolExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (WorkerFragment.this) {
                        // check again if cancel was quicker than this last schedule
                        if (!isCancelled) {
                            // Enqueued before the name is removed, so the name is always either
                            // queued or in scheduledTasks and no duplicate slips in between.
                            enqueueTask(task);
                            scheduledTasks.remove(task.getName());
                        } else {
                            Log.debug("No reschedule of task '" + task.getName() + "' because Tasker was already cancelled");
                        }
                                }
                            }
                        });
                    }
                }, executionInterval, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                Log.error("Error during reschedule", e);
                scheduledTasks.remove(task.getName());
            }
        }

        // Starts the next queued task whether or not the reschedule was accepted.
        checkTaskQueue();
    }

    @Override
    public <RESULT> void fireResultTaskCallback(TaskCallback<RESULT, CONTROLLER> resultListener, RESULT result) {
        // The result is dropped when no activity is attached.
        if (resultListener != null && getController() != null) {
            resultListener.onResult(result, getController());
        }
    }

    @Override
    public <RESULT> void fireFailureTaskCallback(TaskCallback<RESULT, CONTROLLER> resultListener, ErrorCodeRuntimeException e) {
        // Same rule as for results: the failure is dropped when no activity is attached.
        if (resultListener != null && getController() != null) {
            resultListener.onFailure(e, getController());
        }
    }

    /**
     * Cancel all running tasks, and clear the tasks in the taskQueue
     */
    public void cancel() {
        Log.debug("cancel() [ref = '" + WorkerFragment.this + "]" + getActivityForLog());
        isCancelled = true;
        // After this the executor rejects new reschedules until resume() replaces it.
        threadPoolExecutor.shutdownNow();
        AbstractTask<?> taskToCancel = currentTask;
        taskQueue.clear();
        scheduledTasks.clear();

        if (taskToCancel != null) {
            Log.debug("Cancelling currentTask '" + taskToCancel.getName() + "' in worker fragment...");
            taskToCancel.cancel();
        }

        if (currentAsyncTaskWrapper != null) {
            Log.debug("Cancelling currentTask in executor service...");
            currentAsyncTaskWrapper.cancel(true);
            currentAsyncTaskWrapper = null;
        }
    }

    /**
     * (Re)creates executor service after stopping or pausing tasks. This will also allow rescheduling tasks in
     * case of periodic tasks.
     */
    public void resume() {
        // Call after cancel() and before starting periodic tasks. The replaced executor is not
        // shut down here.
        final int corePoolSize = 1;
        threadPoolExecutor = new ScheduledThreadPoolExecutor(corePoolSize, dtf);
        threadPoolExecutor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        threadPoolExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
    }

    @Override
    public void onPause() {
        Log.debug("onPause() [ref = '" + WorkerFragment.this + "]'" + getActivityForLog());
        super.onPause();
        AbstractTask<?> task = currentTask;
        if (task != null) {
            // While paused, results are held and then fired in onResume().
            task.deferResult();
        }
    }

    @Override
    public void onDestroy() {
        Log.debug("onDestroy() [ref = '" + WorkerFragment.this + "]'" + getActivityForLog());
        // On a retained fragment this runs only on final removal, not on rotation.
        cancel();
        super.onDestroy();
    }

    /**
     * Only used for logging.
     */
    private String getActivityForLog() {
        return getActivity() == null ?
            ", not yet attached to activity" : ", hosted by activity '" + getActivity().getClass().getSimpleName() + "'";
    }

    /**
     * A task that is executed synchronously in the calling thread.
     */
    public interface SynchronousTask<RESULT> {
        RESULT process();
    }
}
