package com.obsatro.business.commons.application;

import android.app.Activity;

/**
 * Work to be run on the UI thread of an Activity, which is set before it runs (see
 * {@link FragmentHelperInterface#execute(ActivityRunnable)}).
 *
 * @param <ACTIVITY> the type of the Activity
 */
public abstract class ActivityRunnable<ACTIVITY extends Activity> implements Runnable {

    protected ACTIVITY activity;

    public void setActivityRunnable(ACTIVITY activity) {
        this.activity = activity;
    }
}
