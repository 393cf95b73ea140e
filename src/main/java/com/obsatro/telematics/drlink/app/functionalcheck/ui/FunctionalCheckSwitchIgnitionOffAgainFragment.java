/*
 * Screen for switching the ignition off a second time. onCreateView only inflates the layout.
 * showFallingAsleepAgain, called later on the ViewTool kept from that step, hides the texts and
 * plays a one-shot frame animation. When the animation ends, the hosting activity is notified;
 * onAttach casts it to OnFellAsleepAgainAnimationFinishedListener.
 */
package com.obsatro.telematics.drlink.app.functionalcheck.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.ui.AnimationDrawable;
import com.obsatro.telematics.installer.R;

public class FunctionalCheckSwitchIgnitionOffAgainFragment extends Fragment {

  private ViewTool vt;
  private OnFellAsleepAgainAnimationFinishedListener onFellAsleepAgainAnimationFinishedListener;

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    onFellAsleepAgainAnimationFinishedListener = (OnFellAsleepAgainAnimationFinishedListener) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    onFellAsleepAgainAnimationFinishedListener = null;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_functional_check_switch_ignition_off_again, container, false);
    vt = new ViewTool(view);
    return vt.root;
  }

  /**
   * Hides the header text and shows the 'again you see the car falling asleep' animation
   */
  public void showFallingAsleepAgain() {
    // Needs vt from onCreateView, and the description text is hidden along with the header.
    vt.invisible(R.id.functional_check_switch_ignition_off_again_header_text, R.id.functional_check_description_text);
    // show image
    final ImageView image = (ImageView) vt.byId(R.id.functional_check_switch_ignition_off_again_image);
    // The library AnimationDrawable is used here; it takes frames with per-frame durations and
    // reports completion through a listener.
    final AnimationDrawable animationDrawable = new AnimationDrawable(getActivity());
    animationDrawable.setOneShot(true);
    // Frame times sum to 1000 + 6×75 + 500 + 2×75 + 1500 + 1 = 3601 ms, so one pass lasts about
    // 3.6 s.
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_01_180dp, 1000);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_03_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_05_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_07_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_09_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_11_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_13_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_15_180dp, 500);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_17_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_19_180dp, 75);
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_21_180dp, 1500);
    // Repeats the final image as a 1 ms frame after its 1500 ms hold.
    animationDrawable.add(R.drawable.ic_activate_device_check_yawning_car_21_180dp, 1);
    // The callback reads the listener field when the animation finishes, so it reaches whatever
    // activity is attached at that moment.
    animationDrawable.setOnAnimationFinishedListener(new AnimationDrawable.OnAnimationFinishedListener() {
      @Override
      public void onAnimationFinished() {
        onFellAsleepAgainAnimationFinishedListener.onFellAsleepAgainAnimationFinished();
      }
    });
    // The drawable is set on the ImageView before start(), replacing the image the layout showed.
    image.setImageDrawable(animationDrawable);
    animationDrawable.start();
  }

  public interface OnFellAsleepAgainAnimationFinishedListener {
    void onFellAsleepAgainAnimationFinished();
  }
}
