/*
 * A helper that a fragment hands its lifecycle callbacks to, tying them to a bound
 * TaskExecutorService. onCreate decides from getViewResId whether the fragment has a view and
 * creates the service manager. onCreateView inflates the layout and binds the service with this
 * helper as the listener, so onCreate must run first. Once bound, the service is stored, the
 * fragment's task handler provider is attached and any initial task is started. onDestroy detaches
 * that provider and unbinds.
 */
package com.obsatro.business.commons.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.service.GenericBinder;
import com.obsatro.business.commons.service.GenericServiceManager;
import com.obsatro.business.commons.tools.ViewTool;

/**
 * Processes interaction-events from UI to different classes.
 * It maps lifecycle for the fragment with appropriate lifecycle events on the service.
 * This class has reference to the service connection.
 */
public class FragmentHelper<PARENT_ACTIVITY extends AbstractActivity, SERVICE extends TaskExecutorService, FRAGMENT extends FragmentInterface<PARENT_ACTIVITY, SERVICE>>
        implements FragmentHelperInterface<PARENT_ACTIVITY, SERVICE> {

    /**
     * Created only for visible fragments in onCreateView; hideKeyboard, showContent and
     * hideContent read it, so it stays null when getViewResId returns 0.
     */
    public ViewTool fragmentViewTool;

    /**
     * Null until the first onServiceBoundListener call, which is why onDestroy checks it before
     * detaching.
     */
    public SERVICE service;

    private final Class<SERVICE> serviceClass;

    private GenericServiceManager<SERVICE, GenericBinder<SERVICE>> gsm;

    private FRAGMENT fragment;

    /**
     * Fixed in onCreate and then gates inflation, the options menu, keyboard hiding and the
     * progress/content switch.
     */
    private boolean isVisibleFragment;

    /**
     * Set back to true by every onCreateView and cleared by onSaveInstanceState; userIsLeaving
     * reports the latest value.
     */
    private boolean userLeaves = true;

    public FragmentHelper(FRAGMENT fragment, Class<SERVICE> serviceClass) {
        this.serviceClass = serviceClass;
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A resource id of 0 marks a fragment without a layout, which still binds the service but
        // returns a null root view.
        this.isVisibleFragment = fragment.getViewResId() != 0;
        Log.d(getClass().getName(), "onCreate fragment helper");
        // Keeping the fragment instance across configuration changes also keeps this helper and
        // its fields.
        fragment.setRetainInstance(true);

        Activity parentActivity = getParentActivity();

        // service manager, the service is bound in onCreateView():
        this.gsm = new GenericServiceManager<SERVICE, GenericBinder<SERVICE>>(parentActivity.getApplicationContext(),
                serviceClass);

        //We want to receive on options menu selection events:
        if (isVisibleFragment) {
            fragment.setHasOptionsMenu(true);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public PARENT_ACTIVITY getParentActivity() {
        return (PARENT_ACTIVITY) fragment.getActivity();
    }

    @Override
    public void onStop() {
        hideKeyboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        userLeaves = true;

        Log.d(getClass().getName(), "onCreateView in fragment helper");
        PARENT_ACTIVITY parentActivity = getParentActivity();

        View root = null;

        if (isVisibleFragment) {
            if (parentActivity.getSupportActionBar() != null) {
                parentActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
                parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            root = inflater.inflate(fragment.getViewResId(), null);
            fragmentViewTool = new ViewTool(root);
            fragment.setFragmentViewTool(fragmentViewTool);
            // The fragment starts out showing progress and stays that way until it calls
            // showContent.
            fragment.hideContent();
        }

        // Binding here needs the manager created in onCreate; the bound service comes back through
        // onServiceBoundListener.
        gsm.bindService(this);

        return root;
    }

    @Override
    public void onServiceBoundListener(SERVICE service, boolean bound) {
        fragment.onServiceBoundListener(service, bound);

        // The fragment is notified before this field changes, so during its callback the helper
        // still holds the previous service or null.
        this.service = service;

        serviceReady();

    }

    private void serviceReady() {

        // A null provider skips attaching and the initial task, but onPostServiceReady is called
        // in both cases.
        TaskHandlerProvider provider = fragment.onServiceReady();

        if (provider == null) {
            Log.d(getClass().getName(), "no task handler provider defined, skipping...");
        } else {
            Log.d(getClass().getName(), "initiate reattachment of task handlers...");
            service.attachTaskHandlerProvider(provider);

            if (provider.initialTask != null) {
                Log.d(getClass().getName(), "service is starting to execute initial task...");
                // The initial task runs on the single-threaded serial executor and reports to the
                // provider's caller.
                service.serialExecutor.executeTask(provider.initialTask, provider.caller);
            }
        }

        fragment.onPostServiceReady();
    }

    public void hideKeyboard() {
        if (isVisibleFragment) {
            InputMethodManager imm =
                    (InputMethodManager) getParentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the inflated root's window token with flags 0.
            imm.hideSoftInputFromWindow(fragmentViewTool.root.getWindowToken(), 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // detect if it's an orientation change
        // by default means the user leaves the app:
        userLeaves = false;
    }

    @Override
    public void onDestroy() {
        Log.d(getClass().getName(), "onDestroy in fragment helper");

        if (this.service != null) {
            // Providers are keyed by caller qualifier, so this removes the one attached for this
            // fragment; unbinding happens even if the service never bound.
            this.service.detachTaskHandlerProvider(fragment.getCallerQualifier());
        }
        gsm.unbindService();
    }

    /**
     * get string for a resource id
     *
     * @param id must be R.string resource
     * @return string representation (String)
     */
    public String getS(int id) {
        return getParentActivity().getString(id);
    }

    /**
     * Hide the progress bar and show the content.
     */
    @Override
    public void showContent() {
        if (!isVisibleFragment) {
            // Non-visible fragments have no fragmentViewTool, so the switch cannot be made.
            throw new UnsupportedOperationException("Non visible Fragment: return non zero value in getViewResId()");
        }
        fragmentViewTool.invisibleAndVisible(R.id.progress, R.id.content);
    }

    /**
     * Hide the content and show the progress bar.
     */
    @Override
    public void hideContent() {
        if (!isVisibleFragment) {
            throw new UnsupportedOperationException("Non visible Fragment: return non zero value in getViewResId()");
        }
        fragmentViewTool.invisibleAndVisible(R.id.content, R.id.progress);
    }

    @Override
    public void execute(ActivityRunnable<PARENT_ACTIVITY> runnable) {
        Log.d(getClass().getName(), "starting to execute activity runnable '" + runnable.getClass().getName() + "'...");
        PARENT_ACTIVITY activity = getParentActivity();

        // The activity is null when the fragment is detached; the runnable is then dropped and
        // only logged.
        if (activity != null) {
            // set activity
            runnable.setActivityRunnable(activity);

            activity.runOnUiThread(runnable);
        } else {
            Log.d(getClass().getName(), "did not execute activity runnable '" + runnable.getClass().getName()
                    + "', reason:  parent activity is NULL");
        }
    }

    boolean userIsLeaving() {
        return userLeaves;
    }
}
