package com.obsatro.business.commons.application;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obsatro.business.commons.CommonConstants;
import com.obsatro.business.commons.service.GenericBinder;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Bound service that runs tasks on a serial and a parallel executor and routes their status to
 * listeners registered per caller qualifier. Tasks may also arrive by start Intent; their results
 * and errors go back as a broadcast.
 */
public abstract class TaskExecutorService extends Service {
    private final static String LOG_TAG = TaskExecutorService.class.getName();

    /**
     * Serially execute tasks.
     */
    public final TaskExecutor serialExecutor;

    /**
     * Parallel execute tasks.
     */
    public final TaskExecutor parallelExecutor;

    /**
     * Object map in order to deliver {@link OnTaskStatusUpdatedListener} objects and events to upper layer (e.g.
     * fragment)
     */
    private final ConcurrentHashMap<String, TaskHandlerProvider<OnTaskStatusUpdatedListener>> taskHandlerProviders;

    private final IntentTaskStatusUpdateListener intentTaskStatusUpdateListener;

    private GenericBinder<TaskExecutorService> genericBinder;

    public TaskExecutorService() {
        super();
        genericBinder = new GenericBinder<TaskExecutorService>(this);
        serialExecutor = new TaskExecutor(this, 1, 0);
        parallelExecutor = new TaskExecutor(this, getNumCores(), 5000);
        // Initial capacity 4 and concurrency level 1 size the map for a handful of callers.
        taskHandlerProviders = new ConcurrentHashMap<String, TaskHandlerProvider<OnTaskStatusUpdatedListener>>(
                4, 0.75f, 1);
        intentTaskStatusUpdateListener = new IntentTaskStatusUpdateListener();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return genericBinder;
    }

    /**
     * Utility method to create a Intent that can be used to start a long running task in the background. This
     * Intent is intended to be used by Activities to trigger the background running.
     *
     * @param context               The context, should be the Application context.
     * @param taskExecutorClass     Your implementation of the TaskExecutorService.
     * @param task                  The task to start running in the backgronud.
     * @param resultReceivingCaller The caller whose class receives the results.
     * @param userQualifier         The user qualifier passed on to the task executor.
     * @return the Intent to start the service with
     */
    public static Intent createTaskIntent(
            Context context,
            Class<? extends TaskExecutorService> taskExecutorClass,
            Task<?, ?> task,
            Task.Caller resultReceivingCaller,
            String userQualifier) {
        // The result class is later instantiated with newInstance in onStartCommand, so it needs
        // an accessible no-argument constructor.
        task.resultReceivingClass = resultReceivingCaller.getClass();

        Intent intent = new Intent(context, taskExecutorClass);
        intent.setType(resultReceivingCaller.getCallerQualifier());
        intent.putExtra(CommonConstants.TASK, task);
        intent.putExtra(CommonConstants.USER_QUALIFIER, userQualifier);
        // This limits the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Pass the task to our task executor. Let it return either a result or an error.
        if (intent != null && intent.hasExtra(CommonConstants.TASK)) {
            Task<?, ?> task = (Task<?, ?>) intent.getSerializableExtra(CommonConstants.TASK);
            try {
                // The caller is rebuilt from its class because only the class travels inside the
                // serialized task. If instantiation fails, the task is logged and dropped.
                Task.Caller caller = (Task.Caller) task.resultReceivingClass.newInstance();
                // Must always have an taskhandler provider:
                synchronized (taskHandlerProviders) {
                    // Holding the lock makes the check-then-put a single step against other
                    // onStartCommand calls for the same qualifier.
                    if (taskHandlerProviders.containsKey(caller.getCallerQualifier())) {
                        // An existing provider, such as one attached by a fragment, keeps its
                        // listeners. It also gets the intent listener for this task class, so the
                        // result is broadcast as well.
                        taskHandlerProviders.get(caller.getCallerQualifier())
                                .addTaskListener(task.getClass(), intentTaskStatusUpdateListener);
                    } else {
                        // This provider has no initial task; its only mapping is the intent
                        // listener for this task class.
                        TaskHandlerProvider<OnTaskStatusUpdatedListener> provider =
                                new TaskHandlerProvider<OnTaskStatusUpdatedListener>(
                                        caller,
                                        null,
                                        new TaskHandlerMapping<OnTaskStatusUpdatedListener>(
                                                task.getClass(),
                                                intentTaskStatusUpdateListener
                                        ));
                        taskHandlerProviders.put(caller.getCallerQualifier(), provider);
                    }
                }

                serialExecutor.executeTask(task, caller, intent.getStringExtra(CommonConstants.USER_QUALIFIER));

            } catch (InstantiationException e) {
                Log.d(LOG_TAG, "Failed starting task " + task + " from Intent, cannot instaniate Caller class", e);
            } catch (IllegalAccessException e) {
                Log.d(LOG_TAG, "Failed starting task " + task + " from Intent, cannot instaniate Caller class", e);
            }

        }
        // After being killed, the service is restarted with a null intent, which the check above
        // skips.
        return START_STICKY;
    }

