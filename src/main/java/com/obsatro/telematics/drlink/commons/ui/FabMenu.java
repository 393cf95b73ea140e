/*
 * Drives a floating actions menu and a backdrop view inside an activity, looking both up by ID on
 * every use. The constructor registers itself as the menu's expand/collapse listener, sets the
 * menu's starting visibility and alpha, and hides the backdrop, which collapses the menu when
 * tapped. Expanding fades the backdrop in over 50 ms; collapsing fades it out and then hides it.
 * hideFab and showFab fade the whole menu out over 200 ms or in over 300 ms, returning early when
 * it is already GONE or VISIBLE respectively.
 */
package com.obsatro.telematics.drlink.commons.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * Encapsulates logic to manage UI interactions connected to Floating Action Menu.
 */
public class FabMenu implements com.getbase.floatingactionbutton.FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
    private final Activity activity;
    private final int fabMenuId;
    private final int backgroundViewId;

    public FabMenu(Activity activity, int fabMenuId, int backgroundViewId, int defaultVisibility) {
        this.activity = activity;
        this.fabMenuId = fabMenuId;
        this.backgroundViewId = backgroundViewId;

        initFabMenu(defaultVisibility);
    }

    private void initFabMenu(int defaultVisibility) {
        final FloatingActionsMenu fabMenu = getFabMenu();
        fabMenu.setOnFloatingActionsMenuUpdateListener(this);
        fabMenu.setVisibility(defaultVisibility);
        // Alpha is matched to the starting visibility: GONE gives 0, while VISIBLE or INVISIBLE
        // gives 1, so a menu that starts gone is already transparent when showFab fades it from 0
        // to 1.
        fabMenu.setAlpha(defaultVisibility == View.GONE ? 0 : 1);

        final View backgroundView = getBackgroundView();
        // The backdrop starts hidden whatever defaultVisibility is; only onMenuExpanded makes it
        // visible.
        backgroundView.setVisibility(View.GONE);
        backgroundView.setOnClickListener((View view) -> getFabMenu().collapse());
    }

    @Override
    public void onMenuExpanded() {
        final View backgroundView = getBackgroundView();
        // Visibility is set before the fade so the 0-to-1 alpha change can be seen, and the fade
        // restarts from 0 on each expansion.
        backgroundView.setVisibility(View.VISIBLE);

        ObjectAnimator alphaAnimationOn = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.0f, 1.0f);
        alphaAnimationOn.setDuration(50);
        alphaAnimationOn.start();
    }

    @Override
    public void onMenuCollapsed() {
        final View bg = getBackgroundView();

        ObjectAnimator alphaAnimationOff = ObjectAnimator.ofFloat(bg, "alpha", 1.0f, 0.0f);
        alphaAnimationOff.setDuration(50);
        // Both end and cancel switch the backdrop to GONE, so an interrupted fade still leaves it
        // hidden and no longer taking clicks.
        alphaAnimationOff.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // empty
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //empty
            }
        });
        alphaAnimationOff.start();
    }

    public void hideFab() {
        final FloatingActionsMenu fabMenu = getFabMenu();
        if (fabMenu.getVisibility() == View.GONE) return;

        ObjectAnimator alphaAnimationOff = ObjectAnimator.ofFloat(fabMenu, "alpha", 1.0f, 0.0f);
        alphaAnimationOff.setDuration(200);
        alphaAnimationOff.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility and the enabled flag change only after the fade, so the menu stays
                // VISIBLE while its alpha drops from 1 to 0.
                fabMenu.setVisibility(View.GONE);
                fabMenu.setEnabled(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                fabMenu.setVisibility(View.GONE);
                fabMenu.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // do nothing
            }
        });
        alphaAnimationOff.start();
    }

    public void showFab() {
        final FloatingActionsMenu fabMenu = getFabMenu();
        if (fabMenu.getVisibility() == View.VISIBLE) return;

        ObjectAnimator alphaAnimationOn = ObjectAnimator.ofFloat(fabMenu, "alpha", 0.0f, 1.0f);
        alphaAnimationOn.setDuration(300);
        alphaAnimationOn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The menu is made visible and enabled as the fade starts so the rising alpha is
                // shown; end and cancel then have nothing left to do.
                fabMenu.setVisibility(View.VISIBLE);
                fabMenu.setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // do nothing
            }
        });
        alphaAnimationOn.start();
    }

    public void collapse() {
        getFabMenu().collapse();
    }

    public boolean isExpanded() {
        return getFabMenu().isExpanded();
    }

    /**
     * Callers assume the activity's current layout contains a view with this ID.
     */
    private View getBackgroundView() {
        return activity.findViewById(backgroundViewId);
    }

    private FloatingActionsMenu getFabMenu() {
        return (FloatingActionsMenu) activity.findViewById(fabMenuId);
    }
}
