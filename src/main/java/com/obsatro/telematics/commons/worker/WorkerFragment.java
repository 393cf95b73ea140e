package com.obsatro.telematics.commons.worker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * A headless fragment that is retained across configuration changes and hosts the {@link Task}s
 * of its Activity. Results and errors of the tasks are delivered to the Activity the fragment is
 * attached to at delivery time. While the Activity is paused they are deferred and fired once it
 * is resumed.
 */
public class WorkerFragment extends Fragment {

    private static final Logger Log = Logger.getLogger(WorkerFragment.class);

    private static final String FRAGMENT_TAG = "commonsWorkerFragment";

    /**
     * Tasks that were started and not yet removed, i.e. whose outcome was not delivered yet.
     */
    private final List<Task<?, ?>> tasks = new CopyOnWriteArrayList<>();

    /**
     * The task currently in doInBackground(); set from the background thread.
     */
    private volatile Task<?, ?> currentTask;

    /**
     * Returns the worker fragment of the given {@link FragmentManager}, creating and adding it if
     * there is none yet.
     */
    public static WorkerFragment create(FragmentManager fragmentManager) {
        WorkerFragment workerFragment = (WorkerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (workerFragment == null) {
            Log.debug("Creating the worker fragment...");
            workerFragment = new WorkerFragment();
            // committed now, so that a task started right after can reach the Activity
            fragmentManager.beginTransaction().add(workerFragment, FRAGMENT_TAG).commitNow();
        }
        return workerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keeps the running tasks across rotation
        setRetainInstance(true);
    }

    /**
     * Starts the given task in the background. Its outcome goes to the task's callback with the
     * attached Activity.
     */
    public void execute(Task<?, ?> task) {
        Log.debug("Executing task '" + task.getName() + "'...");
        task.setWorkerFragment(this);
        tasks.add(task);
        task.execute();
    }

    /**
     * Called by the task once it started to process in the background.
     */
    void setCurrentTask(Task<?, ?> task) {
        currentTask = task;
    }

    /**
     * Called by the task once its outcome was delivered (or could not be delivered).
     */
    void removeTask(Task<?, ?> task) {
        Log.debug("Removing task '" + task.getName() + "'.");
        tasks.remove(task);
        if (currentTask == task) {
            currentTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Task<?, ?> task : tasks) {
            try {
                task.fireResultAfterResume();
            } catch (Exception e) {
                Log.error("Unexpected error occurred while firing result/error of task '" + task.getName() + "'.", e);
                removeTask(task);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Task<?, ?> task : tasks) {
            task.deferResultAfterPause();
        }
    }

    @Override
    public void onDestroy() {
        // On a retained fragment this runs only when the Activity is finally gone.
        for (Task<?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        currentTask = null;
        super.onDestroy();
    }
}
