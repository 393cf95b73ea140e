/*
 * Screen for switching the ignition on. onCreateView shows a waiting animation from a drawable
 * resource. showEngineRunningAnimation later replaces it with a one-shot frame sequence, whose end
 * is reported to the hosting activity through OnEngineRunningAnimationFinishedListener. onAttach
 * casts the activity to that interface and onDetach clears it. The ViewTool created in
 * onCreateView is shared with showEngineRunningAnimation, so the view has to exist before that
 * method runs.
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

public class FunctionalCheckSwitchIgnitionOnFragment extends Fragment {

  private ViewTool vt;
  private OnEngineRunningAnimationFinishedListener onEngineRunningAnimationFinishedListener;

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // Fails with ClassCastException if the activity does not implement the listener interface.
    onEngineRunningAnimationFinishedListener = (OnEngineRunningAnimationFinishedListener) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    onEngineRunningAnimationFinishedListener = null;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_functional_check_switch_ignition_on, container, false);
    vt = new ViewTool(view);
    // first step is the waiting image
    final ImageView image = (ImageView) vt.byId(R.id.functional_check_switch_ignition_on_image);
    // Must be an animation resource that inflates to the platform AnimationDrawable for the cast
    // below to succeed.
    image.setImageResource(R.drawable.ignition_off_and_sleeping_animation);
    AnimationDrawable waitingAnimation = (AnimationDrawable) image.getDrawable();
    waitingAnimation.start();
    return vt.root;
  }

  /**
   * Hides the header text and shows the 'engine is running' animation with car waking up
   */
  public void showEngineRunningAnimation() {
    // Needs vt from onCreateView, and the description text is hidden along with the header.
    vt.invisible(R.id.functional_check_switch_ignition_on_header_text, R.id.functional_check_description_text);
    final ImageView image = (ImageView) vt.byId(R.id.functional_check_switch_ignition_on_image);
    // The library's AnimationDrawable is fully qualified to avoid the imported platform class; it
    // takes frames with explicit durations.
    final com.obsatro.business.commons.ui.AnimationDrawable animationDrawable =
        new com.obsatro.business.commons.ui.AnimationDrawable(getActivity());
    animationDrawable.setOneShot(true);
    // Durations sum to 1000 + 7×75 + 200 + 3×75 + 500 + 5×75 + 1 = 2826 ms for the whole pass.
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_01_180dp, 1000);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_02_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_04_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_06_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_08_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_10_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_12_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_14_180dp, 75);
    // Longer holds at this frame (200 ms) and at frame 24 (500 ms) break up the 75 ms steps.
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_16_180dp, 200);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_18_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_20_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_22_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_24_180dp, 500);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_26_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_28_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_30_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_32_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_34_180dp, 75);
    // Unlike the ignition-off screens, the final image appears only once, as a 1 ms frame.
    animationDrawable.add(R.drawable.ic_activate_device_check_awaking_car_35_180dp, 1);
    image.setImageDrawable(animationDrawable);
    // The listener field is read when the animation finishes, so the notification goes to
    // whichever activity is attached then.
    animationDrawable.setOnAnimationFinishedListener(new com.obsatro.business.commons.ui.AnimationDrawable.OnAnimationFinishedListener() {
      @Override
      public void onAnimationFinished() {
        onEngineRunningAnimationFinishedListener.onEngineRunningAnimationFinished();
      }
    });
    animationDrawable.start();
  }

  public interface OnEngineRunningAnimationFinishedListener {
    void onEngineRunningAnimationFinished();
  }
}
