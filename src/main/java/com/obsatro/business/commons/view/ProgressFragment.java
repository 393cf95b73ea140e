package com.obsatro.business.commons.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obsatro.business.commons.R;

/** Progress view shown as a fragment. */
public class ProgressFragment extends Fragment {

    /**
     * One fixed tag, so show and dismiss handle at most one instance per manager.
     */
    private static final String TAG = "pf";

    /** Add new progress view fragment to the given fragment manager */
    public static void show(final FragmentManager fm, final int resId) {
        final Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            // A plain commit throws if the state is already saved.
            fm.beginTransaction().add(resId, new ProgressFragment(), TAG).commit();
        }
    }

    /** Remove progress view fragment from the given fragment manager */
    public static void dismiss(final FragmentManager fm) {
        final Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment != null) {
            // Allows state loss, so dismissing still works after the state is saved. The removal
            // may be undone when the state is restored.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // false, because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.progress_fragment, container, false);
    }
}