    private class IntentTaskStatusUpdateListener
            implements OnTaskStatusUpdatedWithResultListener<Serializable> {

        /**
         * Progress updates are not broadcast; only the final result or error is.
         */
        @Override
        public void onStatusUpdated(ProgressState progress, TaskStatus taskStatus) {
        }

        @Override
        public void onErrorOccured(Enum<?> error, ProgressState progress, TaskStatus taskStatus) {
            sendResultOrError(progress, null, error);
        }

        @Override
        public void onResult(Serializable result, ProgressState progress, TaskStatus taskStatus) {
            sendResultOrError(progress, result, null);
        }


    }

    private void sendResultOrError(ProgressState progress, Serializable result, Enum<?> error) {
        Log.d(getClass().getName(),
                "Sending result to: " + progress.task.resultReceivingClass.getName());

        // The intent names the result class as its component, so only that receiver gets the
        // broadcast.
        Intent newIntent = new Intent(getApplicationContext(), progress.task.resultReceivingClass);
        newIntent.putExtra(CommonConstants.CALLING_CLASS,
                progress.task.resultReceivingClass
        );
        newIntent.putExtra(
                CommonConstants.TASK_QUALIFIER,
                progress.task.getTaskId().taskQualifier);

        newIntent.putExtra(
                CommonConstants.USER_QUALIFIER,
                progress.task.getTaskId().userQualifier);

        // Exactly one of ERROR_CODE or RESULT is added, and SUCCESS is true only without an error.
        // The result itself may be null.
        newIntent.putExtra(CommonConstants.SUCCESS, error == null);
        if (error != null) {
            newIntent.putExtra(CommonConstants.ERROR_CODE, error);
        } else {
            newIntent.putExtra(CommonConstants.RESULT, result);
        }

        newIntent.setPackage(getPackageName());
        sendBroadcast(newIntent);
    }

    /**
     * Use this method to allow your custom service to deliver results and/or errors to UI components.
     *
     * @param taskHandlerProvider {@link TaskHandlerProvider} object
     */
    public void attachTaskHandlerProvider(TaskHandlerProvider<OnTaskStatusUpdatedListener> taskHandlerProvider) {
        Log.d(LOG_TAG,
                "(re-)attaching of TaskHandlerProviders for " + taskHandlerProvider.caller + " to the service...");
        // This replaces any provider with the same qualifier, including one created in
        // onStartCommand together with its intent listener mapping.
        taskHandlerProviders.put(taskHandlerProvider.caller.getCallerQualifier(), taskHandlerProvider);
        Log.d(LOG_TAG, "Notify OnTaskStatusUpdateListener change to all running tasks");
        // Running tasks are told so that their next update looks up the new listener.
        notifyOnTaskStatusUpdateListenerChange(serialExecutor.getRunningTasks());
        notifyOnTaskStatusUpdateListenerChange(parallelExecutor.getRunningTasks());
    }

    private void notifyOnTaskStatusUpdateListenerChange(CopyOnWriteArrayList<Task<?, ?>> tasks) {
        for (Task<?, ?> task : tasks) {
            task.notifyOnTaskStatusUpdateListenerChange();
        }
    }

    /**
     * @param qualifier caller qualifier of the {@link TaskHandlerProvider} to detach
     */
    public void detachTaskHandlerProvider(String qualifier) {
        Log.d(LOG_TAG, "detaching of TaskHandlerProviders for " + qualifier + " from the service...");
        taskHandlerProviders.remove(qualifier);
    }

    /**
     * Use this method (finder) only inside {@link Task} implementation.
     *
     * @param identifier {@link Task.Id} object
     * @return object of type {@link OnTaskStatusUpdatedListener}
     */
    OnTaskStatusUpdatedListener getOnTaskStatusUpdatedListener(Task.Id identifier) {
        OnTaskStatusUpdatedListener onTaskStatusUpdatedListener;
        TaskHandlerProvider<OnTaskStatusUpdatedListener> taskHandlerProvider = taskHandlerProviders
                .get(identifier.callerQualifier);
        // The listener is null when no provider is attached for the caller, for example after
        // detachTaskHandlerProvider, so tasks must tolerate a null listener.
        onTaskStatusUpdatedListener = null != taskHandlerProvider ? taskHandlerProvider
                .getTaskListenerFor(identifier) : null;
        return onTaskStatusUpdatedListener;
    }

    private static int getNumCores() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            /**
             * Only one digit is accepted, so cpu0 to cpu9 match and at most 10 cores are counted.
             */
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit
                // number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            // Get directory which contains the information
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the directory cannot be read, and the resulting
            // exception falls back to 2 below. A match count of 0 is returned unchanged.
            int cores = files.length;

            // Return the number of cores (virtual CPU devices)
            return cores;
        } catch (Exception e) {
            // Default to return 2 cores
            return 2;
        }
    }
}
