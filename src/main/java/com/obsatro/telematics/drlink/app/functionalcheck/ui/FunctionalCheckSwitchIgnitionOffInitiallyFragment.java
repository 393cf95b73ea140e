/*
 * Screen for the first ignition-off step. onCreateView starts a waiting animation from a drawable
 * resource. showFallingAsleepInitiallyAnimation later swaps in a one-shot frame sequence and, when
 * it ends, notifies the hosting activity, which onAttach casts to
 * OnFellAsleepInitiallyAnimationFinishedListener. The ViewTool created in onCreateView is shared
 * with that method, so the view must exist before it is called.
 */
package com.obsatro.telematics.drlink.app.functionalcheck.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class FunctionalCheckSwitchIgnitionOffInitiallyFragment extends Fragment {
  private ViewTool vt;
  private OnFellAsleepInitiallyAnimationFinishedListener onFellAsleepInitiallyAnimationFinishedListener;

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // ClassCastException is thrown here if the activity lacks the listener interface.
    onFellAsleepInitiallyAnimationFinishedListener = (OnFellAsleepInitiallyAnimationFinishedListener) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    onFellAsleepInitiallyAnimationFinishedListener = null;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_functional_check_switch_ignition_off_initially, container, false);
    vt = new ViewTool(view);
    // first step is the waiting image
    final ImageView image = (ImageView) vt.byId(R.id.functional_check_switch_ignition_off_initially_image);
    // The resource must inflate to a platform AnimationDrawable, otherwise the cast on the next
    // line fails with ClassCastException.
    image.setImageResource(R.drawable.ignition_running_and_kindly_waiting_animation);
    AnimationDrawable waitingAnimation = (AnimationDrawable) image.getDrawable();
    waitingAnimation.start();
    return vt.root;
  }

  /**
   * Hides the header text and shows the 'first you see the car falling asleep' animation
   */
  public void showFallingAsleepInitiallyAnimation() {
    vt.invisible(R.id.functional_check_switch_ignition_off_initially_header_text, R.id.functional_check_description_text);
    // show image
    final ImageView image = (ImageView) vt.byId(R.id.functional_check_switch_ignition_off_initially_image);
    // Fully qualified because the platform AnimationDrawable is imported for the waiting
    // animation; this one takes per-frame durations and a finish listener.
    final com.obsatro.business.commons.ui.AnimationDrawable animationDrawable =
        new com.obsatro.business.commons.ui.AnimationDrawable(getActivity());
    animationDrawable.setOneShot(true);
    // Frame times sum to 1000 + 7×75 + 1000 + 1 = 2526 ms for one pass.
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_01_180dp, 1000);
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_03_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_05_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_07_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_09_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_11_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_13_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_15_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_16_180dp, 1000);
    // The closing image is repeated as a 1 ms frame after its 1000 ms hold.
    animationDrawable.add(R.drawable.ic_activate_device_check_start_yawning_car_16_180dp, 1);
    // Setting this drawable replaces the waiting animation on the same ImageView. Here the finish
    // listener is attached after the drawable is set but before start().
    image.setImageDrawable(animationDrawable);
    animationDrawable.setOnAnimationFinishedListener(new com.obsatro.business.commons.ui.AnimationDrawable.OnAnimationFinishedListener() {
      @Override
      public void onAnimationFinished() {
        onFellAsleepInitiallyAnimationFinishedListener.onFellAsleepInitiallyAnimationFinished();
      }
    });
    animationDrawable.start();
  }

  public interface OnFellAsleepInitiallyAnimationFinishedListener {
    void onFellAsleepInitiallyAnimationFinished();
  }
}
