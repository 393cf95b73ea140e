package com.obsatro.business.commons.tools;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsatro.business.commons.R;

import java.util.List;

public class FragmentTool {
    private final FragmentManager fm;

    public FragmentTool(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * The cast is unchecked, so a fragment of the wrong type fails only where fragRun uses it. An
     * absent tag skips the callback.
     */
    public <FRAGMENT_TYPE> void runNullSafe(final String tag, final FragRun<FRAGMENT_TYPE> fragRun) {
        Fragment frag = fm.findFragmentByTag(tag);
        if (frag != null) {
            fragRun.run((FRAGMENT_TYPE) frag);
        }
    }

    /**
     * Runs only for a fragment that is currently added.
     */
    public <FRAGMENT_TYPE extends Fragment> void runNullSafe(final FRAGMENT_TYPE frag, final FragRun<FRAGMENT_TYPE> fragRun) {
        if (frag != null && frag.isAdded()) {
            fragRun.run(frag);
        }
    }

    @SuppressWarnings("unchecked")
    public <FRAGMENT extends Fragment> FRAGMENT findByClass(final Class<FRAGMENT> fragmentClass) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragmentClass.isAssignableFrom(fragment.getClass())) {
                return (FRAGMENT) fragment;
            }
        }
        return null;
    }

    public void hide(int fragmentViewId) {
        showOrHide(fragmentViewId, -1, -1, false);
    }

    public void show(int fragmentViewId) {
        show(fragmentViewId, -1, -1);
    }

    public void show(int fragmentViewId, int enterAnim, int exitAnim) {
        showOrHide(fragmentViewId, enterAnim, exitAnim, true);
    }

    /**
     * Animations apply only when both are not -1. Nothing happens if the container holds no
     * fragment.
     */
    private void showOrHide(int fragmentViewId, int enterAnim, int exitAnim, boolean show) {
        Fragment fragment = byId(fragmentViewId);
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            if (enterAnim != -1 && exitAnim != -1) {
                transaction.setCustomAnimations(enterAnim, exitAnim);
            }
            if (show) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // The change may be lost if state was already saved.
            transaction.commitAllowingStateLoss();
        }
    }

    public <FRAGMENT extends Fragment> FRAGMENT replace(final FRAGMENT frag, int fragmentViewId) {
        return replace(frag, fragmentViewId, frag.getClass().getName());
    }

    /**
     * executePendingTransactions makes the fragment attached by the time it is returned.
     */
    public <FRAGMENT extends Fragment> FRAGMENT replace(final FRAGMENT frag, int fragmentViewId, String tag) {
        fm.beginTransaction().replace(fragmentViewId, frag, tag).commitAllowingStateLoss();
        fm.executePendingTransactions();
        return frag;
    }

    public <FRAGMENT extends Fragment> FRAGMENT replace(final FRAGMENT frag, int fragmentViewId, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (enterAnim != -1 && exitAnim != -1) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
        transaction.replace(fragmentViewId, frag, frag.getClass().getName()).commitAllowingStateLoss();
        fm.executePendingTransactions();
        return frag;
    }

    /**
     * Plain commit() throws if state was already saved. The back-stack entry is named after the
     * class, like the tag.
     */
    public <FRAGMENT extends Fragment> FRAGMENT add(final FRAGMENT frag, int fragmentViewId) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(fragmentViewId, frag, frag.getClass().getName());
        transaction.addToBackStack(frag.getClass().getName());
        transaction.commit();
        fm.executePendingTransactions();
        return frag;
    }

    public void remove(final Fragment f) {
        // The removal is not executed before this returns.
        fm.beginTransaction().remove(f).commit();
    }

    public void show(final String tag) {
        Fragment frag = byTag(tag);
        if (frag != null) {
            fm.beginTransaction().show(frag).commit();
        }
    }

    public void hide(final String tag) {
        Fragment frag = byTag(tag);
        if (frag != null) {
            fm.beginTransaction().hide(frag).commit();
        }
    }

    @SuppressWarnings("unchecked")
    public <FRAGMENT_TYPE extends Fragment> FRAGMENT_TYPE byId(final int fragmentViewId) {
        return (FRAGMENT_TYPE) fm.findFragmentById(fragmentViewId);
    }

    @SuppressWarnings("unchecked")
    public <FRAGMENT_TYPE extends Fragment> FRAGMENT_TYPE byTag(final String tag) {
        return (FRAGMENT_TYPE) fm.findFragmentByTag(tag);
    }

    /**
     * This finds fragments added by add or replace without a tag, since those are tagged with the
     * class name.
     */
    public <FRAGMENT_TYPE extends Fragment> FRAGMENT_TYPE byTag(Class<? extends Fragment> clazz) {
        return (FRAGMENT_TYPE) fm.findFragmentByTag(clazz.getName());

    }

    @SuppressWarnings("unchecked")
    public <FRAGMENT_TYPE> void run(final String tag, final FragRun<FRAGMENT_TYPE> fragRun) {
        // Unlike runNullSafe, fragRun is called even when no fragment has this tag.
        Fragment frag = fm.findFragmentByTag(tag);
        fragRun.run((FRAGMENT_TYPE) frag);
    }

    public static interface FragRun<FRAGMENT_TYPE> {
        void run(FRAGMENT_TYPE fragment);
    }

    /**
     * One fixed tag per child manager, so at most one child is found as current.
     */
    private static final String CHILD_FRAGMENT_TAG = FragmentTool.class.getName() + ".child";

    /**
     * The {@link Fragment#getChildFragmentManager() child fragment manager} of the provided {@code parentFragment} is used to run a child {@link Fragment} in. Only one child-{@link Fragment} runs at a time. The root view of the parent
     * {@link Fragment} (see {@link #getFragmentRootViewId(Fragment)}) is used as the container.
     * <p>
     * If a child of another class is currently shown, it is popped from the back stack and {@code childFragment} is added. If a child of the same class is shown, nothing is added.
     * Pending transactions of the child fragment manager are executed afterwards.
     *
     * @param parentFragment The {@link Fragment} that the child-{@link Fragment} will be added to.
     * @param childFragment  The {@link Fragment} instance that is added.
     */
    public static void runAsSingleChildFragment(Fragment parentFragment, Fragment childFragment) {
        // The parent must already have its view.
        int fragmentRootViewId = getFragmentRootViewId(parentFragment);
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();

        if (isSingleChildFragmentNotVisible(childFragmentManager, childFragment)) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(fragmentRootViewId, childFragment, CHILD_FRAGMENT_TAG);
            // A back-stack entry lets popBackStack remove this child later.
            transaction.addToBackStack(null);
            transaction.commit();
        }
        // This also flushes a pop queued by isSingleChildFragmentNotVisible, ahead of the add.
        childFragmentManager.executePendingTransactions();
    }

    /**
     * Returns the {@link View#getId() View.Id} of the root view of the {@code parentFragment}. If the view has no id ({@link View#NO_ID}), {@code R.id.parentFragmentViewId} is set on it and returned.
     * This id is used by {@link FragmentTool#runAsSingleChildFragment} as the container of the child-{@link Fragment}.
     *
     * @param parentFragment The fragment; it must have a View.
     * @return the ID of the root {@link View} of the provided {@code parentFragment}.
     */
    private static int getFragmentRootViewId(Fragment parentFragment) {
        int viewId = parentFragment.getView().getId();
        if (viewId == View.NO_ID) {
            // Gives an id-less root view an id so it can serve as the container.
            viewId = R.id.parentFragmentViewId;
            parentFragment.getView().setId(viewId);
        }
        return viewId;
    }

    /**
     * Checks whether the {@link Fragment} {@code child} is already shown or not.
     * <p>
     * Note: this version uses {@code Class.equals()} to compare classes.
     *
     * @param childFragmentManager {@code childFragmentManager} for this parent.
     * @param newChild             The {@link Fragment} that a user wants to add as child.
     * @return {@code true} when a new Fragment should be added, {@code false} otherwise
     */
    private static boolean isSingleChildFragmentNotVisible(FragmentManager childFragmentManager, Fragment newChild) {
        Fragment currentChild = childFragmentManager.findFragmentByTag(CHILD_FRAGMENT_TAG);
        if (currentChild != null) {
            // If same kind of fragments, skip the currentChild (already on top)
            if (currentChild.getClass().equals(newChild.getClass())) {
                return false;
            }
            // else remove currentChild
            else {
                // Pops the top back-stack entry, which must be the current child's add. The pop is
                // only queued here.
                childFragmentManager.popBackStack();
            }
        }
        return true;
    }

    /**
     * Removes the child {@link Fragment} from the child-{@link FragmentManager} if is currently on top of the stack. If the currently top {@link Fragment} is not of class {@code fragmentToClose}, it is not removed.
     *
     * @param parentFragment  The Fragment to which the child-{@link Fragment} is added.
     * @param fragmentToClose the {@link Class} of the Fragment that needs to be checked whether it is top of the child-fragment-stack or not. This  method only removes the child-Fragment if it is currently on top of the stack.
     */
    public static void cancelSingleChildFragment(Fragment parentFragment, Class<? extends Fragment> fragmentToClose) {
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();

        // Cancel only if Fragment being closed is the fragment that is shown.
        Fragment currentChild = childFragmentManager.findFragmentByTag(CHILD_FRAGMENT_TAG);
        // Exact class match only; a subclass of fragmentToClose is left open.
        if (currentChild != null && currentChild.getClass().equals(fragmentToClose)) {
            childFragmentManager.popBackStack();
        }
        childFragmentManager.executePendingTransactions();
    }
}
