/*
 * Screen shown when the functional check fails. Its cancel and retry buttons forward to the
 * hosting activity, which must implement OnFunctionalCheckFailedButtonsListener. showFailureReason
 * maps an error code to a headline and an explanatory text. The ViewTool created in onCreateView
 * is shared with showFailureReason, so that method needs the view to exist first.
 */
package com.obsatro.telematics.drlink.app.functionalcheck.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bluejamesbond.text.DocumentView;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.installer.R;

public class FunctionalCheckFailedFragment extends Fragment {

  /**
   * Set in onCreateView and reused by showFailureReason to find the two text views.
   */
  private ViewTool vt;
  private OnFunctionalCheckFailedButtonsListener onFunctionalCheckFailedButtonsListener;

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException at attach time if the activity lacks the listener
    // interface.
    onFunctionalCheckFailedButtonsListener = (OnFunctionalCheckFailedButtonsListener) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // The click handlers read this field at click time, so they use whichever listener is attached
    // then.
    onFunctionalCheckFailedButtonsListener = null;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_functional_check_failed, container, false);
    vt = new ViewTool(view);
    vt.onClick(R.id.activation_cancel_button, new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        onFunctionalCheckFailedButtonsListener.onCancelClicked();
      }
    });
    vt.onClick(R.id.activation_retry_button, new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        onFunctionalCheckFailedButtonsListener.onRetryClicked();
      }
    });
    return view;
  }

  /**
   * Compares by reference against the DrLinkErrorCode constants, so an Enum of another type, or
   * null, takes the general branch.
   */
  public void showFailureReason(Enum<?> exceptionErrorCode) {
    final String errorText;
    final String errorInfo;
    if (exceptionErrorCode == DrLinkErrorCode.UNABLE_TO_GET_IGNITION_STATE) {
      errorText = getString(R.string.functional_check_failed_unable_to_check_ignition_state);
      errorInfo = getString(R.string.functional_check_failed_unable_to_check_ignition_state_text);
    } else if (exceptionErrorCode == DrLinkErrorCode.IGNITION_STATE_INVALID) {
      errorText = getString(R.string.functional_check_failed_invalid_ignition_state);
      errorInfo = getString(R.string.functional_check_failed_invalid_ignition_state_text);
    } else if (exceptionErrorCode == DrLinkErrorCode.UNABLE_TO_CONFIRM_IGNITION_OFF) {
      errorText = getString(R.string.functional_check_failed_unable_to_confirm_ignition_off);
      errorInfo = getString(R.string.functional_check_failed_info_ignition_off_text);
    } else if (exceptionErrorCode == DrLinkErrorCode.UNABLE_TO_CONFIRM_IGNITION_ON) {
      errorText = getString(R.string.functional_check_failed_unable_to_confirm_ignition_on);
      errorInfo = getString(R.string.functional_check_failed_info_ignition_on_text);
    } else if (exceptionErrorCode == DrLinkErrorCode.BLUETOOTH_CONNECTION_TO_LINK_INTERRUPTED_DUE_TO_WRONG_WIRING) {
      errorText = getString(R.string.functional_check_failed_unexpected_bt_disconnection);
      errorInfo = getString(R.string.functional_check_failed_info_bt_disconnect_text);
    } else {
      // The general headline is formatted with the error code object as argument, so the shown
      // text depends on its toString.
      errorText = getString(R.string.process_failed_general_error, exceptionErrorCode);
      errorInfo = getString(R.string.functional_check_failed_general_error_text);
    }
    vt.text(R.id.function_check_failure_text, errorText);
    ((DocumentView) vt.byId(R.id.functional_check_failed_info_text)).setText(errorInfo);
  }

  /**
   * Implemented by the hosting activity; onAttach casts the activity to this type.
   */
  public interface OnFunctionalCheckFailedButtonsListener {
    void onCancelClicked();

    void onRetryClicked();
  }

}
