package com.obsatro.business.commons.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.business.commons.service.GenericServiceManager;

/**
 * The part of a fragment's lifecycle that {@link FragmentHelper} handles: binding the
 * {@link TaskExecutorService}, attaching the fragment's task listeners to it and switching
 * between progress and content.
 */
public interface FragmentHelperInterface<PARENT_ACTIVITY extends AbstractActivity, SERVICE extends TaskExecutorService>
        extends GenericServiceManager.OnServiceBoundListener<SERVICE> {

    void onCreate(Bundle savedInstanceState);

    PARENT_ACTIVITY getParentActivity();

    void onStop();

    View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    /**
     * Hides the progress and shows the content.
     */
    void showContent();

    /**
     * Hides the content and shows the progress.
     */
    void hideContent();

    /**
     * Runs the runnable on the UI thread of the parent Activity, if there is one.
     */
    void execute(ActivityRunnable<PARENT_ACTIVITY> runnable);
}
