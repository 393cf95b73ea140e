package com.obsatro.telematics.drlink.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.obsatro.telematics.drlink.commons.task.WorkerFragment;

/**
 * Binds the worker fragment's controller type to AppCompatActivity and otherwise hands off to
 * WorkerFragment.create.
 */
public class DrLinkWorkerFragment {

    /**
     * Gets or creates headless {@link WorkerFragment} for DrLink activity.
     *
     * @param fragmentManager Fragment manager on which operate
     * @param <CONTROLLER>    Type of controller
     * @return {@link WorkerFragment}
     */
    public static <CONTROLLER extends AppCompatActivity> WorkerFragment<CONTROLLER> create(final FragmentManager fragmentManager) {
        return WorkerFragment.create(fragmentManager);
    }

}
