/*
 * Failure screen for activation. showFailureReason maps the error enum to a headline and a
 * bulleted hint list, while setErrorAndHintTexts writes caller-built texts; both fill the same two
 * text views. Cancel and Retry taps are forwarded to the hosting activity, which must implement
 * OnActivationFailedButtonsListener because onAttach casts it. Both text methods need the view
 * created by onCreateView.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.installer.R;

public class ActivationFailedFragment extends Fragment {

    private OnActivationFailedButtonsListener onActivationFailedButtonsListener;

    private ViewTool vt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onActivationFailedButtonsListener = (OnActivationFailedButtonsListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onActivationFailedButtonsListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_activation_failed, container, false);
        vt = new ViewTool(layout);

        // The listener is set in onAttach, which runs before onCreateView, so it is in place by
        // the time these buttons can be tapped.
        vt.onClick(R.id.activation_cancel_button, b -> onActivationFailedButtonsListener.onCancelClicked());
        vt.onClick(R.id.activation_retry_button, b -> onActivationFailedButtonsListener.onRetryClicked());

        return layout;
    }

    public void showFailureReason(Enum<?> errorType, boolean technicalErrorOccurred) {
        CharSequence errorLabelsResource;
        CharSequence errorHintsResource;

        // Compares by identity against two DrLinkErrorCode constants; any other value, including a
        // constant from another enum type, takes the general branch.
        if (errorType == DrLinkErrorCode.UNABLE_TO_CONNECT_TO_WEBFLEET) {
            // WebFleet connection
            errorLabelsResource = getString(R.string.activation_no_webfleet_connection);
            String[] hints = {getString(R.string.activation_no_webfleet_connection_hint_1),
                    getString(R.string.activation_no_webfleet_connection_hint_2),
                    getString(R.string.activation_no_webfleet_connection_hint_3)};
            // Each specific code gets exactly three hints of its own, turned into one bulleted
            // CharSequence.
            errorHintsResource = StringUtils.createBulletListFrom(15, hints);
        } else if (errorType == DrLinkErrorCode.UNABLE_TO_FINALLY_CONFIRM_ACTIVATION) {
            // UNABLE_TO_FINALLY_CONFIRM_ACTIVATION
            errorLabelsResource = getString(R.string.activation_unable_to_confirm_activation);
            String[] hints = {getString(R.string.activation_unable_to_confirm_activation_hint_1),
                    getString(R.string.activation_unable_to_confirm_activation_hint_2),
                    getString(R.string.activation_unable_to_confirm_activation_hint_3)};
            errorHintsResource = StringUtils.createBulletListFrom(15, hints);
        } else {
            // general
            errorLabelsResource = getString(R.string.process_failed_general_error, errorType);
            // A technical error shows five hints starting with hint_1; otherwise hint_1 is dropped
            // and the four hints from hint_2 to hint_5 remain.
            if (technicalErrorOccurred) {
                String[] hints = {getString(R.string.activation_failed_general_error_hint_1),
                        getString(R.string.activation_failed_general_error_hint_2),
                        getString(R.string.activation_failed_general_error_hint_3),
                        getString(R.string.activation_failed_general_error_hint_4),
                        getString(R.string.activation_failed_general_error_hint_5)};

                errorHintsResource = StringUtils.createBulletListFrom(15, hints);
            } else {
                String[] hints = {getString(R.string.activation_failed_general_error_hint_2),
                        getString(R.string.activation_failed_general_error_hint_3),
                        getString(R.string.activation_failed_general_error_hint_4),
                        getString(R.string.activation_failed_general_error_hint_5)};

                errorHintsResource = StringUtils.createBulletListFrom(15, hints);
            }
        }

        // Both views are overwritten on every call, so nothing from an earlier failure remains on
        // screen.
        vt.text(R.id.activation_progress_failure_text, errorLabelsResource);
        vt.text(R.id.activation_failed_hints_text, errorHintsResource);
    }

    /**
     * Skips the error-code mapping; the texts are written as given, with no hint list built here.
     */
    public void setErrorAndHintTexts(CharSequence errorText, CharSequence errorHintText) {
        vt.text(R.id.activation_progress_failure_text, errorText);
        vt.text(R.id.activation_failed_hints_text, errorHintText);

    }


    public interface OnActivationFailedButtonsListener {
        void onCancelClicked();

        void onRetryClicked();

        void onTechnicalSupportClicked();
    }
}
