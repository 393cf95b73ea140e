package com.obsatro.business.commons.application;

import androidx.fragment.app.FragmentActivity;

import com.obsatro.business.commons.tools.ViewTool;

/**
 * What {@link FragmentHelper} needs from the fragment it works for. The fragment is the caller of
 * its tasks.
 */
public interface FragmentInterface<PARENT_ACTIVITY extends AbstractActivity, SERVICE extends TaskExecutorService>
        extends Task.Caller {

    /**
     * @return the layout of the fragment, or 0 for a fragment without view
     */
    int getViewResId();

    void setFragmentViewTool(ViewTool viewTool);

    void showContent();

    void hideContent();

    /**
     * Called when the service is bound, before {@link #onServiceReady()}.
     */
    void onServiceBoundListener(SERVICE service, boolean bound);

    /**
     * @return the listeners (and the initial task) to attach to the service, or null
     */
    TaskHandlerProvider<OnTaskStatusUpdatedListener> onServiceReady();

    /**
     * Called after the listeners were attached and the initial task was started.
     */
    void onPostServiceReady();

    // implemented by androidx.fragment.app.Fragment

    FragmentActivity getActivity();

    void setRetainInstance(boolean retain);

    void setHasOptionsMenu(boolean hasMenu);
}
