package com.obsatro.business.commons.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;

/**
 * A fragment whose tasks run in the {@link TaskExecutorService}; the lifecycle is passed on to a
 * {@link FragmentHelper}. A fragment with a view shows the progress until {@link #showContent()}
 * is called.
 */
public abstract class AbstractFragment<PARENT_ACTIVITY extends AbstractActivity, SERVICE extends TaskExecutorService>
        extends Fragment implements FragmentInterface<PARENT_ACTIVITY, SERVICE> {

    protected ViewTool fragmentViewTool;

    protected FragmentHelper<PARENT_ACTIVITY, SERVICE, AbstractFragment<PARENT_ACTIVITY, SERVICE>> fragmentHelper;

    /**
     * @return the class of the service to bind
     */
    protected abstract Class<SERVICE> getServiceClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHelper = new FragmentHelper<>(this, getServiceClass());
        fragmentHelper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentHelper.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        fragmentHelper.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        fragmentHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setFragmentViewTool(ViewTool viewTool) {
        this.fragmentViewTool = viewTool;
    }

    @Override
    public void showContent() {
        fragmentHelper.showContent();
    }

    @Override
    public void hideContent() {
        fragmentHelper.hideContent();
    }

    @Override
    public void onServiceBoundListener(SERVICE service, boolean bound) {
    }

    @Override
    public TaskHandlerProvider<OnTaskStatusUpdatedListener> onServiceReady() {
        return null;
    }

    @Override
    public void onPostServiceReady() {
    }

    @Override
    public String getCallerQualifier() {
        return getClass().getName();
    }

    /**
     * Runs the runnable on the UI thread of the parent Activity.
     */
    public void execute(ActivityRunnable<PARENT_ACTIVITY> runnable) {
        fragmentHelper.execute(runnable);
    }
}
