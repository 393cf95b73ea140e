/*
 * Success screen whose single OK button forwards to the hosting activity through
 * OnFunctionalCheckSuccessfulButtonsListener. The activity must implement it because onAttach
 * casts it, and the reference is cleared on detach.
 */
package com.obsatro.telematics.drlink.app.functionalcheck.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class FunctionalCheckSuccessfulFragment extends Fragment {

  private ViewTool vt;
  private OnFunctionalCheckSuccessfulButtonsListener onFunctionalCheckSuccessfulButtonsListener;

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException if the activity does not implement the listener interface.
    onFunctionalCheckSuccessfulButtonsListener = (OnFunctionalCheckSuccessfulButtonsListener) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    onFunctionalCheckSuccessfulButtonsListener = null;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_functional_check_successful, container, false);
    vt = new ViewTool(view);
    vt.onClick(R.id.functional_check_ok_button, new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // The field is read at click time, not captured when the handler is set up.
        onFunctionalCheckSuccessfulButtonsListener.onOkClicked();
      }
    });
    return view;
  }

  public interface OnFunctionalCheckSuccessfulButtonsListener {
    void onOkClicked();
  }
}
