package com.obsatro.business.commons.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obsatro.business.commons.CommonConstants;

import java.util.Objects;
import java.util.UUID;

/**
 * A Provider for Widgets.
 * @see Task.Caller
 */
public abstract class AbstractAppWidgetProvider extends AppWidgetProvider implements Task.Caller {

    private static final String LOG_TAG = AbstractAppWidgetProvider.class.getName();

    /**
     * A TaskHandlerProvider is needed. Only {@link OnTaskResultListener} can be used as listeners.
     *
     * @return the TaskHandlerProvider.
     */
    protected abstract TaskHandlerProvider<OnTaskResultListener> getTaskHandlerProvider();

    /**
     * Returns the {@link TaskExecutorService} to be used to run the task.
     *
     * @return the TaskExecutorService
     */
    protected abstract Class<? extends TaskExecutorService> getServiceClass();

    /**
     * Returns the Time to refresh the widget.
     *
     * @return the time in millis to refresh the widget
     */
    protected abstract long getRefreshTimeInMs();

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        final TaskHandlerProvider<OnTaskResultListener> taskHandlerProvider = getTaskHandlerProvider();
        // Fails fast with NullPointerException when no initial task is set, before any alarm is
        // scheduled.
        Objects.requireNonNull(taskHandlerProvider.initialTask, "Initial Task in TaskHandlerProvider must not be null.");

        final Intent intent = TaskExecutorService
                .createTaskIntent(context, getServiceClass(), taskHandlerProvider.initialTask, taskHandlerProvider.caller, "update");
        // onDisabled builds the same intent with request code 0, so its PendingIntent matches this
        // one and cancel() stops the alarm. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent
        // for this intent.
        final PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final long elapsed = System.currentTimeMillis();
        // RTC uses wall-clock time and does not wake the device. The first run comes one full
        // period after enabling, and getRefreshTimeInMs() must return the same value on both
        // calls.
        alarmManager.setRepeating(AlarmManager.RTC, elapsed + getRefreshTimeInMs(), getRefreshTimeInMs(), pending);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        final TaskHandlerProvider<OnTaskResultListener> taskHandlerProvider = getTaskHandlerProvider();

        // Runs the initial task immediately on each update, independently of the repeating alarm.
        context.startService(TaskExecutorService
                                     .createTaskIntent(context, getServiceClass(), taskHandlerProvider.initialTask,
                                                       taskHandlerProvider.caller, "update"));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        final TaskHandlerProvider<OnTaskResultListener> taskHandlerProvider = getTaskHandlerProvider();

        final Intent intent = TaskExecutorService
                .createTaskIntent(context, getServiceClass(), taskHandlerProvider.initialTask, taskHandlerProvider.caller, "update");
        final PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels whatever alarm matches the PendingIntent rebuilt above.
        alarmManager.cancel(pending);
    }

    @Override
    public String getCallerQualifier() {
        return this.getClass().getSimpleName();
    }

    /**
     * Execute a Task in the Widget Context.
     *
     * @param context the Android Context in which the task should be run.
     * @param task the Task to run.
     * @param caller the Caller of the task.
     */
    protected void executeTask(final Context context, final Task<?, ?> task, final Task.Caller caller) {
        // Every call gets a distinct random qualifier.
        executeTask(context, task, caller, UUID.randomUUID().toString());
    }

    /**
     * Execute a Task in the Widget Context.
     *
     * @param context the Android Context in which the task should be run.
     * @param task the Task to run.
     * @param caller the Caller of the task.
     * @param callerQualifier the Caller Qualifier to run the task under.
     */
    protected void executeTask(final Context context, final Task<?, ?> task, final Task.Caller caller, final String callerQualifier) {
        context.startService(TaskExecutorService.createTaskIntent(context, getServiceClass(), task, caller, callerQualifier));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Only intents carrying a task qualifier are handled here. All others go only to
        // super.onReceive.
        if (intent.hasExtra(CommonConstants.TASK_QUALIFIER)) {
            final String qualifier = intent.getStringExtra(CommonConstants.TASK_QUALIFIER);
            // The calling class is instantiated through its no-arg constructor just to read its
            // caller qualifier. It must therefore have an accessible no-arg constructor; otherwise
            // the result is logged and dropped.
            final Class<? extends Task.Caller> aClass = (Class<? extends Task.Caller>) intent.getSerializableExtra(CommonConstants.CALLING_CLASS);
            try {
                final OnTaskResultListener taskListenerForId = getTaskHandlerProvider()
                        .getTaskListenerFor(Task.Id.newIdPattern(aClass.newInstance().getCallerQualifier(), qualifier));

                // A missing SUCCESS extra counts as failure, so the error path runs.
                if (intent.getBooleanExtra(CommonConstants.SUCCESS, false)) {
                    taskListenerForId.onResult(context, intent.getSerializableExtra(CommonConstants.RESULT),
                                               intent.getStringExtra(CommonConstants.USER_QUALIFIER));
                } else {
                    taskListenerForId
                            .onError(context, (Enum<?>) intent.getSerializableExtra(CommonConstants.ERROR_CODE),
                                     intent.getStringExtra(CommonConstants.USER_QUALIFIER));
                }
            } catch (InstantiationException e) {
                Log.w(LOG_TAG, "unexpected error occurred", e);
            } catch (IllegalAccessException e) {
                Log.w(LOG_TAG, "unexpected error occurred", e);
            }
        }
    }
}
