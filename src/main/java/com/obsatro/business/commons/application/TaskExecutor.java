package com.obsatro.business.commons.application;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks of a {@link TaskExecutorService} on a pool of threads; with one thread the tasks run
 * one after the other in the order they were given.
 */
public class TaskExecutor {

    private static final String LOG_TAG = TaskExecutor.class.getName();

    private final TaskExecutorService service;

    private final ThreadPoolExecutor threadPoolExecutor;

    /**
     * The tasks queued or running.
     */
    private final CopyOnWriteArrayList<Task<?, ?>> runningTasks = new CopyOnWriteArrayList<>();

    /**
     * @param poolSize             the number of threads
     * @param keepAliveTimeInMillis how long idle threads are kept
     */
    public TaskExecutor(TaskExecutorService service, int poolSize, long keepAliveTimeInMillis) {
        this.service = service;
        this.threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveTimeInMillis,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new DefaultThreadFactory(TaskExecutor.class.getSimpleName() + "-"));
        if (keepAliveTimeInMillis > 0) {
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }
    }

    public void executeTask(Task<?, ?> task, Task.Caller caller) {
        executeTask(task, caller, null);
    }

    /**
     * Queues the task; its status goes to the listener the service holds for the caller and the
     * task class.
     */
    public void executeTask(final Task<?, ?> task, Task.Caller caller, String userQualifier) {
        task.prepare(service, caller, userQualifier);
        runningTasks.add(task);
        Log.d(LOG_TAG, "Queueing task " + task);
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    runningTasks.remove(task);
                }
            }
        });
    }

    public CopyOnWriteArrayList<Task<?, ?>> getRunningTasks() {
        return runningTasks;
    }
}
